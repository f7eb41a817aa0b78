/*
 * answer runs under the server's lock, so requests change the maps and the id counter, which
 * starts at 10001, one at a time. Form pairs without '=' are dropped. Every answer is HTTP 200
 * JSON of code and message, and successes add userid, a Unix-seconds timestamp and sign, the
 * SHA-256 hex of "userid:timestamp". /bind reuses the userid that a third-party id already got
 * from /thirdLogin. For one unbound device, logins 1-2 give status -1, logins 3-4 give status 1,
 * and the fifth login on gives status 2; once the device is bound, status is 0 and the count
 * stops.
 */
package com.talnora.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's account server, on loopback. It holds accounts in memory and answers the
 * login commands' form posts: /bind, /login and /thirdLogin. A device ("mac") login carries its
 * status: -1 while all is well, 1 after NOTICE_LOGINS unbound logins, 2 (code 1010) at
 * LIMIT_LOGINS, and 0 once the device is bound to an account.
 */
public class AccountServer {
    private static final int NOTICE_LOGINS = 3;
    private static final int LIMIT_LOGINS = 5;

    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>(); // loginName -> {password, userid}
    private final Map<String, String> thirdUsers = new HashMap<>(); // thirdPlate:id -> userid
    private final Map<String, String> boundIds = new HashMap<>(); // thirdPlate:id -> loginName
    private final Map<String, Integer> deviceLogins = new HashMap<>(); // mac id -> unbound logins
    private int nextUserId = 10001;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String answer;
        try {
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), form).toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String loginName = form.get("loginName");
        String key = form.get("thirdPlate") + ":" + form.get("thirdPlateId");
        switch (path) {
            case "/bind":
                if (accounts.containsKey(loginName)) {
                    return error("1002", "帳號已存在");
                }
                if (boundIds.containsKey(key)) {
                    return error("1003", "此帳號已綁定其他帳號");
                }
                String userid = thirdUsers.containsKey(key) ? thirdUsers.get(key) : newUserId();
                accounts.put(loginName, new String[]{form.get("loginPwd"), userid});
                thirdUsers.put(key, userid);
                boundIds.put(key, loginName);
                return success("1000", "綁定成功", userid);
            case "/login":
                String[] account = accounts.get(loginName);
                if (account == null || !account[0].equals(form.get("loginPwd"))) {
                    return error("1001", "帳號或密碼錯誤");
                }
                return success("1000", "登入成功", account[1]);
            case "/thirdLogin":
                boolean known = thirdUsers.containsKey(key);
                if (!known) {
                    thirdUsers.put(key, newUserId());
                }
                JSONObject result = success(known ? "1000" : "1006", known ? "登入成功" : "註冊成功",
                        thirdUsers.get(key));
                if (!"mac".equals(form.get("thirdPlate"))) {
                    return result;
                }
                if (boundIds.containsKey(key)) {
                    return result.put("status", 0).put("message", "此設備已綁定帳號，請使用綁定的帳號登入");
                }
                int logins = deviceLogins.containsKey(key) ? deviceLogins.get(key) + 1 : 1;
                deviceLogins.put(key, logins);
                if (logins >= LIMIT_LOGINS) {
                    return result.put("code", "1010").put("status", 2).put("message", "免註冊登入已達上限，請綁定帳號");
                }
                if (logins >= NOTICE_LOGINS) {
                    return result.put("status", 1).put("message", "建議綁定帳號，以免遺失遊戲資料");
                }
                return result.put("status", -1);
            default:
                return error("1404", "unknown request " + path);
        }
    }

    private String newUserId() {
        return String.valueOf(nextUserId++);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject success(String code, String message, String userid) throws JSONException {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return error(code, message).put("userid", userid).put("timestamp", timestamp)
                .put("sign", sign(userid + ":" + timestamp));
    }

    private static String sign(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
