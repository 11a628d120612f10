/*
 * Stand-in for the app's backend (interfaces.APIService, reached through utils.ApiUtils) and for the Vouch365 SDK's
 * deals service, neither of which can be had here. One HTTP server (the JDK's own) on a free loopback port; its data
 * comes from the seed file stubs/server/seed.json and lives in memory, and every answer is computed from the request
 * and that data. Errors come back as the app reads them: {"Message": ...} in the error body.
 * SMS are a device's part: a code the server "sends" goes to its log (smsLog / System.out).
 * Card and Easypaisa payments are a billing service: they answer declined unless a test's own call marks one paid.
 * The app is pointed at it by the system property consumerapp.server (see utils.ApiUtils).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    public static final String SEED = "stubs/server/seed.json";
    /** The keys the app's callers pass to AESEncryption; a value it sends is read back with the one that fits. */
    static final String[] APP_KEYS = {"9999999999999999", "YOUR_AES_KEY_16B", "AES_KEY_16_BYTES", "AES_KEY_16_CHARS",
            "REPLACE_WITH_KEY", "YOUR_16_BYTE_KEY", "YOUR_16_CHAR_KEY", "YOUR_CARD_KEY_16"};
    /** The key of ApiUtils.getAESKEY(), used for the card numbers the server sends. */
    static final String SEND_KEY = "9999999999999999";

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public String path;
        public String method;
        public JsonObject body = new JsonObject();
        public Map<String, String> query = new HashMap<>();
        /** The logged-in user (for authorised routes), else null. */
        public JsonObject user;

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int num(String key) {
            String s = str(key);
            try {
                return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A value the app sent encrypted (AESEncryption + StringUtils.EncodeString), read back in clear. */
        public String clear(String key) {
            return decrypt(str(key));
        }
    }

    public static class Reply {
        final int status;
        final String body;
        String type = "application/json; charset=utf-8";

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public final JsonObject data;
    public final List<String> smsLog = Collections.synchronizedList(new ArrayList<>());
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> authorised = new HashMap<>();
    private HttpServer http;
    /** The billing service's answer to card and Easypaisa payments: declined unless a test approves them. */
    volatile boolean paymentsApproved;

    public StubServer(JsonObject data) {
        this.data = data;
        registerAll();
    }

    private void registerAll() {
        routes.clear();
        AccountApi.register(this);
        CardApi.register(this);
        WalletApi.register(this);
        RewardsApi.register(this);
        DealsApi.register(this);
    }

    /** Starts a server with the seed file's data on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(seed());
        s.listen(0);
        return s;
    }

    private static JsonObject seed() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Puts the seed file's data back and forgets logins, SMS, payment approval and the routes' own state, keeping the port (one server serves a test run). */
    public void reset() throws IOException {
        for (String k : new ArrayList<>(data.keySet())) data.remove(k);
        for (Map.Entry<String, JsonElement> e : seed().entrySet()) data.add(e.getKey(), e.getValue());
        tokens.clear();
        smsLog.clear();
        paymentsApproved = false;
        registerAll();
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The base URL to give the app: http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a route: its path without the leading slash; authorised routes need the login's bearer token. */
    public void route(String path, boolean needsToken, Route route) {
        routes.put(path, route);
        authorised.put(path, needsToken);
    }

    /** The last code sent by SMS to a mobile number (92xxxxxxxxxx), or null. */
    public String lastCode(String mobile) {
        synchronized (smsLog) {
            for (int i = smsLog.size() - 1; i >= 0; i--) {
                String line = smsLog.get(i);
                if (line.startsWith("SMS to " + mobile + ": ")) {
                    String text = line.substring(line.indexOf(": ") + 2);
                    return text.split("Code:")[1].trim().split(" ")[0];
                }
            }
        }
        return null;
    }

    /** For tests only: the billing service approves (true) or declines (false, the default) every payment from now on. */
    public void approvePayments(boolean approved) {
        paymentsApproved = approved;
    }

    void sms(String mobile, String text) {
        String line = "SMS to " + mobile + ": " + text;
        smsLog.add(line);
        System.out.println("[stub server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath().substring(1);
            parseForm(ex.getRequestURI().getRawQuery(), req.query);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                for (Map.Entry<String, String> e : form.entrySet()) req.body.addProperty(e.getKey(), e.getValue());
            } else if (!text.trim().isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) req.body = parsed.getAsJsonObject();
                else req.body.add("items", parsed);
            }
            String key = match(req.path);
            if (key == null) {
                reply = error(404, "Not found");
            } else if (authorised.get(key) && (req.user = userOfToken(ex.getRequestHeaders().getFirst("Authorization"))) == null) {
                reply = error(401, "Authorization has been denied for this request.");
            } else {
                reply = routes.get(key).handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The route for a path: exact, or the longest registered prefix ending in '/' (for paths carrying ids). */
    private String match(String path) {
        if (routes.containsKey(path)) return path;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    private JsonObject userOfToken(String header) {
        if (header == null) return null;
        String t = header.startsWith("Bearer ") ? header.substring(7) : header;
        return tokens.get(t.trim());
    }

    String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    // ---- replies ----

    Reply ok(Object body) {
        return new Reply(200, body instanceof String ? (String) body : gson.toJson(body));
    }

    /** 200 with the response's own message, e.g. "Success". */
    Reply message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return ok(o);
    }

    /** A web page (e.g. the card's 3-D Secure page the app opens in a WebView). */
    Reply html(String page) {
        Reply r = new Reply(200, page);
        r.type = "text/html; charset=utf-8";
        return r;
    }

    /** An error status whose body is the model.ErrorMessage the app reads. */
    Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return new Reply(status, gson.toJson(o));
    }

    // ---- data ----

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The seeded user that owns a card (primary or supplementary), or null. */
    public JsonObject userByCard(String cardNo) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("CardNo").getAsString().equals(cardNo)) return u;
            for (JsonElement s : u.getAsJsonArray("Supplementary")) {
                if (s.getAsJsonObject().get("CardNo").getAsString().equals(cardNo)) return u;
            }
        }
        return null;
    }

    /** The card itself: the user for a primary card, else the supplementary card's own entry; null if unknown. */
    public JsonObject cardByNo(String cardNo) {
        JsonObject u = userByCard(cardNo);
        if (u == null || u.get("CardNo").getAsString().equals(cardNo)) return u;
        for (JsonElement s : u.getAsJsonArray("Supplementary")) {
            if (s.getAsJsonObject().get("CardNo").getAsString().equals(cardNo)) return s.getAsJsonObject();
        }
        return null;
    }

    public JsonObject userByMobile(String mobile) {
        String m = mobile10(mobile);
        for (JsonElement e : list("users")) {
            if (mobile10(e.getAsJsonObject().get("MobileNo").getAsString()).equals(m)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The last ten digits of a mobile number, as the app keeps it (it sends "92" + those). */
    static String mobile10(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    // ---- the app's encryption: AES/ECB/PKCS5 as Base64, with + / = written as %2B %2F %3D ----

    static String decrypt(String sent) {
        if (sent == null || sent.isEmpty()) return "";
        String b64 = sent.replace("%2B", "+").replace("%2F", "/").replace("%3D", "=");
        byte[] raw;
        try {
            raw = Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return sent;
        }
        for (String key : APP_KEYS) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String plain = new String(c.doFinal(raw), StandardCharsets.UTF_8);
                if (plain.matches("[\\x20-\\x7E]*")) return plain;
            } catch (Exception ignored) {
                // not this key
            }
        }
        return sent;
    }

    /** A value as the app expects it back: encrypted with ApiUtils' key and encoded like StringUtils.EncodeString. */
    static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SEND_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String b64 = Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            return b64.replace("+", "%2B").replace("/", "%2F").replace("=", "%3D");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
