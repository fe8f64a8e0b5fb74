// Stand-in for the school's API server (not available here), on the test class path only. It does
// the server's work for the app's three calls, in this process on 127.0.0.1: it "sends" a code to a
// mobile number (printed, as the SMS stand-in), checks it at auth/signin and issues a session cookie,
// and serves the lessons of lessons.json beside it to a live session only. Each request is printed.
package com.tellebex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** The lessons of each mobile number, as the school keeps them; a number not listed has none. */
    public final Map<String, JsonArray> lessons = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;

    /** Starts the server and points the JVM's HTTP proxy at it, so the app's own URLs reach it. */
    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    private ApiServer() throws IOException {
        try (Reader data = new InputStreamReader(ApiServer.class.getResourceAsStream("lessons.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : gson.fromJson(data, JsonObject.class).entrySet()) {
                lessons.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS stand-in's outbox: the code last sent to a number, or null. */
    public String sentCode(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        JsonArray errors = new JsonArray();
        reply.add("errors", errors);
        if (method.equals("POST") && path.endsWith("/auth/code")) {
            String mobile = text(body(exchange), "mobile");
            if (mobile.isEmpty()) {
                errors.add(error("mobile_empty", "Mobile number is empty"));
            } else {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[SMS] to " + mobile + ": your code is " + code);
            }
        } else if (method.equals("POST") && path.endsWith("/auth/signin")) {
            JsonObject body = body(exchange);
            String mobile = text(body, "mobile");
            if (mobile.isEmpty() || !text(body, "code").equals(codes.get(mobile))) {
                errors.add(error("code_invalid", "Wrong verification code"));
            } else {
                codes.remove(mobile);
                String session = new BigInteger(130, random).toString(32);
                sessions.put(session, mobile);
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/app");
            }
        } else if (method.equals("GET") && path.endsWith("/schedules")) {
            String mobile = sessions.get(cookie(exchange.getRequestHeaders().getFirst("Cookie")));
            if (mobile == null) {
                errors.add(error("user_not_login", "Please sign in"));
            } else {
                Set<Integer> wanted = new HashSet<>();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("status=")) {
                        wanted.add(Integer.valueOf(pair.substring("status=".length())));
                    }
                }
                JsonArray schedules = new JsonArray();
                for (JsonElement lesson : lessons.getOrDefault(mobile, new JsonArray())) {
                    if (wanted.contains(lesson.getAsJsonObject().get("status").getAsInt())) {
                        schedules.add(lesson);
                    }
                }
                reply.add("schedules", schedules);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.out.println("[api] " + method + " " + exchange.getRequestURI() + " -> " + errors);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(in, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** The session id among the Cookie header's name=value pairs, or "" without one. */
    private static String cookie(String header) {
        for (String part : header == null ? new String[0] : header.split(";")) {
            if (part.trim().startsWith("session=")) {
                return part.trim().substring("session=".length());
            }
        }
        return "";
    }

    private static JsonObject error(String errNo, String errMsg) {
        JsonObject e = new JsonObject();
        e.addProperty("err_no", errNo);
        e.addProperty("err_msg", errMsg);
        return e;
    }
}
