package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend: a small HTTP server on the JDK's com.sun.net.httpserver, bound to
 * 127.0.0.1 only. It answers every server method the app's QuizService and UserService send and a
 * screen calls, computing each reply from the seed data (/backend/seed.json) and the accounts,
 * tokens, attempts, purchases, points and contact messages it keeps in memory while it runs.
 *
 * Wire format (shared with com.almevik.jlptquiz.util.APIClient and EncryptUtils):
 * - Each call is a POST to /api/<method>. config and updateProfile send their params as plain form
 *   fields (updateProfile also as multipart/form-data, with the file part "avatar"). Every other
 *   method sends one form field "p" = Base64(IV + AES/CBC/PKCS5Padding(JSON object of the params)),
 *   AES-256 with the key = config time + "1234567890123456789012" (its UTF-8 bytes) and a random
 *   16-byte IV in front of the cipher text. A request whose "p" is missing or can't be decrypted gets
 *   an error envelope (result 99).
 * - Replies to encrypted methods are the envelope {"result": int, "time": config time, "s_time": now,
 *   "p": encrypted {"datas": {...}}}; "p" is there and decryptable on errors too. result 1 = success;
 *   401 = missing or unknown access_token; 99 = a request the server can't read; the other codes are
 *   listed per method in Accounts, Quizzes and Points.
 * - config replies plain {"result":1,"time":"<10-digit unix time fixed at start>","android_version":..}
 *   and updateProfile plain {"result": int, "datas": {<member>}}.
 * - Media files (seed files under /backend/media/ and uploaded avatars) are served by GET or POST at
 *   /api/media/<name>, the path APIClient.getMediaUrl builds.
 *
 * Start: {@code BackendServer.start(port)} (0 = a free port), {@code getPort()}, {@code stop()}; or
 * {@code java backend.BackendServer [port]} (default 8686). The android_version it reports is the
 * field androidVersion, from the system property backend.android_version (default "1.0").
 */
public class BackendServer {
    static final String KEY_SUFFIX = "1234567890123456789012";
    private static final String JSON = "application/json; charset=utf-8";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String time;
    private final String key;
    final Store store;
    final Accounts accounts;
    final Quizzes quizzes;
    final Points points;
    public volatile String androidVersion = System.getProperty("backend.android_version", "1.0");

    private BackendServer(int port) throws IOException {
        time = String.valueOf(System.currentTimeMillis() / 1000);
        key = time + KEY_SUFFIX;
        store = new Store();
        accounts = new Accounts(store);
        quizzes = new Quizzes(store);
        points = new Points(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.setExecutor(executor);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        BackendServer server = start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort() + "/api/ (config time "
                + server.time + ")");
    }

    /** The key both sides derive from the config time. */
    String getKey() {
        return key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = path.substring("/api/".length());
            String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/";
            if (method.startsWith("media/")) {
                byte[] file = store.media(method.substring("media/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, mediaType(method), file);
                }
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readBody(exchange, fields, files);
            if (method.equals("config")) {
                JsonObject config = new JsonObject();
                config.addProperty("result", 1);
                config.addProperty("time", time);
                config.addProperty("android_version", androidVersion);
                sendJson(exchange, config);
                return;
            }
            if (method.equals("updateProfile")) {
                Reply reply;
                synchronized (store) {
                    reply = accounts.updateProfile(new Call(fields, files, baseUrl));
                }
                JsonObject plain = new JsonObject();
                plain.addProperty("result", reply.result);
                plain.add("datas", reply.datas);
                sendJson(exchange, plain);
                return;
            }
            Map<String, String> params = decryptParams(fields.get("p"));
            Reply reply;
            if (params == null) {
                reply = Reply.error(99);
            } else {
                synchronized (store) {
                    reply = dispatch(method, new Call(params, files, baseUrl));
                }
            }
            // An unknown method gets an error envelope with HTTP status 404.
            send(exchange, reply == null ? 404 : 200, JSON,
                    envelope(reply == null ? Reply.error(404) : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, JSON, envelope(Reply.error(99)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(String method, Call call) {
        switch (method) {
            case "register": return accounts.register(call);
            case "login": return accounts.login(call);
            case "loginOpenID": return accounts.loginOpenID(call);
            case "forgotPassword": return accounts.forgotPassword(call);
            case "validateAccessToken": return accounts.validateAccessToken(call);
            case "sendContact": return accounts.sendContact(call);
            case "quizzes": return quizzes.quizzes(call);
            case "buyQuiz": return quizzes.buyQuiz(call);
            case "startQuiz": return quizzes.startQuiz(call);
            case "detailQuizQuestion": return quizzes.detailQuizQuestion(call);
            case "doQuiz": return quizzes.doQuiz(call);
            case "getTestResult": return quizzes.getTestResult(call);
            case "quizAnswer": return quizzes.quizAnswer(call);
            case "quizRank": return quizzes.quizRank(call);
            case "memberQuizRank": return quizzes.memberQuizRank(call);
            case "historyQuiz": return quizzes.historyQuiz(call);
            case "pointPackage": return points.pointPackage(call);
            case "confirmPurchase": return points.confirmPurchase(call);
            case "useGiftCode": return points.useGiftCode(call);
            case "historyPoint": return points.historyPoint(call);
            case "getFAQ": return points.getFAQ(call);
            default: return null;
        }
    }

    private String envelope(Reply reply) {
        JsonObject payload = new JsonObject();
        payload.add("datas", reply.datas);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result", reply.result);
        envelope.addProperty("time", time);
        envelope.addProperty("s_time", String.valueOf(System.currentTimeMillis() / 1000));
        envelope.addProperty("p", encrypt(key, payload.toString()));
        return envelope.toString();
    }

    /** The params of an encrypted request, or null when "p" is missing or not readable. */
    private Map<String, String> decryptParams(String p) {
        String json = decrypt(key, p);
        if (json == null) {
            return null;
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    params.put(entry.getKey(), entry.getValue().isJsonPrimitive()
                            ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            }
            return params;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encrypt(String key, String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String key, String text) {
        try {
            byte[] data = Base64.getDecoder().decode(text);
            if (data.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, 16)));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files)
            throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, fields, files);
        } else {
            String form = new String(body, StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            for (String source : new String[]{query, form}) {
                if (source == null || source.isEmpty()) {
                    continue;
                }
                for (String pair : source.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String mediaType(String name) {
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, JSON, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
