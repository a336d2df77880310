package doorserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the community's business server (the app's "center" host and its file host),
 * which can't be had here. A small HTTP server on a loopback port: every call reads and writes
 * an in-memory {@link Store} seeded from seed.json beside this folder, and answers in the form
 * the app parses: the state_code header (0 ok, 1 bad login, 2 bad fields, 3 bad header, 4 token
 * invalid) and a JSON body with code/message and the payload.
 *
 * Paths: /transfer/[domain/]func, with domain one of owner, visit, communtity, notice, user,
 * credit (the app also sends transfer//func for the default domain); uploads to
 * /door/PostAction.*.act; uploaded files are served back from /files/.
 */
public class DoorServer {

    /** Thrown by a call to answer with a state_code other than 0. */
    public static class Refusal extends RuntimeException {
        final int stateCode;
        /** The body's code, when the caller reads one (newLogin: 0002, 0003, ...); null gives FAIL. */
        final String code;

        public Refusal(int stateCode, String message) {
            this(stateCode, null, message);
        }

        public Refusal(int stateCode, String code, String message) {
            super(message);
            this.stateCode = stateCode;
            this.code = code;
        }
    }

    /** One call's input. */
    public static class Call {
        public final String path;
        public final Map<String, Object> body;
        public final Map<String, String> headers;
        /** The logged-in user whose token came with the call, or null for public calls. */
        public Map<String, Object> user;

        Call(String path, Map<String, Object> body, Map<String, String> headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        public Object get(String key) {
            return body.get(key);
        }

        public String str(String key) {
            Object v = body.get(key);
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return v == null ? null : String.valueOf(v);
        }

        /** A field that must be there: a missing one answers state_code 2. */
        public String need(String key) {
            String v = str(key);
            if (v == null || v.isEmpty()) {
                throw new Refusal(2, "参数错误:" + key);
            }
            return v;
        }

        public int num(String key, int def) {
            String v = str(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> map(String key) {
            Object v = body.get(key);
            return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
        }

        public String appid() {
            return headers.get("appid");
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> publicCalls = new HashSet<>();
    private HttpServer http;
    private final Path files;

    public DoorServer(Store store) throws IOException {
        this.store = store;
        this.files = Files.createTempDirectory("doorserver-files");
        AccountCalls.register(this);
        HomeCalls.register(this);
        DoorCalls.register(this);
        VisitCalls.register(this);
        InfoCalls.register(this);
        PayCalls.register(this);
        ShopCalls.register(this);
        HouseholdCalls.register(this);
        DeviceCalls.register(this);
    }

    /** Registers a call by its path below /transfer/, e.g. "owner/doors" or "newLogin". */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Registers a call that needs no login. */
    public void onPublic(String path, Handler handler) {
        on(path, handler);
        publicCalls.add(path);
    }

    public Store store() {
        return store;
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public DoorServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's server setting takes (test_HttpAddress). */
    public String address() {
        return "http://127.0.0.1:" + port() + "/transfer/";
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] raw = read(ex.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                Path file = files.resolve(path.substring(7)).normalize();
                if (!file.startsWith(files) || !Files.exists(file)) {
                    send(ex, 404, null, new byte[0]);
                } else {
                    send(ex, 200, null, Files.readAllBytes(file));
                }
                return;
            }
            if (path.startsWith("/door/PostAction.")) {
                Object answer = Uploads.receive(this, path, ex, raw);
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                send(ex, 200, "0", text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = path.startsWith("/transfer/") ? path.substring(10) : path.substring(1);
            Handler handler = handlers.get(key);
            if (handler == null) {
                send(ex, 404, null, ("no such call: " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Map<String, Object> body = parse(raw);
            Call call = new Call(key, body, headers);
            Object result;
            synchronized (store) {
                if (headers.get("appid") == null) {
                    throw new Refusal(3, "请求头错误");
                }
                call.user = store.userByToken(headers.get("token"));
                if (call.user == null && !publicCalls.contains(key)) {
                    throw new Refusal(4, "token失效");
                }
                result = handler.handle(call);
            }
            String text = result instanceof String ? (String) result : GSON.toJson(result);
            send(ex, 200, "0", text.getBytes(StandardCharsets.UTF_8));
        } catch (Refusal r) {
            Map<String, Object> answer = fail(r.getMessage());
            if (r.code != null) {
                answer.put("code", r.code);
            }
            send(ex, 200, String.valueOf(r.stateCode), GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            Map<String, Object> m = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
            return m == null ? new LinkedHashMap<>() : m;
        }
        return new LinkedHashMap<>();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String stateCode, byte[] body) throws IOException {
        if (stateCode != null) {
            ex.getResponseHeaders().set("state_code", stateCode);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Path files() {
        return files;
    }

    /** {"code":"SUCCESS","message":"成功", ...payload}. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "SUCCESS");
        m.put("message", "成功");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** A business failure: state_code 0 with code FAIL and the message. */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "FAIL");
        m.put("message", message);
        return m;
    }

    /** A page in the form the app reads: {dataList:[...], ...}. */
    public static Map<String, Object> page(List<?> rows, int pageIndex, int pageSize) {
        Map<String, Object> m = new LinkedHashMap<>();
        int from = Math.max(0, pageIndex * pageSize);
        List<?> slice = pageSize <= 0 ? rows : from >= rows.size() ? new ArrayList<>()
                : rows.subList(from, Math.min(rows.size(), from + pageSize));
        m.put("dataList", slice);
        m.put("pageIndex", pageIndex);
        m.put("pageSize", pageSize);
        m.put("totalCount", rows.size());
        return m;
    }

    /** Runs the stand-in on its own: java doorserver.DoorServer [port] [seed.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Store store = args.length > 1 ? Store.load(Paths.get(args[1])) : Store.load(Store.defaultSeed());
        DoorServer server = new DoorServer(store).start(port);
        System.out.println("door server stand-in on " + server.address());
    }
}
