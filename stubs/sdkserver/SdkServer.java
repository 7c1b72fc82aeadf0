/*
 * Stand-in for the in.ubee SDK's ad and location server, so the SDK's requests can run on this machine:
 * a small HTTP server on loopback (127.0.0.1, a free port). Each area of the SDK registers its endpoints
 * (CoreRoutes, AdsRoutes, NotificationRoutes, LocationRoutes, MapsRoutes), which answer from the data
 * files in sdkserver/data and from the request. Not the real service.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SdkServer {

    /** One endpoint. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** A request as the server received it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(new String(body, "UTF-8"));
        }
    }

    /** An answer: a status, a content type and the bytes. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) throws IOException {
            return new Reply(200, "application/json", json.toString().getBytes("UTF-8"));
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }

        /** The SDK server's error body: {"error": code, "message": text}. */
        public static Reply error(int status, String code, String message) throws Exception {
            return new Reply(status, "application/json",
                    new JSONObject().put("error", code).put("message", message).toString().getBytes("UTF-8"));
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new TreeMap<>(Collections.reverseOrder());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        CoreRoutes.install(this);
        AdsRoutes.install(this);
        NotificationRoutes.install(this);
        LocationRoutes.install(this);
        MapsRoutes.install(this);
    }

    /** Starts a server on loopback with every area's endpoints. */
    public static SdkServer start() throws IOException {
        SdkServer s = new SdkServer();
        s.server.start();
        return s;
    }

    /** The base URL the SDK's setting is pointed at, e.g. http://127.0.0.1:12345 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves every path that starts with {@code path} (the longest registered prefix wins). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** "METHOD /path?query" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads a data file of sdkserver/data. */
    public static byte[] data(String name) throws IOException {
        InputStream in = SdkServer.class.getResourceAsStream("/sdkserver/data/" + name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        return readAll(in);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        Reply reply;
        try {
            Route route = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    route = e.getValue();
                    break;
                }
            }
            Call call = new Call(ex.getRequestMethod(), path, parseQuery(rawQuery),
                    new HashMap<String, List<String>>(ex.getRequestHeaders()), readAll(ex.getRequestBody()));
            reply = route == null ? Reply.status(404) : route.handle(call);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
