/*
 * Stand-in for the web site's back end, which can't be had here: a plain HTTP server on loopback
 * for the editor's open, save and upload. It is not part of the editor.
 *
 *   java stubs/StubWebServer.java PORT FOLDER
 *
 * GET serves the file FOLDER/path (HEAD tells whether it is there). PUT or POST to a path stores
 * the request body as FOLDER/path; a multipart/form-data POST stores each part instead, in the
 * path's folder: a file part under its file name, any other part under its name. Every store
 * answers 200 with the stored names, one a line.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubWebServer {
    private final Path root;
    private final HttpServer server;

    public StubWebServer(int port, Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Path file(String name) throws IOException {
        Path p = root.resolve(name.replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(root)) throw new IOException("outside the folder: " + name);
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                Path p = file(path);
                if (!Files.isRegularFile(p)) {
                    answer(ex, 404, method.equals("HEAD") ? "" : "not found: " + path);
                    return;
                }
                if (method.equals("HEAD")) {
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                    return;
                }
                String type = Files.probeContentType(p);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                answer(ex, 200, Files.readAllBytes(p));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            StringBuilder stored = new StringBuilder();
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
            if (contentType != null && contentType.startsWith("multipart/form-data") && boundary.find()) {
                for (Part part : parts(body, boundary.group(1))) {
                    String name = part.fileName != null && !part.fileName.isEmpty() ? part.fileName : part.name;
                    Path p = file(path.replaceFirst("[^/]*$", "") + name);
                    Files.createDirectories(p.getParent());
                    Files.write(p, part.data);
                    stored.append(name).append('\n');
                }
            } else {
                Path p = file(path);
                Files.createDirectories(p.getParent());
                Files.write(p, body);
                stored.append(path).append('\n');
            }
            answer(ex, 200, stored.toString());
        } catch (IOException e) {
            answer(ex, 400, e.getMessage());
        }
    }

    static final class Part {
        String name, fileName;
        byte[] data;
    }

    /** Splits a multipart/form-data body at its boundary lines. */
    static java.util.List<Part> parts(byte[] body, String boundary) {
        java.util.List<Part> parts = new java.util.ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            part.name = name.find() ? name.group(1) : "part" + parts.size();
            part.fileName = fileName.find() ? Paths.get(fileName.group(1)).getFileName().toString() : null;
            int dataEnd = next - 2; // CRLF before the next boundary
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            parts.add(part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        answer(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        StubWebServer stub = new StubWebServer(port, Paths.get(args[1]));
        System.out.println("serving " + stub.root + " on http://127.0.0.1:" + stub.start() + "/");
    }
}
