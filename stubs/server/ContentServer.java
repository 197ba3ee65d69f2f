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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
        PaidHooks.add(this);
    }

    /**
     * The YouTube Data API's search (its stand-in, for the video library): the items of
     * data/youtube-search.json of the asked type whose title holds every word of q, maxResults
     * at a time; a page token is the index of the page's first item. Without a key it answers
     * the API's error.
     */
    private Object youtubeSearch(Map<String, String> params) throws IOException {
        if (params.getOrDefault("key", "").isEmpty()) {
            return Json.map("error", Json.map("code", 400, "message", "API key not valid. Please pass a valid API key."));
        }
        List<Object> found = new ArrayList<>();
        String[] words = params.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        for (Object item : (List<?>) readData("youtube-search")) {
            Map<?, ?> record = (Map<?, ?>) item;
            String title = Json.text(((Map<?, ?>) record.get("snippet")).get("title")).toLowerCase();
            String kind = Json.text(((Map<?, ?>) record.get("id")).get("kind"));
            if (kind.equals("youtube#" + params.getOrDefault("type", "video")) && Arrays.stream(words).allMatch(title::contains)) {
                found.add(item);
            }
        }
        int size = Integer.parseInt(params.getOrDefault("maxResults", "5"));
        String token = params.getOrDefault("pageToken", "");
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
}
