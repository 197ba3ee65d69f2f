package letest.ncertbooks.history;

import android.content.Context;
import android.content.Intent;

import com.alrelor.adapter.YTVideoModel;
import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.helper.util.GsonParser;
import com.landelio.listeners.MCQCallback;
import com.pelvivik.PdfHistoryStore;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.history.store.HistoryDao;
import letest.ncertbooks.utils.Logger;

/**
 * The user's study history in one list: tests (types 3 and 4) from the MCQ library, PDFs (type 2)
 * from the PDF library, and articles (5) and videos (6) from the app's own history table.
 */
public class HistoryManager {
    public static final int ITEM_TYPE_ARTICLE = 5;
    public static final int ITEM_TYPE_VIDEO = 6;

    private static HistoryManager instance;
    private final Context context;
    private final HistoryDao historyDao;

    private HistoryManager(Context context) {
        // The application context is stored, so the static instance keeps no screen alive.
        this.context = context.getApplicationContext();
        historyDao = new HistoryDao(this.context);
    }

    public static HistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryManager(context);
        }
        return instance;
    }

    /**
     * Saves a watched video, off the main thread; the callback gets true on the main thread.
     */
    public void addVideoToHistory(YTVideoModel video, TaskRunner.Callback<Boolean> callback) {
        HistoryModelResponse item = new HistoryModelResponse();
        // The same video always gets the same id. A video without an id gets 0.
        item.setId(video.getVideoId() == null ? 0 : video.getVideoId().hashCode());
        item.setTitle(video.getTitle());
        item.setItemType(ITEM_TYPE_VIDEO);
        item.setVideo(video.getVideoId());
        item.setImage(video.getImage());
        // The whole model is saved, and openHistoryItem reads it back.
        item.setJsonData(GsonParser.getGson().toJson(video));
        save(item, callback);
    }

    /**
     * Saves an article or update that a reader shows, off the main thread. Its data is the
     * reader's intent as a URI, so that a tap opens the reader again as it was opened.
     */
    public void addArticleToHistory(Intent reader, String title) {
        HistoryModelResponse item = new HistoryModelResponse();
        // A missing extra gives 0.
        item.setId(reader.getIntExtra("id", 0));
        item.setCatId(reader.getIntExtra("cat_id", 0));
        item.setTitle(title);
        item.setItemType(ITEM_TYPE_ARTICLE);
        // The intent: URI keeps the target and the extras of simple types, so parseUri can rebuild
        // the intent.
        item.setJsonData(reader.toUri(Intent.URI_INTENT_SCHEME));
        save(item, null);
    }

    private void save(HistoryModelResponse item, TaskRunner.Callback<Boolean> callback) {
        TaskRunner.getInstance().executeAsync(() -> {
            historyDao.runInTransaction(() -> {
                historyDao.insert(item);
                return null;
            });
            // The result is true once the insert has run.
            return true;
        }, callback);
    }

    /**
     * All history, newest first within each source. Runs on the calling thread.
     */
    public List<HistoryModelResponse> loadHistory() {
        List<HistoryModelResponse> list = new ArrayList<>();
        // Articles and videos are read in one transaction, so they agree with each other.
        historyDao.runInTransaction(() -> {
            list.addAll(historyDao.loadByType(true, ITEM_TYPE_ARTICLE));
            list.addAll(historyDao.loadByType(true, ITEM_TYPE_VIDEO));
            return null;
        });
        // The list is grouped by source (articles, videos, tests, PDFs) and is not sorted by time
        // across sources.
        list.addAll(McqApplication.getInstance().getMcqCore().getHistory(false));
        list.addAll(new PdfHistoryStore(context).loadHistory(true));
        return list;
    }

    /**
     * Deletes an article or video entry off the main thread; the callback gets true.
     */
    public void removeHistoryItem(HistoryModelResponse item, MCQCallback callback) {
        TaskRunner.getInstance().executeAsync(() -> {
            historyDao.runInTransaction(() -> {
                // Only rows of the app's own table (articles, videos) are deleted. Test and PDF
                // entries stay.
                historyDao.deleteByIdAndType(item.getAutoId(), item.getItemType());
                return null;
            });
            return true;
        }, result -> callback.onCallback(result));
    }

    /**
     * Opens an article again in its reader, or plays a video again.
     */
    public static void openHistoryItem(Context context, HistoryModelResponse item) {
        if (item.getItemType() == ITEM_TYPE_ARTICLE) {
            try {
                context.startActivity(Intent.parseUri(item.getJsonData(), Intent.URI_INTENT_SCHEME));
            } catch (URISyntaxException e) {
                // A stored URI that can't be parsed goes only to the log.
                Logger.e("HistoryManager", e.toString());
            }
        } else if (item.getItemType() == ITEM_TYPE_VIDEO) {
            // This rebuilds the model saved by addVideoToHistory. Other item types open nothing
            // here.
            YTVideoModel video = item.getJsonModel(new TypeToken<YTVideoModel>() {
            });
            McqApplication.getInstance().playVideo(context, video);
        }
    }
}
