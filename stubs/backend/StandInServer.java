/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on a free port of
 * 127.0.0.1 that answers the app's requests from what the app sent it before, kept in memory (no
 * fixed records).
 *
 * Start it:
 *   StandInServer server = StandInServer.startForApp();  // starts it and points the app at it
 *                                                         // (ApplicationController.url_app/baseUrl,
 *                                                         // the older screens' AppConfig.SERVER_URL)
 *   StandInServer.start()                                 // starts it only; server.url() is its address
 *   java -cp <the test class path> backend.StandInServer [port]   // from a shell, until killed
 *   server.stop();
 *
 * The endpoints are in the classes beside this one, one a service (UpdateEndpoints ...
 * OlderDongYaEndpoints), each with
 *   public static void register(StandInServer server) { server.on("POST", "/rest/3.0/user/login/phone/", call -> ...); }
 * which the server calls when it starts.
 *
 * Paths are those the app requests: a bean's action name without a leading "/" is under
 * "/rest/3.0/" (com.galrarix.bean.Bean), one with a leading "/" (such as "/p/...") is from the root.
 * A "*" segment matches any one segment (call.arg(0) is the first); a trailing "/" does not count.
 * Methods: "GET", "POST", "PUT", "DELETE" (the request layer's 0, 1, 2, 3).
 *
 * A handler reads the call (call.param(name), call.params(), call.user(), call.arg(i),
 * call.server.store) and returns the reply's "result": a JSONObject, JSONArray, String, number, or
 * null for none. The reply is {"status":0,"msg":"ok","result":...}. To refuse, throw
 * new StandInServer.Refusal(code, msg): the reply is {"status":code,"msg":msg}, which the app's
 * error listener receives with that code. A path with no endpoint is answered with HTTP 404.
 * For a server whose replies have another shape, a handler returns new StandInServer.Raw(json):
 * the reply is that JSON as it is; a Raw of a byte[] is sent as a file (application/octet-stream).
 * A multipart form's text fields are parameters too; a file field's parameter is the file's bytes,
 * one char each (ISO-8859-1).
 *
 * The store (server.store) holds named tables of records (JSONObject): add, all, where, find,
 * remove. The table "user" holds the users: call.user() is the record whose "token" (or
 * "p_token") is the token the request carries.
 */
package backend;

import com.e.a.a.UploadConfig;
import com.galrarix.manger.ApplicationController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendaza.dongya.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one call; returns the reply's "result", or null for none. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer with a non-zero status. */
    public static class Refusal extends RuntimeException {
        public final int status;

        public Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A reply sent as it is, without the {"status","msg","result"} wrapping. */
    public static final class Raw {
        public final Object json;

        public Raw(Object json) {
            this.json = json;
        }
    }

    /** One request as the server received it. */
    public static final class Call {
        public final StandInServer server;
        public final String method;
        public final String path;
        private final Map<String, String> params;
        private final List<String> args;

        Call(StandInServer server, String method, String path, Map<String, String> params, List<String> args) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.params = params;
            this.args = args;
        }

        /** A parameter from the query or the body, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        /** The segment that the i-th "*" of the endpoint's path matched. */
        public String arg(int i) {
            return args.get(i);
        }

        /** The signed-in user's record, or null when the request carries no known token. */
        public JSONObject user() {
            JSONObject user = token("token") == null ? null : server.store.find("user", "token", token("token"));
            return user != null || token("p_token") == null ? user : server.store.find("user", "p_token", token("p_token"));
        }

        private String token(String name) {
            String token = params.get(name);
            return token == null || token.equals("") ? null : token;
        }
    }

    /** Named tables of records, shared by every endpoint. */
    public static final class Store {
        private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
        private long nextId = 1;

        /** Adds the record, giving it an "id" when it has none; returns it. */
        public synchronized JSONObject add(String table, JSONObject record) {
            try {
                if (!record.has("id")) {
                    record.put("id", nextId++);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            table(table).add(record);
            return record;
        }

        public synchronized List<JSONObject> all(String table) {
            return new ArrayList<JSONObject>(table(table));
        }

        /** The records whose value under key reads as the given value's text. */
        public synchronized List<JSONObject> where(String table, String key, Object value) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject record : table(table)) {
                if (record.has(key) && record.optString(key).equals(String.valueOf(value))) {
                    found.add(record);
                }
            }
            return found;
        }

        public synchronized JSONObject find(String table, String key, Object value) {
            List<JSONObject> found = where(table, key, value);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Removes the records that where() gives; returns how many. */
        public synchronized int remove(String table, String key, Object value) {
            List<JSONObject> found = where(table, key, value);
            table(table).removeAll(found);
            return found.size();
        }

        private List<JSONObject> table(String name) {
            List<JSONObject> table = tables.get(name);
            if (table == null) {
                table = new ArrayList<JSONObject>();
                tables.put(name, table);
            }
            return table;
        }
    }

    private static final class Endpoint {
        final String method;
        final String[] segments;
        final Handler handler;

        Endpoint(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }

        List<String> match(String method, String[] path) {
            if (!this.method.equals(method) || segments.length != path.length) {
                return null;
            }
            List<String> args = new ArrayList<String>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].equals("*")) {
                    args.add(path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return args;
        }
    }

    public final Store store = new Store();
    private final List<Endpoint> endpoints = new ArrayList<Endpoint>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::answer);
        UpdateEndpoints.register(this);
        SignInEndpoints.register(this);
        HomeEndpoints.register(this);
        FamilyHealthEndpoints.register(this);
        TaskCircleEndpoints.register(this);
        DeviceDataEndpoints.register(this);
        ScenePlanEndpoints.register(this);
        StepDeviceEndpoints.register(this);
        FamilyDoctorEndpoints.register(this);
        OlderDongYaEndpoints.register(this);
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a server and makes it the app's server address (the older DongYa screens' too, and its
     * image store's, "/upyun").
     */
    public static StandInServer startForApp() {
        StandInServer server = start();
        ApplicationController.url_app = server.url();
        ApplicationController.baseUrl = server.url();
        AppConfig.SERVER_URL = server.url();
        UploadConfig.apiHost = server.url() + "upyun";
        return server;
    }

    /** Serves until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url());
        Thread.sleep(Long.MAX_VALUE);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app, such as "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers a handler; a later one for the same method and path wins. */
    public synchronized StandInServer on(String method, String path, Handler handler) {
        endpoints.add(0, new Endpoint(method, path, handler));
        return this;
    }

    /** The calls received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<Call>(calls);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        // a multipart body keeps its bytes, one char each: a file's bytes come back with getBytes(ISO_8859_1)
        String body = new String(read(exchange.getRequestBody()), multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        int code = 200;
        JSONObject reply = new JSONObject();
        Object raw = null;
        try {
            if (multipart) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else if (body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.getString(key));
                }
            } else {
                parseForm(body, params);
            }
            Handler handler = null;
            List<String> args = null;
            String[] segments = split(path);
            synchronized (this) {
                for (Endpoint endpoint : endpoints) {
                    args = endpoint.match(method, segments);
                    if (args != null) {
                        handler = endpoint.handler;
                        break;
                    }
                }
            }
            Call call = new Call(this, method, path, params, args);
            calls.add(call);
            if (handler == null) {
                code = 404;
                reply.put("status", 404).put("msg", "no endpoint for " + method + " " + path);
                System.err.println("stand-in server: " + reply.getString("msg"));
            } else {
                try {
                    Object result = handler.handle(call);
                    reply.put("status", 0).put("msg", "ok");
                    if (result instanceof Raw) {
                        reply = null;
                        raw = ((Raw) result).json;
                    } else if (result != null) {
                        reply.put("result", result);
                    }
                } catch (Refusal refusal) {
                    reply.put("status", refusal.status).put("msg", refusal.getMessage());
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = new JSONObject();
            try {
                reply.put("status", 500).put("msg", String.valueOf(e));
            } catch (JSONException never) {
                throw new IllegalStateException(never);
            }
            e.printStackTrace();
        }
        byte[] bytes = reply == null && raw instanceof byte[] ? (byte[]) raw
                : (reply == null ? raw : reply).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply == null && raw instanceof byte[]
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String[] split(String path) {
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            int blank = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || blank < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(blank + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            params.put(name, part.substring(0, blank).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
