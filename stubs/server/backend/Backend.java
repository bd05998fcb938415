// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that answers the app's
// requests from the data in stubs/server/data/, and keeps what the app posts while it runs.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Backend {
    /** The code the app reads as success, and the one it reads as an expired login. */
    public static final int OK = 0, LOGIN_EXPIRED = 40011;

    /** Answers one path; returns the "data" of a successful answer. */
    public interface Route {
        Object answer(Call call) throws Refused;
    }

    /** Ends a request with a code other than success. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters from the query, a form or a JSON body, and its caller. */
    public class Call {
        public final String method, path;
        /** What follows a route registered with a trailing "/", e.g. the id in "member/homework/rank/12". */
        public String tail = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> setCookies = new LinkedHashMap<>();

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter the request must carry. */
        public String need(String name) throws Refused {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Refused(1, "缺少参数 " + name);
            return value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? fallback : Integer.parseInt(value);
        }

        /** The page of rows the request asks for with "page" (from 1) and "page_size". */
        public JsonArray page(JsonArray rows, int size) {
            return Backend.page(rows, intParam("page", 1), intParam("page_size", size));
        }

        public int userId() throws Refused {
            return user().get("id").getAsInt();
        }

        /** The logged-in user this request's token names, or 40011. */
        public JsonObject user() throws Refused {
            String token = params.get("token");
            if (token == null) token = headers.get("token");
            String cookie = headers.get("cookie");
            if ((token == null || !tokens.containsKey(token)) && cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token")) token = kv[1];
                }
            }
            Integer id = token == null ? null : tokens.get(token);
            if (id == null) throw new Refused(LOGIN_EXPIRED, "登录已过期，请重新登录");
            return find(list("users"), "id", id);
        }

        /** The logged-in user, or null for a request without a known token. */
        public JsonObject optionalUser() {
            try {
                return user();
            } catch (Refused refused) {
                return null;
            }
        }

        public void setCookie(String name, String value) {
            setCookies.put(name, value);
        }
    }

    static final Gson GSON = new Gson();
    /** The time zone of the dates the server writes. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final HttpServer server;
    /** The live chat's WebSocket, started and stopped with the server. */
    final ChatServer chat = new ChatServer();
    private final Map<String, Route> routes = new HashMap<>();
    /** Files the app uploaded, by the path under which they are served back. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** The SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The CSRF value every answer carries and the Volley posts send back. */
    public final String csrf = UUID.randomUUID().toString().replace("-", "");
    public final JsonObject db;

    private Backend(JsonObject db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        Routes.addAll(this);
    }

    /** Starts on a free port (and the chat on another) with the starting data of stubs/server/data/*.json, one table a key. */
    public static Backend start() throws IOException {
        JsonObject db = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"), "*.json")) {
            for (Path file : files) {
                String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
            }
        }
        Backend backend = new Backend(db);
        backend.server.start();
        backend.chat.open();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address of the live chat, for the app's "Setting" preference "chat_url". */
    public String chatUrl() {
        return "ws://127.0.0.1:" + chat.getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            chat.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Registers a route for a path, for any method. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Logs a user in by id and returns the token the app then sends. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public static JsonObject find(JsonArray rows, String key, Object value) {
        for (JsonElement row : rows) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(String.valueOf(value))) return row.getAsJsonObject();
        }
        return null;
    }

    /** The page'th slice (from 1) of rows, size rows long. */
    public static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) slice.add(rows.get(i));
        return slice;
    }

    /** The rows of a table whose key holds value. */
    public JsonArray where(String table, String key, Object value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : list(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(String.valueOf(value))) rows.add(row);
        }
        return rows;
    }

    /** Adds a row to a table under the next id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId(list(table)));
        list(table).add(row);
        return row;
    }

    /** A JSON object of keys and values, e.g. obj("id", 1, "name", "x"). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    /** A field as text ("" when missing), and as a number (0 when missing). */
    public static String str(JsonObject row, String key) {
        JsonElement field = row == null ? null : row.get(key);
        return field == null || field.isJsonNull() ? "" : field.getAsString();
    }

    public static int num(JsonObject row, String key) {
        String value = str(row, key);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /** Adds amount to a number field. */
    public static void plus(JsonObject row, String key, int amount) {
        row.addProperty(key, num(row, key) + amount);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds in a date pattern, in the app's time zone. */
    public static String time(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(ZONE));
        return format.format(new Date(seconds * 1000));
    }

    /** The day (counted from 1970-01-01) of a time, in the app's time zone. */
    public static long day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate().toEpochDay();
    }

    /** The start (epoch seconds) of a time range the app names: "today", "week", "month", "halfyear", "N day", "N month"; else 0 (all). */
    public static long since(String range) {
        String[] words = ((range == null ? "" : range) + " 1").split(" ");
        int n = words[0].matches("\\d+") ? Integer.parseInt(words[0]) : 1;
        switch (words[0].matches("\\d+") ? words[1] : words[0]) {
            case "today":
                return LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
            case "day":
                return now() - n * 86400L;
            case "week":
                return now() - n * 7 * 86400L;
            case "month":
                return now() - n * 30 * 86400L;
            case "halfyear":
                return now() - 182 * 86400L;
            case "year":
                return now() - 365 * 86400L;
            default:
                return 0;
        }
    }

    public static Refused fail(String msg) {
        return new Refused(1, msg);
    }

    public static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement row : rows) max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString().split("\\?")[0];
        Call call = new Call(exchange.getRequestMethod(), uri.replaceFirst("^/+", ""));
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                call.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(raw, type, call.params, this);
        } else {
            parse(body, call.params);
        }
        if (files.containsKey(call.path)) {
            byte[] file = files.get(call.path);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        // Another file address of the data: a plain image for an image, else a page naming the row that holds the address.
        boolean image = call.path.matches("files/.*\\.(png|jpe?g)");
        String item = image || !call.path.startsWith("files/") ? null : itemAt(call.path);
        if (image || item != null) {
            byte[] file = image ? placeholder() : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item + "</title></head><body><h1>" + item
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        Route route = routes.get(call.path);
        for (String prefix : routes.keySet()) {
            if (route == null && prefix.endsWith("/") && call.path.startsWith(prefix)) {
                route = routes.get(prefix);
                call.tail = call.path.substring(prefix.length());
            }
        }
        try {
            if (route == null) throw new Refused(404, "no such path: " + call.path);
            JsonElement data;
            synchronized (this) {
                data = GSON.toJsonTree(route.answer(call));
            }
            answer.addProperty("code", OK);
            answer.addProperty("msg", "ok");
            answer.add("data", absolute(data, "http://" + call.headers.get("host") + "/"));
        } catch (Refused refused) {
            answer.addProperty("code", refused.code);
            answer.addProperty("msg", refused.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        answer.addProperty("csrf_token", csrf);
        for (Map.Entry<String, String> cookie : call.setCookies.entrySet()) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The title (else the name) of the first row in the data that holds an address, or null. */
    private synchronized String itemAt(String path) {
        for (Map.Entry<String, JsonElement> table : db.entrySet()) {
            if (!table.getValue().isJsonArray()) continue;
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                if (row.isJsonObject() && row.toString().contains("\"" + path + "\"")) {
                    String title = str(row.getAsJsonObject(), "title");
                    return title.isEmpty() ? str(row.getAsJsonObject(), "name") : title;
                }
            }
        }
        return null;
    }

    /** A one-pixel grey PNG, small enough to leave the screens' layouts as they are without images. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xdddddd);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Makes the paths of served files ("files/...") in an answer full addresses of this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) e.setValue(absolute(e.getValue(), base));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i), base));
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
