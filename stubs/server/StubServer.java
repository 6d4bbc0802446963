// Stand-in for the app's backend (not to be had here): a small HTTP server on 127.0.0.1 that answers
// the routes of service/Api.java which the app's jobs call, from State and from what the app sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final String BASE = "/rtms/api";

    interface Route {
        JsonElement answer(Req r) throws Exception;
    }

    private static StubServer shared;
    private final HttpServer http;
    private final State state;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        AccountRoutes.register(this, state);
        DashboardRoutes.register(this, state);
        StaffRoutes.register(this, state);
        WorkPlaceRoutes.register(this, state);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). Its threads do not keep the JVM alive. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, State.load());
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One server per JVM (per class loader): started on first call, and mdfrs.server_url set to it. */
    public static synchronized StubServer ensureStarted() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("mdfrs.server_url", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(BASE + "/")) {
                send(ex, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            path = path.substring(BASE.length());
            // Files are fetched without credentials too (Picasso loads the images).
            if (path.startsWith("/files/")) {
                State.StoredFile f;
                synchronized (state) {
                    f = state.files.get(path.substring("/files/".length()));
                }
                if (f == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", f.bytes);
                return;
            }
            String expected = "Basic " + Base64.getEncoder().encodeToString((State.s(state.credentials, "username") + ":"
                    + State.s(state.credentials, "password")).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "application/json", "{\"status\":\"failed\",\"msg\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json", "{\"status\":\"failed\",\"msg\":\"No such route\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex);
            JsonElement out;
            synchronized (state) {
                out = route.answer(req);
            }
            send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Builds a JSON object from key, value pairs (String, Number or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    /** One part of a multipart body. */
    static class Part {
        String name = "", filename = "";
        byte[] data;
    }

    /** A request: query, JSON body (or the JSON part of a multipart body), multipart parts. */
    static class Req {
        final String host;
        final Map<String, String> query = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            host = ex.getRequestHeaders().getFirst("Host");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    String key = URLDecoder.decode(kv[0], "UTF-8");
                    if (!query.containsKey(key)) query.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) parseParts(body, m.group(1));
                Part content = part("content") != null ? part("content") : part("data");
                if (content != null) json = JsonParser.parseString(new String(content.data, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        String j(String key) {
            return State.s(json, key);
        }

        JsonArray arr(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        Part part(String name) {
            for (Part p : parts) if (p.name.equals(name)) return p;
            return null;
        }

        List<Part> parts(String name) {
            List<Part> out = new ArrayList<>();
            for (Part p : parts) if (p.name.equals(name)) out.add(p);
            return out;
        }

        /** The URL of a stored file, on the host the app called; "" for no file. */
        String url(String path) {
            return path.isEmpty() ? "" : "http://" + host + BASE + "/files/" + path;
        }

        private void parseParts(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                int headersEnd = indexOf(body, blank, start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) p.name = name.group(1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) p.filename = file.group(1);
                p.data = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2));
                parts.add(p);
                at = next;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) if (hay[i + k] != needle[k]) continue outer;
            return i;
        }
        return -1;
    }
}
