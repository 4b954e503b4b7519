// Stand-in for the mall's server, which can't be had: one call's params (query string and
// body merged; url-encoded or multipart bodies) and uploaded files.
package stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    /** A file part of a multipart body. */
    public static class FilePart {
        public final String field;
        public final String filename;
        public final byte[] bytes;

        public FilePart(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final Store store;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final List<FilePart> files = new ArrayList<>();

    public Request(Store store, String rawQuery, String contentType, byte[] body) {
        this.store = store;
        parseUrlEncoded(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(boundary(contentType), body);
        } else if (body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first value of the param, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of the param (e.g. "file[]"), maybe empty. */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    /** The user of param "token", or null. */
    public User user() {
        return store.userByToken(param("token"));
    }

    public User requireUser() throws ApiError {
        User u = user();
        if (u == null) throw new ApiError(-100, "请先登录");
        return u;
    }

    private void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) params.put(name, v = new ArrayList<>());
        v.add(value);
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private void parseMultipart(String boundary, byte[] body) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2; // past the CRLF after the delimiter
            int end = indexOf(body, delim, start);
            if (end < 0) break;
            int h = indexOf(body, headEnd, start);
            if (h >= 0 && h < end) {
                String disposition = "";
                for (String line : new String(body, start, h - start, StandardCharsets.UTF_8).split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(20);
                }
                byte[] content = Arrays.copyOfRange(body, h + 4, end);
                Matcher name = NAME.matcher(disposition);
                Matcher filename = FILENAME.matcher(disposition);
                if (name.find()) {
                    if (filename.find()) files.add(new FilePart(name.group(1), filename.group(1), content));
                    else add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + delim.length;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
