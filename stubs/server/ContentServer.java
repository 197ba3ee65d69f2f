/*
 * Runs a JDK HTTP server that sends every request through handle. A path naming a non-JSON file
 * under the data folder is sent as raw bytes. Any other path is an endpoint: its query and body
 * parameters are merged, and its answer comes from a registered hook, else from its JSON data
 * file, where a GET also gets earlier posts, filtered by the parameters. A missing answer becomes
 * a 404 JSON error and a thrown exception a 500. Hooks and posted records live in maps shared by
 * all requests, and the nested Json class parses the data files and writes every JSON reply.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the maker's content servers (JDK only): answers the config request and every
 * endpoint the app calls, at http://localhost:PORT/ENDPOINT.
 * <ul>
 * <li>An endpoint answers from {@code data/ENDPOINT.json}; "${base}" in it becomes this server's
 * base URL (the config's hosts point back here that way).</li>
 * <li>A GET filters the records of the answer (the answer itself if it is an array, else its
 * "data" array): a record stays when each request parameter that names one of its fields has
 * the same value. A top-level "_match" object maps parameter names to other field names, or to
 * null to ignore a parameter.</li>
 * <li>A POST (form or JSON object) is stored under its endpoint; later GETs of that endpoint
 * answer the stored records too, and hooks can read them with {@link #stored}. It answers the
 * data file, else {"status":"success"}.</li>
 * <li>The view statistics a request carries ({@value #VIEW_STATS}) are kept, with the endpoint,
 * under {@code stored(VIEW_STATS)}.</li>
 * <li>Any other file under data/ is sent as it is, e.g. {@code data/download-pdf/1/sample.pdf} at
 * download-pdf/1/sample.pdf.</li>
 * <li>A computed answer is a {@link Hook} added in {@link #addDefaultHooks} (or by a test with
 * {@link #addHook}); it runs instead of the above.</li>
 * </ul>
 * Start: {@code java stubs/server/ContentServer.java [port]} (8080 by default) from the project
 * root; tests call {@link #start}(0) for a free port.
 */
public class ContentServer {

    public interface Hook {
        /**
         * @return the answer: a Map, List, String, Number, Boolean or null, sent as JSON
         */
        Object answer(Map<String, String> params, ContentServer server) throws Exception;
    }

    /**
     * The view statistics a request carries; each is kept under this name with its endpoint.
     */
    public static final String VIEW_STATS = "data_view_stats";

    private final HttpServer http;
    private final Path dataDir;
    private final Map<String, Hook> hooks = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>();

    private ContentServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        addDefaultHooks();
    }

    /**
     * Computed answers. Each module adds its own here.
     */
    private void addDefaultHooks() {
        addHook("youtube/v3/search", (params, server) -> server.youtubeSearch(params));
        addHook("get-playlists-metadata-v2", (params, server) -> server.playlistsMetadata(params));
        PaidHooks.add(this);
        McqHooks.add(this);
        NewsHooks.add(this);
    }

    /**
     * The YouTube Data API's search (its stand-in, for the video library): the items of
     * data/youtube-search.json of the asked type whose title holds every word of q, maxResults
     * at a time; a page token is the index of the page's first item. Without a key it answers
     * the API's error.
     */
    private Object youtubeSearch(Map<String, String> params) throws IOException {
        // Only an empty or absent key is refused, unlike the YouTube Data API, which rejects any
        // key it does not know. The error map is also sent with HTTP status 200, because handle
        // changes the status only for a null answer or an exception, while the API sends its key
        // errors with an HTTP error status.
        if (params.getOrDefault("key", "").isEmpty()) {
            return Json.map("error", Json.map("code", 400, "message", "API key not valid. Please pass a valid API key."));
        }
        List<Object> found = new ArrayList<>();
        // A result needs every word of q as a substring of its title, whereas the API ranks
        // matches by relevance across a video's metadata, not by title words alone.
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        for (Object item : (List<?>) readData("youtube-search")) {
            Map<?, ?> record = (Map<?, ?>) item;
            String title = Json.text(((Map<?, ?>) record.get("snippet")).get("title")).toLowerCase();
            String kind = Json.text(((Map<?, ?>) record.get("id")).get("kind"));
            if (kind.equals("youtube#" + params.getOrDefault("type", "video")) && Arrays.stream(words).allMatch(title::contains)) {
                found.add(item);
            }
        }
        // Any maxResults is taken as it is, while the API accepts only 0 to 50.
        int size = Integer.parseInt(params.getOrDefault("maxResults", "5"));
        String token = params.getOrDefault("pageToken", "");
        // The page token is the decimal index of the page's first item, unlike the API's opaque
        // tokens. For example, maxResults 5 over 12 hits gives the tokens "5" and then "10", and
        // the last page carries none. A token that is not a number throws here, so handle answers
        // 500.
        int start = Math.min(token.isEmpty() ? 0 : Integer.parseInt(token), found.size());
        int end = Math.min(start + size, found.size());
        Map<String, Object> answer = Json.map("kind", "youtube#searchListResponse");
        if (end < found.size()) {
            answer.put("nextPageToken", String.valueOf(end));
        }
        answer.put("pageInfo", Json.map("totalResults", found.size(), "resultsPerPage", size));
        answer.put("items", found.subList(start, end));
        return answer;
    }

    /**
     * The playlists and videos of data/get-playlists-metadata-v2.json that playlist_ids and
     * video_ids (comma separated) ask for.
     */
    @SuppressWarnings("unchecked")
    private Object playlistsMetadata(Map<String, String> params) throws IOException {
        Map<String, Object> answer = (Map<String, Object>) readData("get-playlists-metadata-v2");
        for (String[] kind : new String[][]{{"playlists", "playlist_ids"}, {"videos", "video_ids"}}) {
            List<String> ids = Arrays.asList(params.getOrDefault(kind[1], "").split(","));
            ((List<Map<String, Object>>) answer.get(kind[0])).removeIf(item -> !ids.contains(Json.text(item.get("id"))));
        }
        return answer;
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port, Paths.get(System.getProperty("server.data", "stubs/server/data")));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("content server at " + server.getBaseUrl() + " (data: " + server.dataDir.toAbsolutePath() + ")");
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * @param hook the computed answer of the endpoint, or null to answer from data again
     */
    public void addHook(String endpoint, Hook hook) {
        if (hook == null) {
            hooks.remove(endpoint);
        } else {
            hooks.put(endpoint, hook);
        }
    }

    /**
     * @return the records posted to the endpoint, oldest first
     */
    public List<Map<String, Object>> stored(String endpoint) {
        return store.computeIfAbsent(endpoint, key -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        Path file = dataDir.resolve(endpoint).normalize();
        if (!endpoint.endsWith(".json") && file.startsWith(dataDir) && Files.isRegularFile(file)) {
            sendFile(exchange, file);
            return;
        }
        int status = 200;
        Object answer;
        try {
            Map<String, String> params = readParams(exchange);
            if (params.containsKey(VIEW_STATS)) {
                List<Map<String, Object>> kept = stored(VIEW_STATS);
                synchronized (kept) {
                    kept.add(Json.map("endpoint", endpoint, VIEW_STATS, params.get(VIEW_STATS)));
                }
            }
            answer = answer(endpoint, params, "POST".equals(exchange.getRequestMethod()));
            if (answer == null) {
                status = 404;
                answer = Json.map("status", "error", "message", "no data for " + endpoint);
            }
        } catch (Exception e) {
            status = 500;
            answer = Json.map("status", "error", "message", String.valueOf(e));
        }
        byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A file under data/ other than the JSON answers (e.g. a PDF) is sent as it is.
     */
    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private Object answer(String endpoint, Map<String, String> params, boolean isPost) throws Exception {
        Hook hook = hooks.get(endpoint);
        if (hook != null) {
            return hook.answer(params, this);
        }
        List<Map<String, Object>> posted = stored(endpoint);
        Object answer = readData(endpoint);
        if (isPost) {
            synchronized (posted) {
                posted.add(new LinkedHashMap<>(params));
            }
            return answer != null ? answer : Json.map("status", "success");
        }
        if (answer == null && posted.isEmpty()) {
            return null;
        }
        if (answer == null) {
            answer = Json.map("status", "success", "data", new ArrayList<>());
        }
        Map<?, ?> match = answer instanceof Map ? (Map<?, ?>) ((Map<?, ?>) answer).remove("_match") : null;
        Object records = answer instanceof Map ? ((Map<?, ?>) answer).get("data") : answer;
        if (records instanceof List) {
            List<?> list = (List<?>) records;
            synchronized (posted) {
                ((List<Object>) list).addAll(posted);
            }
            list.removeIf(record -> !matches(record, params, match));
        }
        return answer;
    }

    Object readData(String endpoint) throws IOException {
        Path file = dataDir.resolve(endpoint + ".json");
        if (endpoint.contains("/") || !Files.exists(file)) {
            return null;
        }
        return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${base}", getBaseUrl()));
    }

    private static boolean matches(Object record, Map<String, String> params, Map<?, ?> match) {
        if (!(record instanceof Map)) {
            return true;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            Object field = match != null && match.containsKey(param.getKey()) ? match.get(param.getKey()) : param.getKey();
            Map<?, ?> fields = (Map<?, ?>) record;
            if (field != null && fields.containsKey(field) && !Json.text(fields.get(field)).equals(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) Json.parse(body)).entrySet()) {
                params.put(String.valueOf(entry.getKey()), Json.text(entry.getValue()));
            }
        } else {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Minimal JSON: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double.
     */
    public static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        public static Map<String, Object> map(Object... keysAndValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return map;
        }

        /**
         * @return a string as it is, anything else as JSON
         */
        public static String text(Object value) {
            return value instanceof String ? (String) value : write(value);
        }

        public static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.pos != text.length()) {
                throw json.error();
            }
            return value;
        }

        public static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof Collection) {
                out.append('[');
                String separator = "";
                for (Object item : (Collection<?>) value) {
                    out.append(separator);
                    write(item, out);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }

        private Object value() {
            skipSpace();
            char c = pos < text.length() ? text.charAt(pos) : 0;
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skipSpace();
                if (text.charAt(pos) == '}') {
                    pos++;
                    return map;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (text.charAt(pos++) == ',');
                if (text.charAt(pos - 1) != '}') {
                    throw error();
                }
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                skipSpace();
                if (text.charAt(pos) == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (text.charAt(pos++) == ',');
                if (text.charAt(pos - 1) != ']') {
                    throw error();
                }
                return list;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", pos)) {
                pos += 4;
                return true;
            } else if (text.startsWith("false", pos)) {
                pos += 5;
                return false;
            } else if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw error();
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            char c;
            while ((c = text.charAt(pos++)) != '"') {
                if (c == '\\') {
                    c = text.charAt(pos++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else {
                        c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private void expect(char c) {
            if (pos >= text.length() || text.charAt(pos++) != c) {
                throw error();
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + pos);
        }
    }

    /**
     * Computed answers of the MCQ library (com.landelio): its sub-categories, tests and questions
     * by category from the data files, and results, ranks, the monthly leaderboard and the
     * performance report from the results it posted to save-game-result.
     */
    static final class McqHooks {
        private static final String RESULTS = "save-game-result";
        private static final String QUESTIONS = "get-mock-test-by-min-id";
        private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        static void add(ContentServer server) {
            server.addHook("get-sub-cat-info-by-cat-id", (p, s) -> records(s, "get-sub-cat-info-by-cat-id",
                    r -> field(r, "parent_id").equals(p.get("parent_id"))));
            // tests of the category or of its sub-categories, newest first, below max_content_id (paging)
            server.addHook("get-unique-title-by-cat-id-v2", (p, s) -> {
                List<Map<String, Object>> tests = records(s, "get-unique-title-by-cat-id-v2", r -> inCategory(r, p.get("id"))
                        && Long.parseLong(field(r, "id")) < Long.parseLong(p.get("max_content_id")));
                tests.sort(Comparator.comparing((Map<String, Object> r) -> Long.parseLong(field(r, "id"))).reversed());
                return Json.map("is_test_category", false, "data", tests);
            });
            server.addHook(QUESTIONS, (p, s) -> records(s, QUESTIONS, r -> field(r, "test_id").equals(p.get("id"))));
            server.addHook("get-latest-mock-test-v2", (p, s) -> first(records(s, QUESTIONS, r -> inCategory(r, p.get("id"))), p.get("count")));
            server.addHook("get-random-contents-from-cat-ids", (p, s) -> {
                List<String> ids = Arrays.asList(p.get("category_ids").split(","));
                List<Map<String, Object>> questions = records(s, QUESTIONS, r -> ids.stream().anyMatch(id -> inCategory(r, id)));
                Collections.shuffle(questions);
                return first(questions, p.get("count"));
            });
            server.addHook("download-latest-test-by-grand-cat-id", (p, s) -> Json.map("data", records(s, QUESTIONS, r -> inCategory(r, p.get("id")))));
            server.addHook("send-error", (p, s) -> {
                s.stored("send-error").add(new LinkedHashMap<>(p));
                return Json.map("isinsert", "Success");
            });
            server.addHook(RESULTS, (p, s) -> {
                Map<String, Object> result = new LinkedHashMap<>(p);
                result.put("created_at", LocalDateTime.now().format(DATE_TIME));
                s.stored(RESULTS).add(result);
                return rank(s, p.get("test_id"), p.get("user_id"));
            });
            server.addHook("get-user-rank", (p, s) -> rank(s, p.get("test_id"), p.get("user_id")));
            server.addHook("get-game-result-raw-data", (p, s) -> {
                Map<String, Object> result = latestResults(s, p.get("test_id"), null).get(p.get("user_id"));
                return result == null ? Json.map("status", "failure")
                        : Json.map("raw_data", result.get("raw_data"), "ranking_data", rank(s, p.get("test_id"), p.get("user_id")));
            });
            server.addHook("get-user-leaderboard-rankingrank", (p, s) -> leaderboard(s, p.get("user_id"), "1".equals(p.get("is_last_month"))));
            server.addHook("get-user-latest-normal-test-data", (p, s) -> {
                List<Object> tests = new ArrayList<>();
                for (Map<String, Object> r : s.stored(RESULTS)) {
                    if (field(r, "user_id").equals(p.get("user_id"))) {
                        tests.add(0, Json.map("id", tests.size() + 1, "user_id", r.get("user_id"), "category_id", r.get("cat_id"),
                                "test_id", r.get("test_id"), "total_quest_count", r.get("all"), "correct_quest_count", r.get("right"),
                                "wrong_quest_count", r.get("wrong"), "time_taken", r.get("time"), "created_at", r.get("created_at")));
                    }
                }
                return tests;
            });
        }

        @SuppressWarnings("unchecked")
        private static List<Map<String, Object>> records(ContentServer server, String endpoint, Predicate<Map<String, Object>> filter) throws IOException {
            Object data = server.readData(endpoint);
            Object records = data instanceof Map ? ((Map<?, ?>) data).get("data") : data;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object record : (List<Object>) records) {
                if (filter.test((Map<String, Object>) record)) {
                    list.add((Map<String, Object>) record);
                }
            }
            return list;
        }

        private static String field(Map<String, Object> record, String name) {
            return Json.text(record.get(name));
        }

        private static boolean inCategory(Map<String, Object> record, String categoryId) {
            return field(record, "category_id").equals(categoryId) || field(record, "parent_id").equals(categoryId);
        }

        private static List<Map<String, Object>> first(List<Map<String, Object>> list, String count) {
            return list.subList(0, Math.min(list.size(), Integer.parseInt(count)));
        }

        /**
         * @param month the month (yyyy-MM) the results were posted in, or null for all
         * @return the last result each user posted for the test, by user id
         */
        private static Map<String, Map<String, Object>> latestResults(ContentServer server, String testId, String month) {
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> r : server.stored(RESULTS)) {
                if ((testId == null || field(r, "test_id").equals(testId)) && (month == null || field(r, "created_at").startsWith(month))) {
                    latest.put(testId == null ? field(r, "user_id") + "/" + field(r, "test_id") : field(r, "user_id"), r);
                }
            }
            return latest;
        }

        /**
         * Users are ranked by right answers, then by the shorter time.
         */
        private static Map<String, Object> rank(ContentServer server, String testId, String userId) {
            Map<String, Map<String, Object>> latest = latestResults(server, testId, null);
            Map<String, Object> own = latest.get(userId);
            if (own == null) {
                return Json.map("status", "failure", "user_test_rank", 0, "total_count", latest.size());
            }
            int rank = 1;
            for (Map<String, Object> other : latest.values()) {
                int right = Integer.parseInt(field(other, "right")) - Integer.parseInt(field(own, "right"));
                if (right > 0 || right == 0 && Long.parseLong(field(other, "time")) < Long.parseLong(field(own, "time"))) {
                    rank++;
                }
            }
            return Json.map("status", "success", "user_test_rank", rank, "total_count", latest.size());
        }

        /**
         * Points of a user: the right answers of the last result of each test posted in the month.
         */
        private static Map<String, Object> leaderboard(ContentServer server, String userId, boolean isLastMonth) throws IOException {
            String month = YearMonth.now().minusMonths(isLastMonth ? 1 : 0).toString();
            Map<String, Long> points = new LinkedHashMap<>();
            for (Map<String, Object> r : latestResults(server, null, month).values()) {
                points.merge(field(r, "user_id"), Long.parseLong(field(r, "right")), Long::sum);
            }
            Map<String, String> names = new LinkedHashMap<>();
            for (Map<String, Object> user : records(server, "get-user-leaderboard-rankingrank", r -> true)) {
                names.put(field(user, "user_id"), field(user, "name"));
            }
            List<Object> ranking = new ArrayList<>();
            Map<String, Object> own = null;
            for (Map.Entry<String, Long> user : points.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).collect(Collectors.toList())) {
                Map<String, Object> entry = Json.map("user_id", Long.parseLong(user.getKey()), "name", names.get(user.getKey()),
                        "points", user.getValue(), "photo_url", "");
                ranking.add(entry);
                if (user.getKey().equals(userId)) {
                    own = entry;
                }
            }
            return Json.map("total_count", ranking.size(), "rank", ranking.indexOf(own) + 1, "user_ranking", own,
                    "top_three_users", ranking.subList(0, Math.min(3, ranking.size())), "users_ranking", ranking, "lower", new ArrayList<>());
        }
    }
}
