// A stand-in for the results server: answers the app's hello, config, results, check-ticket and notification calls from data files.
package uk.co.solrinex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves WebService's five calls from the files in a data folder: hello.json (the hello key and
 * the fixed parts of hello), lotteries.json (config, draw days, next jackpots, tickets),
 * results.json (draws with balls, prizes, information and jackpots) and tickets.json (tickets that
 * check-ticket knows by url). Dates are "yyyy-MM-dd'T'HH:mm:ss", local time, as the app's Gson reads
 * them. A hello registers the key sha256(helloKey + Hash); every other call needs a registered key
 * and gets a 401 otherwise.
 */
public final class StubResultsServer {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject hello;
    private final String helloKey;
    private final JsonArray lotteries;
    private final JsonArray results;
    private final JsonArray tickets;
    private final Set<String> keys = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, List<JsonObject>> subscriptions = Collections.synchronizedMap(new HashMap<>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StubResultsServer(Path dataDir) throws IOException {
        JsonObject helloFile = read(dataDir.resolve("hello.json")).getAsJsonObject();
        helloKey = helloFile.get("helloKey").getAsString();
        hello = helloFile.getAsJsonObject("hello");
        lotteries = read(dataDir.resolve("lotteries.json")).getAsJsonArray();
        results = read(dataDir.resolve("results.json")).getAsJsonArray();
        tickets = read(dataDir.resolve("tickets.json")).getAsJsonArray();
    }

    /** stubs/server/data, looked for from the working directory upwards. */
    public static Path defaultDataDir() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) return data;
        }
        return Paths.get("data");
    }

    /** Arguments: [data folder] [port]; defaults stubs/server/data and 8080. */
    public static void main(String[] args) throws IOException {
        Path data = args.length > 0 ? Paths.get(args[0]) : defaultDataDir();
        StubResultsServer s = new StubResultsServer(data);
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stub results server at " + s.url() + " serving " + data.toAbsolutePath());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public StubResultsServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every registered key, as a restarted server would: the next call gets a 401. */
    public void expireSessions() {
        keys.clear();
    }

    /** The calls answered so far, by name ("hello", "config", ...), in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The subscriptions held for a notification key, each {type, lotteryId, value}. */
    public List<JsonObject> subscriptions(String token) {
        return new ArrayList<>(subscriptions.getOrDefault(token, Collections.emptyList()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (RuntimeException e) {
            byte[] bytes = gson.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        calls.add(name);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int status = 200;
        JsonElement body;
        String key = ex.getRequestHeaders().getFirst("key");
        if (name.equals("hello")) {
            String hash = ex.getRequestHeaders().getFirst("Hash");
            if (!helloKey.equals(key) || hash == null || hash.isEmpty()) {
                status = 401;
                body = error("Unknown hello key");
            } else {
                keys.add(sha256(helloKey + hash));
                body = hello(ids(q.get("LotteryID")), q.getOrDefault("Timestamp", ""));
            }
        } else if (key == null || !keys.contains(key)) {
            status = 401;
            body = error("Unauthorised");
        } else if (name.equals("config")) {
            body = config(ids(q.get("LotteryID")));
        } else if (name.equals("results")) {
            body = results(ids(q.get("ResultID")));
        } else if (name.equals("check-ticket")) {
            body = checkTicket(q.getOrDefault("url", ""));
            if (body == null) {
                status = 404;
                body = error("Unknown ticket");
            }
        } else if (name.equals("notification")) {
            body = notification(q);
        } else {
            status = 404;
            body = error("Unknown call");
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject hello(Set<Long> lotteryIds, String timestamp) {
        JsonObject out = hello.deepCopy();
        out.addProperty("timestamp", new SimpleDateFormat(DATE_FORMAT, Locale.UK).format(Calendar.getInstance().getTime()));
        JsonArray list = new JsonArray();
        for (JsonObject lottery : objects(lotteries)) {
            long id = lottery.get("id").getAsLong();
            if (!lotteryIds.contains(id)) continue;
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("drawCountdown", drawCountdown(lottery));
            // Only a summary of each result changed since the client's timestamp: results fetches the rest.
            JsonArray changed = new JsonArray();
            for (JsonObject r : objects(results)) {
                if (r.get("lotteryId").getAsLong() != id || r.get("lastUpdated").getAsString().compareTo(timestamp) <= 0) continue;
                JsonObject summary = new JsonObject();
                for (String field : Arrays.asList("id", "active", "resultDate", "revisionId", "drawNumber", "lastUpdated")) {
                    summary.add(field, r.get(field));
                }
                changed.add(summary);
            }
            l.add("results", changed);
            l.add("nextJackpots", lottery.get("nextJackpots"));
            l.add("tickets", lottery.has("tickets") ? lottery.get("tickets") : JsonNull.INSTANCE);
            list.add(l);
        }
        out.add("lotteries", list);
        return out;
    }

    /** Seconds from now to the next draw, from the lottery's drawDays (Calendar days) and drawTime. */
    private static long drawCountdown(JsonObject lottery) {
        String[] time = lottery.get("drawTime").getAsString().split(":");
        Calendar now = Calendar.getInstance();
        for (int d = 0; d <= 7; d++) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.DAY_OF_YEAR, d);
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            c.set(Calendar.SECOND, 0);
            for (JsonElement day : lottery.getAsJsonArray("drawDays")) {
                if (day.getAsInt() == c.get(Calendar.DAY_OF_WEEK) && c.after(now)) {
                    return (c.getTimeInMillis() - now.getTimeInMillis()) / 1000;
                }
            }
        }
        return -1;
    }

    private JsonArray config(Set<Long> lotteryIds) {
        JsonArray out = new JsonArray();
        for (JsonObject lottery : objects(lotteries)) {
            if (!lotteryIds.contains(lottery.get("id").getAsLong())) continue;
            JsonObject c = new JsonObject();
            for (String field : Arrays.asList("id", "lotteryName", "resultsMaxAgeDays", "revisions")) {
                c.add(field, lottery.get(field));
            }
            out.add(c);
        }
        return out;
    }

    private JsonArray results(Set<Long> resultIds) {
        JsonArray out = new JsonArray();
        for (JsonObject r : objects(results)) {
            long id = r.get("id").getAsLong();
            if (!resultIds.contains(id)) continue;
            JsonObject copy = r.deepCopy();
            copy.remove("lotteryId");
            for (JsonObject prize : objects(copy.getAsJsonArray("prizes"))) {
                prize.addProperty("resultId", id);
                JsonObject type = prizeType(r, prize.get("id").getAsInt(), prize.get("groupId").getAsInt());
                if (type != null) {
                    for (String field : Arrays.asList("prizeName", "currency", "prizeOrder")) prize.add(field, type.get(field));
                }
            }
            out.add(copy);
        }
        return out;
    }

    private JsonObject checkTicket(String url) {
        JsonObject ticket = null;
        for (JsonObject t : objects(tickets)) {
            if (t.get("url").getAsString().equals(url)) ticket = t;
        }
        if (ticket == null) return null;
        long lotteryId = ticket.get("lotteryId").getAsLong();
        JsonArray draws = new JsonArray();
        for (JsonElement resultId : ticket.getAsJsonArray("resultIds")) {
            JsonObject result = result(resultId.getAsLong());
            if (result == null) continue;
            JsonArray lines = new JsonArray();
            for (JsonObject line : objects(ticket.getAsJsonArray("lines"))) {
                lines.add(checkLine(result, line));
            }
            JsonObject draw = new JsonObject();
            draw.add("drawNumber", result.get("drawNumber"));
            draw.add("resultDate", result.get("resultDate"));
            draw.add("lines", lines);
            draws.add(draw);
        }
        JsonObject out = new JsonObject();
        out.addProperty("lotteryId", lotteryId);
        out.add("draws", draws);
        return out;
    }

    /**
     * A ball matches a drawn ball of the same set and value. The line wins the first prize, in
     * prize order, whose "match" (ball set id to count) its matches per set reach.
     */
    private JsonObject checkLine(JsonObject result, JsonObject line) {
        Map<String, Integer> matches = new HashMap<>();
        JsonArray balls = new JsonArray();
        for (JsonObject ball : objects(line.getAsJsonArray("balls"))) {
            boolean match = false;
            for (JsonObject d : objects(result.getAsJsonArray("ballsInt"))) {
                match |= d.get("id").getAsLong() == ball.get("id").getAsLong() && d.get("value").getAsInt() == ball.get("value").getAsInt();
            }
            if (match) matches.merge(ball.get("id").getAsString(), 1, Integer::sum);
            JsonObject b = new JsonObject();
            b.add("id", ball.get("id"));
            b.addProperty("value", ball.get("value").getAsString());
            b.addProperty("match", match);
            balls.add(b);
        }
        JsonObject won = null;
        for (JsonObject prize : objects(result.getAsJsonArray("prizes"))) {
            JsonObject type = prizeType(result, prize.get("id").getAsInt(), prize.get("groupId").getAsInt());
            if (type == null || !type.has("match") || (won != null && won.get("prizeOrder").getAsInt() < type.get("prizeOrder").getAsInt())) continue;
            boolean reached = true;
            for (Map.Entry<String, JsonElement> need : type.getAsJsonObject("match").entrySet()) {
                reached &= matches.getOrDefault(need.getKey(), 0) >= need.getValue().getAsInt();
            }
            if (reached) won = type;
        }
        JsonObject out = new JsonObject();
        out.add("id", line.get("id"));
        out.add("name", line.get("name"));
        out.addProperty("message", won == null ? "No win" : "Won " + won.get("prizeName").getAsString());
        out.add("ballsInt", balls);
        out.add("ballsNonInt", JsonNull.INSTANCE);
        out.addProperty("won", won != null);
        return out;
    }

    private JsonObject notification(Map<String, String> q) {
        String token = q.getOrDefault("NotificationKey", "");
        JsonObject subscription = new JsonObject();
        subscription.addProperty("type", Integer.parseInt(q.getOrDefault("Type", "0")));
        subscription.addProperty("lotteryId", q.containsKey("LotteryID") ? Long.parseLong(q.get("LotteryID")) : null);
        subscription.addProperty("value", q.getOrDefault("Value", ""));
        synchronized (subscriptions) {
            List<JsonObject> held = subscriptions.computeIfAbsent(token, t -> new ArrayList<>());
            held.removeIf(s -> s.get("type").equals(subscription.get("type")) && s.get("lotteryId").equals(subscription.get("lotteryId")));
            if ("1".equals(q.get("Active"))) held.add(subscription);
            JsonObject out = new JsonObject();
            out.add("subscriptions", gson.toJsonTree(held));
            return out;
        }
    }

    private JsonObject result(long id) {
        for (JsonObject r : objects(results)) {
            if (r.get("id").getAsLong() == id) return r;
        }
        return null;
    }

    private JsonObject prizeType(JsonObject result, int prizeId, int groupId) {
        for (JsonObject lottery : objects(lotteries)) {
            for (JsonObject revision : objects(lottery.getAsJsonArray("revisions"))) {
                if (revision.get("id").getAsLong() != result.get("revisionId").getAsLong()) continue;
                for (JsonObject group : objects(revision.getAsJsonArray("groups"))) {
                    for (JsonObject type : objects(group.getAsJsonArray("prizes"))) {
                        if (type.get("id").getAsInt() == prizeId && type.get("groupId").getAsInt() == groupId) return type;
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static Set<Long> ids(String list) {
        Set<Long> out = new HashSet<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) out.add(Long.parseLong(id.trim()));
            }
        }
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    static String sha256(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
