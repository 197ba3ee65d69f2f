/*
 * Shows the mixed history list of MCQ, PDF, article and video entries in one RecyclerView and
 * narrows it by type and title text. allItems holds the full set and displayedItems the shown
 * rows. The Filter builds a new list from allItems using the current filterType and the constraint
 * string, then replaces displayedItems on publish and reports the new count. Each item's type
 * number picks the layout and holder, and after binding the title is coloured where it contains
 * words of searchQuery. setItems and setFilterType only store state, and the rows change only
 * after getFilter().filter(...) runs.
 */
package letest.ncertbooks.history.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import letest.ncertbooks.history.store.HistoryFilterType;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * The constructor's list, kept as the same object rather than a copy; publishing filter
     * results clears and refills it, so the caller's list changes too.
     */
    private final List<HistoryModelResponse> displayedItems;
    /**
     * Copy of the constructor list that each filter pass reads from; it keeps all entries while
     * displayedItems holds only the matches.
     */
    public final ArrayList<HistoryModelResponse> allItems;
    private final Response.OnDeleteListener deleteListener;
    private HistoryFilterType filterType = HistoryFilterType.FILTER_TYPE_ALL;
    /**
     * Optional; while null, counts after filtering are not reported.
     */
    private OnCountChangedListener countListener;

    /**
     * Lower-cased query used only for highlighting titles, while matching uses the constraint
     * passed to the filter.
     */
    private String searchQuery;

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    public HistoryAdapter(List<HistoryModelResponse> items, Response.OnDeleteListener deleteListener) {
        displayedItems = items;
        this.deleteListener = deleteListener;
        allItems = new ArrayList<>(items);
    }

    /**
     * Replaces the source set only; the displayed rows stay the same until the next filter pass.
     */
    public void setItems(List<HistoryModelResponse> list) {
        allItems.clear();
        allItems.addAll(list);
    }

    /**
     * Lower-cased with the default locale, as the titles are in highlightText, so the substring
     * search compares like with like; s must not be null.
     */
    public void setSearchQuery(String s) {
        searchQuery = s.toLowerCase(Locale.getDefault());
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's type number, which onCreateViewHolder maps to a layout and
        // holder.
        return displayedItems.get(position).getItemType();
    }

    // Item types: 3 and 4 are MCQ, 2 is PDF, 5 is article, 6 is video
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3 || viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_history, parent, false);
            return new com.landelio.adapter.history.HistoryViewHolder(view, deleteListener);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_item_history, parent, false);
            return new com.pelvivik.model.holder.HistoryViewHolder(view, deleteListener);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.updates_article_item_history, parent, false);
            return new ArticleViewHolder(view, deleteListener);
        }  else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_item_history, parent, false);
            return new VideoViewHolder(view, deleteListener);
        } else {
            // Any other type number falls back to the MCQ layout and holder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mcq_item_history, parent, false);
            return new com.landelio.adapter.history.HistoryViewHolder(view, deleteListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryModelResponse history = displayedItems.get(position);
        if (holder instanceof com.landelio.adapter.history.HistoryViewHolder) {
            ((com.landelio.adapter.history.HistoryViewHolder) holder).bind(history);
            // Each branch binds before highlighting because highlightText wraps the text that bind
            // already put in titleView.
            highlightText(((com.landelio.adapter.history.HistoryViewHolder) holder).titleView, history.getTitle());
        } else if (holder instanceof com.pelvivik.model.holder.HistoryViewHolder) {
            ((com.pelvivik.model.holder.HistoryViewHolder) holder).bind(history);
            highlightText(((com.pelvivik.model.holder.HistoryViewHolder) holder).titleView, history.getTitle());
        } else if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind(history);
            highlightText(((ArticleViewHolder) holder).titleView, history.getTitle());
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(history);
            highlightText(((VideoViewHolder) holder).titleView, history.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }
    public void setFilterType(HistoryFilterType type) {
        // Takes effect on the next filter pass only.
        filterType = type;
    }
    /* -------------------------- Filterable -------------------------- */


    @Override
    public Filter getFilter() {
        return filter;
    }
    private final Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs this on a worker thread, so it builds a fresh list, and
            // displayedItems is changed only in publishResults on the UI thread.
            FilterResults results = new FilterResults();
            String query = "";
            if (constraint != null) {
                // Example: the constraint " Map " becomes "map"; a null or blank constraint leaves
                // an empty query, which keeps every item of the chosen type.
                query = constraint.toString().toLowerCase().trim();
            }
            List<HistoryModelResponse> filteredList = new ArrayList<>();
            try {
                // A type case keeps only items with its type number and, when the query is not
                // empty, only those whose lower-cased title contains it. For example, with
                // FILTER_TYPE_PDF and "map", a type 2 item titled "World Maps" is kept and a type
                // 5 item with the same title is not.
                switch (filterType) {

                    case FILTER_TYPE_MCQ:
                        for (HistoryModelResponse item : allItems) {
                            if (item.getItemType() == 3
                                    || item.getItemType() == 4) {

                                if (query.length() > 0) {
                                    if (item.getTitle().toLowerCase().contains(query)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;

                    case FILTER_TYPE_PDF:
                        for (HistoryModelResponse item : allItems) {
                            if (item.getItemType() == 2) {

                                if (query.length() > 0) {
                                    if (item.getTitle().toLowerCase().contains(query)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;
                    case FILTER_TYPE_UPDATES_ARTICLE:
                        for (HistoryModelResponse item : allItems) {
                            if (item.getItemType() == 5) {

                                if (query.length() > 0) {
                                    if (item.getTitle().toLowerCase().contains(query)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;
                    case FILTER_TYPE_VIDEOS:
                        for (HistoryModelResponse item : allItems) {
                            if (item.getItemType() == 6) {

                                if (query.length() > 0) {
                                    if (item.getTitle().toLowerCase().contains(query)) {
                                        filteredList.add(item);
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                        }
                        break;

                    // ALL and any other value skip the type check and test the title alone.
                    case FILTER_TYPE_ALL:
                    default:
                        if (query.length() > 0) {
                            for (HistoryModelResponse item : allItems) {
                                if (item.getTitle().toLowerCase().contains(query)) {
                                    filteredList.add(item);
                                }
                            }
                        } else {
                            filteredList.addAll(allItems);
                        }
                        break;
                }
            } catch (Exception e) {
                // An exception, such as a null title during matching, is printed, and the items
                // gathered before it are still returned.
                e.printStackTrace();
            }
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Clears first, so the list stays empty when results.values is null.
                displayedItems.clear();
                notifyDataSetChanged();

                if (results.values != null) {
                    displayedItems.addAll((List<HistoryModelResponse>) results.values);
                    notifyDataSetChanged();
                }

                if (countListener != null) {
                    // Reports the number of displayed rows after the change, e.g. 3 when three
                    // titles matched.
                    countListener.onCountChanged(getItemCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void setCountListener(OnCountChangedListener listener) {
        countListener = listener;
    }




    /**
     * Colours the first occurrence of each space-separated query word in the title. For example,
     * the query "cell bio" on "Cell Biology" colours characters 0 to 4 and 5 to 8.
     */
    private void highlightText(TextView textView, String s) {
        try {
            if (searchQuery == null || searchQuery.equals("")) {
                Spannable.Factory.getInstance().newSpannable(textView.getText());
                return;
            }

            String lowerCaseTitle = s.toLowerCase(Locale.getDefault());
            Spannable spannableTitle = Spannable.Factory.getInstance().newSpannable(textView.getText());

            // Splitting on a single space lets each word match on its own, in any order.
            String[] splitSearched = searchQuery.split(" ");

            for (String str : splitSearched) {
                if (lowerCaseTitle.contains(str)) {
                    // Indices come from the lower-cased title and are applied to the text already
                    // shown in the view.
                    int indexStart = lowerCaseTitle.indexOf(str);
                    int indexEnd = indexStart + str.length();
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#E8970F")), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Runs after each matching word, so the view shows the spans added so far.
                    textView.setText(spannableTitle, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
