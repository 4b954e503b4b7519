// Stand-in for the mall's server, which can't be had: answers the app's API calls
// (/index.php?m=M&c=C&a=A) from in-memory data.
// Start: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.MallServer -Dexec.arguments=8080
// (exec.arguments, not exec.args: the pom's aapt exec:exec step would take exec.args as its own arguments)
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MallServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, HttpHandler> pages = new HashMap<>();
    private final HttpServer http;
    private final Uploads uploads = new Uploads();

    private MallServer(int port) throws IOException {
        // each API area registers its routes here
        GoodsApi goods = new GoodsApi(store);
        new UserApi(store).register(this);
        new ShopApi(store).register(this);
        new PersonApi(store).register(this);
        new FindsApi(store, goods).register(this);
        new ReleaseApi(store).register(this);
        new UploadApi().register(this);
        new HomeApi(store).register(this);
        new StoreApi(store, goods).register(this);
        new BindingsApi(store).register(this);
        new CollegeApi(store).register(this);
        goods.register(this);
        new PagesApi(store).register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        for (Map.Entry<String, HttpHandler> page : pages.entrySet()) http.createContext(page.getKey(), page.getValue());
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static MallServer start(int port) {
        try {
            return new MallServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds a route; key "m/c/a", case does not matter. */
    public void route(String mca, Handler handler) {
        routes.put(mca.toLowerCase(Locale.ROOT), handler);
    }

    /** Serves a page (not the JSON API) at path, e.g. a payment form. */
    public void page(String path, HttpHandler handler) {
        pages.put(path, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The SMS code last sent to mobile for scene, or null. */
    public String lastCode(String mobile, String scene) {
        return store.lastCode(mobile, scene);
    }

    public void stop() {
        http.stop(0);
        uploads.deleteAll();
    }

    /** Keeps bytes as a file the server serves; its URL (baseUrl/upload/name). For any area's files. */
    public String saveUpload(String filename, byte[] bytes) {
        return baseUrl() + "/upload/" + uploads.save(filename, bytes);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MallServer s = start(port);
        System.out.println("mall stand-in server on " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/upload/")) {
            uploads.serve(ex);
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/public/")) {
            uploads.servePublic(ex);
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        byte[] body = null;  // a picture or a page, not the JSON of the API
        String type = "application/json; charset=utf-8";
        try {
            Request r = new Request(store, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            String key = (r.param("m") + "/" + r.param("c") + "/" + r.param("a")).toLowerCase(Locale.ROOT);
            Handler h = ex.getRequestURI().getPath().equals("/index.php") ? routes.get(key) : null;
            if (h == null) {
                reply(out, -404, "unknown api " + key, null);
            } else {
                Object result = h.handle(r);
                if (result instanceof byte[]) {  // a picture (api/Goods/goodsThumImages), sent as it is
                    body = (byte[]) result;
                    type = "image/png";
                } else if (result instanceof Html) {
                    body = ((Html) result).page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (result instanceof Reply) {
                    Reply rep = (Reply) result;
                    reply(out, rep.status, rep.msg, rep.result);
                } else {
                    reply(out, 1, "", result);
                }
            }
        } catch (ApiError e) {
            reply(out, e.status, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(out, -500, e.getMessage() != null ? e.getMessage() : e.toString(), null);
        }
        byte[] bytes = body != null ? body : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void reply(Map<String, Object> out, int status, String msg, Object result) {
        out.put("status", status);
        out.put("msg", msg == null ? "" : msg);
        out.put("result", result);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
