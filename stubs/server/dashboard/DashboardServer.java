package dashboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the dashboard's server (dashboard.php), which can't be had here: a small working
 * replacement on 127.0.0.1 at a free port, built on the JDK's HTTP server. It decrypts the app's
 * request with its own copy of the protocol's AES key, checks the account and token against
 * stubs/dashboard.json, answers with that account's figures and active apps, URL-encoded and
 * encrypted, and serves the pictures in stubs/pictures that the data names.
 */
public class DashboardServer {
    private static final byte[] KEY = "gX7q2LmV9sT4wB1e".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "r8Kd3NpZ6hY0cQ5u".getBytes(StandardCharsets.UTF_8);
    private static final Path STUBS = Paths.get("stubs");

    private final JSONObject data;
    private final HttpServer server;

    /** Serves the given data, read from stubs/dashboard.json by data() or changed from it. */
    public DashboardServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app_api/dashboard.php", this::dashboard);
        server.createContext("/pictures/", this::picture);
        server.start();
    }

    public static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(STUBS.resolve("dashboard.json")), StandardCharsets.UTF_8));
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String dashboardUrl() {
        return base() + "/app_api/dashboard.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void dashboard(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("data=")) {
                throw new IllegalArgumentException("expected a POST with the form field data");
            }
            JSONObject request = new JSONObject(new String(
                    cipher(Cipher.DECRYPT_MODE).doFinal(HexFormat.of().parseHex(body.substring(5))), StandardCharsets.UTF_8));
            JSONObject reply = reply(request.optString("account_id"), request.optString("access_token"));
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(
                    URLEncoder.encode(reply.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, "text/plain", HexFormat.of().formatHex(encrypted).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject reply(String accountId, String token) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (!account.getString("account_id").equals(accountId)) {
                continue;
            }
            if (!account.getString("access_token").equals(token)) {
                break;
            }
            JSONObject user = new JSONObject()
                    .put("first_name", account.getString("first_name"))
                    .put("last_name", account.getString("last_name"))
                    .put("user_profile_pic", base() + "/pictures/" + account.getString("user_profile_pic"));
            JSONArray active = new JSONArray();
            JSONArray apps = account.getJSONArray("apps");
            for (int j = 0; j < apps.length(); j++) {
                JSONObject app = new JSONObject(apps.getJSONObject(j).toString());
                if (app.getString("active").equals("1")) {
                    active.put(app.put("app_image", base() + "/pictures/" + app.getString("app_image")));
                }
            }
            JSONObject message = new JSONObject().put("user_data", user.toString()).put("active_apps", active.toString());
            for (String key : new String[]{"post_per", "post_per_figure", "avg_likes", "avg_comment", "profile_score"}) {
                message.put(key, account.getString(key));
            }
            return new JSONObject().put("success", "1").put("message", message.toString());
        }
        return new JSONObject().put("success", "0").put("message", "Your session is not valid. Please login again.");
    }

    private void picture(HttpExchange exchange) throws IOException {
        Path file = STUBS.resolve("pictures").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
