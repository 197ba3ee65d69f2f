package letest.ncertbooks;

import com.helper.task.TaskRunner;

import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.ContentItem;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * The reader of a daily update ("id", "cat_id"), as the important-info reader shows its notes:
 * the update stored on the device, else the one the server sends for that id, under its own
 * title. Reading it marks its notification read.
 */
public class DailyUpdateFullDesActivity extends ImportantInfoDesActivity {

    /**
     * The full URL of a daily update's image: the images folder beside the content API.
     */
    public static String buildImageUrl(String image) {
        // A base ending in api/v7/ loses that part, then gains uploads/images/ and the image name.
        return AppPreferences.getBaseUrl(AppInitApplication.getInstance()).replace("api/v7/", "") + "uploads/images/" + image;
    }

    @Override
    public void loadContent() {
        // The first load may fetch from the server once.
        loadUpdate(true);
    }

    private void loadUpdate(boolean fetchWhenMissing) {
        // A missing extra reads as id 0.
        int id = getIntent().getIntExtra("id", 0);
        TaskRunner.getInstance().executeAsync(() -> {
            ContentItem item = new ContentItem();
            NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
            database.runInTransaction(() -> {
                database.loadDailyUpdate(item, id);
                return null;
            });
            return item;
        }, item -> {
            // A null id means the local store has no update under this id.
            if (item.getId() != null) {
                title = item.getTitle();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(item.getTitle());
                }
                onCustomResponse(true, item.getDescription());
            } else if (fetchWhenMissing) {
                // The fetch is expected to store the update. Loading again with false stops the
                // fetch from repeating if the server sends nothing for this id.
                NetworkUtil.fetchDailyUpdatesID(this, id, (success, result) -> {
                    if (success) {
                        loadUpdate(false);
                    }
                });
            }
        });
    }
}
