// Stand-in for the mall's server, which can't be had: its uploaded files, kept in a temp dir
// the server makes, and the files seeded under stubs/server/data/upload/; both served at /upload/<name>.
// The pictures seeded under stubs/server/data/public/ are served at /public/... (the same path).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

class Uploads {
    private final AtomicInteger count = new AtomicInteger();
    private File dir;

    /** Stores the bytes; the new file's name, unique, ending like filename. */
    synchronized String save(String filename, byte[] bytes) {
        try {
            if (dir == null) dir = Files.createTempDirectory("mall-upload").toFile();
            String safe = filename == null ? "file" : new File(filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
            String name = count.incrementAndGet() + "_" + safe;
            Files.write(new File(dir, name).toPath(), bytes);
            return name;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized void deleteAll() {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
        dir = null;
    }

    /** GET /upload/<name>: the bytes with a type by extension, or 404. */
    void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/upload/".length());
        byte[] bytes = name.isEmpty() || name.contains("/") || name.contains("..") ? null : read(name);
        send(ex, name, bytes);
    }

    /** GET /public/<path>: the class-path resource of the same path (stubs/server/data/public/...), or 404. */
    void servePublic(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        send(ex, path, path.contains("..") ? null : resource(path));
    }

    private static void send(HttpExchange ex, String name, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private byte[] read(String name) throws IOException {
        synchronized (this) {
            if (dir != null && new File(dir, name).isFile()) return Files.readAllBytes(new File(dir, name).toPath());
        }
        return resource("/upload/" + name);
    }

    private static byte[] resource(String path) throws IOException {
        try (InputStream in = Uploads.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toByteArray();
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }
}
