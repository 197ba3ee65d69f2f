package server;

import server.ContentServer.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Computed answers of the app's news side for the content server stand-in: the daily updates of
 * the asked categories a page at a time, newest first below max_content_id (the page size is the
 * data file's limit_count), and the result page of one board category (a single object); the
 * contents (quotes, notes) of a category and their ids, newest first below max_content_id, and
 * the contents of the ids of id_array ("[102, 101]").
 */
final class NewsHooks {

    static final String UPDATES = "get-ncrt-daily-updates-v4";
    static final String BOARD_RESULT = "get-result-by-category-id";
    static final String CONTENTS_BY_IDS = "get-content-by-product-ids-array";

    private NewsHooks() {
    }

    @SuppressWarnings("unchecked")
    static void add(ContentServer server) {
        server.addHook(UPDATES, (p, s) -> {
            Map<String, Object> data = (Map<String, Object>) s.readData(UPDATES);
            List<String> ids = Arrays.asList(p.get("ids").split(","));
            long below = Long.parseLong(p.get("max_content_id"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Object item : (List<Object>) data.get("data")) {
                Map<String, Object> update = (Map<String, Object>) item;
                if (ids.contains(Json.text(update.get("category_id"))) && number(update) < below) {
                    page.add(update);
                }
            }
            page.sort(Comparator.comparingLong(NewsHooks::number).reversed());
            int size = ((Number) data.get("limit_count")).intValue();
            return Json.map("limit_count", size, "data", page.subList(0, Math.min(size, page.size())));
        });
        server.addHook(BOARD_RESULT, (p, s) -> {
            for (Object item : (List<Object>) ((Map<String, Object>) s.readData(BOARD_RESULT)).get("data")) {
                if (Json.text(((Map<String, Object>) item).get("category_id")).equals(p.get("category_id"))) {
                    return Json.map("data", item);
                }
            }
            return null;
        });
        for (String endpoint : new String[]{"get-next-content-by-cat-id", "get-content-id-and-subcat-ids-by-cat-id"}) {
            server.addHook(endpoint, (p, s) -> {
                Map<String, Object> page = records(s, endpoint, r -> Json.text(r.get("category_id")).equals(p.get("id"))
                        && number(r) < Long.parseLong(p.get("max_content_id")));
                ((List<Map<String, Object>>) page.get("data")).sort(Comparator.comparingLong(NewsHooks::number).reversed());
                return page;
            });
        }
        server.addHook(CONTENTS_BY_IDS, (p, s) -> {
            List<String> ids = Arrays.asList(p.get("id_array").replaceAll("[\\[\\] ]", "").split(","));
            return records(s, CONTENTS_BY_IDS, r -> ids.contains(Json.text(r.get("id"))));
        });
    }

    /**
     * @return the data file's answer with only the records of its "data" that pass
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> records(ContentServer server, String endpoint, Predicate<Map<String, Object>> keep) throws IOException {
        Map<String, Object> data = (Map<String, Object>) server.readData(endpoint);
        ((List<Map<String, Object>>) data.get("data")).removeIf(keep.negate());
        return data;
    }

    private static long number(Map<String, Object> record) {
        return Long.parseLong(Json.text(record.get("id")));
    }
}
