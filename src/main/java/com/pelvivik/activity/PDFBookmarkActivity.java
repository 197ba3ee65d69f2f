/*
 * Shows one list screen with two possible sources, chosen by an intent flag: the bookmark rows
 * from PDFBookmarkDAO, or the history entries whose PDF file is still in storage. The list is
 * rebuilt in each onResume, so coming back from the viewer picks up bookmarks changed there. A
 * single adapter reads the shared items list and picks its row kind by the same flag. In
 * downloaded mode it shows history rows; otherwise it shows two-line rows that open the viewer.
 */
package com.pelvivik.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.pelvivik.AppResources;
import com.pelvivik.PdfHistoryStore;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.model.PDFModel;
import com.pelvivik.model.holder.HistoryViewHolder;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bookmarked PDFs, each opening in the viewer with its bookmarks; with
 * "is_show_downloaded_list" it lists the downloaded PDFs from the reading history instead.
 */
public class PDFBookmarkActivity extends AppCompatActivity {

    /**
     * Rows the adapter shows. They are cleared and refilled in each onResume, and a history row
     * that reports a removal shrinks the list in place.
     */
    private final List<HistoryModelResponse> items = new ArrayList<>();
    private boolean isShowDownloadedList;
    /**
     * Created with the field, so it exists before onCreate attaches it to the list.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.pdf_activity_bookmark);
        // Read once in onCreate. onResume and the adapter both branch on it, so the row kind stays
        // fixed for the activity's life.
        isShowDownloadedList = getIntent().getBooleanExtra("is_show_downloaded_list", false);
        setTitle(isShowDownloadedList ? AppResources.StringRes.pdf_downloads : AppResources.StringRes.pdf_bookmarks);
        RecyclerView listView = findViewById(AppResources.IdRes.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        if (isShowDownloadedList) {
            // File names found in storage. A history entry counts as downloaded only when its
            // model's pdf name is in this list, so an entry for a file that has since been deleted
            // is dropped.
            List<String> files = PDFFileUtil.getStorageFileList(this);
            for (HistoryModelResponse item : new PdfHistoryStore(this).loadHistory(true)) {
                PDFModel model = item.getJsonModel(new TypeToken<PDFModel>() {
                });
                // An entry whose JSON does not parse into a PDFModel gives null and is skipped
                // rather than shown.
                if (model != null && files.contains(model.getPdf())) {
                    items.add(item);
                }
            }
        } else {
            items.addAll(PdfViewerManager.getInstance().getDatabase(this).pdfBookmarkDAO().getBookmarks());
        }
        // A full refresh is needed because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (isShowDownloadedList) {
                // The callback receives the row's position. Removing it from items before
                // notifyItemRemoved keeps getItemCount equal to the rows on screen.
                return new HistoryViewHolder(inflater.inflate(AppResources.LayoutRes.pdf_item_history, parent, false), position -> {
                    items.remove(position);
                    notifyItemRemoved(position);
                });
            }
            // An anonymous subclass is required because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final HistoryModelResponse item = items.get(position);
            if (holder instanceof HistoryViewHolder) {
                ((HistoryViewHolder) holder).bind(item);
                return;
            }
            // Bookmark rows show the title in text1 and the page list from the sub-title in text2,
            // with a space added after each comma. For example, "2,5" shows as "2, 5" inside the
            // pdf_bookmark_pages text.
            View view = holder.itemView;
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(getString(
                    AppResources.StringRes.pdf_bookmark_pages, item.getSubTitle().replace(",", ", ")));
            // The stored JSON is parsed again on each tap into the model handed to the viewer.
            view.setOnClickListener(v -> PdfViewerManager.openViewerForModelWithBookmarkDialog(PDFBookmarkActivity.this,
                    item.getJsonModel(new TypeToken<PDFModel>() {
                    }), true));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
