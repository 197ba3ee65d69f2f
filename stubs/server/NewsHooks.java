package server;

import server.ContentServer.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Computed answers of the app's news side for the content server stand-in: the daily updates of
 * the asked categories a page at a time, newest first below max_content_id (the page size is the
 * data file's limit_count), and the result page of one board category (a single object).
 */
final class NewsHooks {

    static final String UPDATES = "get-ncrt-daily-updates-v4";
    static final String BOARD_RESULT = "get-result-by-category-id";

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
    }

    private static long number(Map<String, Object> record) {
        return Long.parseLong(Json.text(record.get("id")));
    }
}
