// Stand-in for the app's cloud API server, which cannot be had here: a small HTTP server on
// 127.0.0.1 answering what the app sends to <root>/CM/api (form or multipart POSTs, the operation
// chosen by the field "action") and to the account server (DELETE <root>/account/delete), and
// serving the files its replies point at (<root>/files/..., <root>/tutorials/PRODUCT/cn|en).
// Hosts start it and set the system property telnevia.server to root().
package com.telnevia.stubs.cloud;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudServer {
    /** System property naming the data folder; by default stubs/server/data is searched for. */
    public static final String DATA_DIR_PROPERTY = "telnevia.server.data";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    private final CloudStore store;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new CloudStore(dataDir(), root);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port. */
    public static CloudServer start() {
        return start(0);
    }

    /** Starts a server on the given port (0 = any free port). */
    public static CloudServer start(int port) {
        try {
            CloudServer server = new CloudServer(port);
            System.out.println("[CloudServer] cloud stand-in listening at " + server.root);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the cloud stand-in server", e);
        }
    }

    /** Runs the server until the process is ended: {@code CloudServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[CloudServer] run the app with -Dtelnevia.server=" + server.root());
        Thread.currentThread().join();
    }

    /** The root URL, e.g. http://127.0.0.1:43210 (the value for telnevia.server). */
    public String root() {
        return root;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The newest verification code "sent" by SMS (action 1011) to the phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /**
     * Adds a customer-service reply (operUser "service") to the feedback thread holding cell fid;
     * returns the reply's fid. Throws IllegalArgumentException for an unknown fid.
     */
    public long addReply(long fid, String text) {
        return store.addReply(fid, text);
    }

    public boolean hasAccount(String account) {
        return store.hasAccount(account);
    }

    /**
     * Every request received, oldest first: its fields (query and form fields; a file part as
     * "name (N bytes)") plus "_method" and "_path".
     */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One HTTP answer, with a short summary for the log line. */
    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final String summary;

        Answer(int status, String type, byte[] body, String summary) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.summary = summary;
        }

        static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", bytes(text), "HTTP " + status + " " + text);
        }

        /** Protocol errors are HTTP 200 with the code in the body: the app reads the body's code. */
        static Answer json(JSONObject reply) {
            String message = reply.getString("message");
            return new Answer(200, "application/json; charset=utf-8", bytes(reply.toJSONString()),
                    "code " + reply.getIntValue("code") + (message == null ? "" : " " + message));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String line = "[CloudServer] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Answer answer;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            List<CloudStore.Upload> uploads = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(contentType), fields, uploads);
            }
            line = record(method, path, fields, uploads);
            answer = route(method, path, fields, uploads);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            answer = Answer.text(500, "server error: " + t);
        }
        System.out.println(line + " -> " + answer.summary);
        try {
            ex.getResponseHeaders().set("Content-Type", answer.type);
            ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Answer route(String method, String path, Map<String, String> fields, List<CloudStore.Upload> uploads) {
        if (path.equals("/CM/api")) {
            return method.equals("POST") ? Answer.json(store.call(fields, uploads)) : Answer.text(405, "use POST");
        }
        if (path.equals("/account/delete")) {
            return method.equals("DELETE") ? Answer.json(store.deleteAccount(fields)) : Answer.text(405, "use DELETE");
        }
        if (!method.equals("GET")) {
            return Answer.text(404, "not found");
        }
        if (path.startsWith("/tutorials/")) {
            String[] parts = path.substring("/tutorials/".length()).split("/");
            JSONObject list = parts.length == 2 && (parts[1].equals("cn") || parts[1].equals("en"))
                    ? store.tutorialList(parts[0]) : null;
            return list == null ? Answer.text(404, "no such tutorial list") : Answer.json(list);
        }
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] file = store.file(name);
            return file == null ? Answer.text(404, "no such file")
                    : new Answer(200, CloudFiles.contentType(name), file, "HTTP 200 (" + file.length + " bytes)");
        }
        return Answer.text(404, "not found");
    }

    /** Keeps the request for requests() and returns the start of its log line (method, path, fields). */
    private String record(String method, String path, Map<String, String> fields, List<CloudStore.Upload> uploads) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("_method", method);
        entry.put("_path", path);
        entry.putAll(fields);
        for (CloudStore.Upload u : uploads) {
            entry.put(u.field, u.fileName + " (" + u.bytes.length + " bytes)");
        }
        requests.add(Collections.unmodifiableMap(entry));
        StringBuilder line = new StringBuilder("[CloudServer] ").append(method).append(' ').append(path);
        for (Map.Entry<String, String> e : entry.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                line.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return line.toString();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    /** Adds the fields of an application/x-www-form-urlencoded text (or a raw query). */
    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /**
     * Splits a multipart/form-data body: parts without a filename become fields, parts with one
     * become uploads.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       List<CloudStore.Upload> uploads) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = null;
            String fileName = null;
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    name = dispositionParam(header, "name");
                    fileName = dispositionParam(header, "filename");
                }
            }
            if (name != null) {
                if (fileName == null) {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    uploads.add(new CloudStore.Upload(name, fileName, data));
                }
            }
            pos = next;
        }
    }

    private static String dispositionParam(String header, String key) {
        for (String param : header.split(";")) {
            String p = param.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The data folder: the telnevia.server.data property, else the first stubs/server/data found
     * walking up from the working directory or from where this class was loaded.
     */
    private static Path dataDir() {
        String property = System.getProperty(DATA_DIR_PROPERTY);
        if (property != null) {
            return Paths.get(property);
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(CloudServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: only the working directory is searched
        }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                for (Path candidate : new Path[]{dir.resolve("stubs/server/data"), dir.resolve("main/stubs/server/data")}) {
                    if (Files.isRegularFile(candidate.resolve("products.json"))) {
                        return candidate;
                    }
                }
            }
        }
        throw new IllegalStateException("stand-in server data not found: set -D" + DATA_DIR_PROPERTY
                + "=<path to stubs/server/data>");
    }
}
