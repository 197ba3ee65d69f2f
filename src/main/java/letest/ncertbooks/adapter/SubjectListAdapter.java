/*
 * Feeds a RecyclerView of Book rows through the ads-aware base adapter, using one of two row
 * layouts chosen by showClasses. Chapter rows show a note, a colored circle, bookmark styling, a
 * view count and PDF-viewer buttons. Class rows show the title without its class prefix inside the
 * circle. Taps go to the item click listener or the delete listener, or go straight to the PDF
 * download screen or an info screen, depending on viewMode and isLocked. Search uses two lists:
 * allItems is the full copy set by setAllItems, and items is the shown list that SubjectFilter
 * rebuilds in place, while setSearchQuery only drives the orange title highlight.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.adapter.NativeAdsListAdapter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.model2.Book;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class SubjectListAdapter extends NativeAdsListAdapter {
    /**
     * Read once in the constructor from SupportUtil for the given activity; together with a
     * positive view count it decides whether the view-count label is shown.
     */
    private final boolean statsEnabled;

    public interface OnItemClickListener2 {
        void onItemClick(Book book);
    }

    public interface OnDeleteListener {
        void onDelete(Book book);
    }

    /**
     * Read at bind time to hide the delete icon and the PDF viewer row, and read again inside the
     * row-background click, so a change reaches most of a row only after it is rebound.
     */
    boolean isLocked = false;
    private SubjectFilter filter = new SubjectFilter();
    /**
     * The same list object passed to the constructor; getItemCount and binding read it, and
     * publishResults clears and refills it in place, so the caller's list changes with every
     * filter run.
     */
    private ArrayList<Book> items;
    /**
     * Source list for SubjectFilter; it stays empty until setAllItems is called.
     */
    private ArrayList<Book> allItems;
    private Activity activity;
    private int viewMode;
    private OnItemClickListener2 itemClickListener;
    private String category;
    private String subjectName;

    private String searchQuery = "";

    public Filter getSearchFilter() {
        return filter;
    }

    /**
     * Read only in onAbstractCreateViewHolder, so it must be set before holders are created;
     * holders that already exist keep the layout they were inflated with.
     */
    private boolean showClasses = false;

    public void setShowClasses(boolean show) {
        this.showClasses = show;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Replaces the contents with a shallow ArrayList clone, so later adds or removes on the
     * argument do not reach allItems, although the Book objects are shared. Call this before
     * filtering: with allItems empty, an empty query publishes an empty list.
     */
    public void setAllItems(ArrayList<Book> items) {
        allItems.clear();
        allItems.addAll((ArrayList<Book>) items.clone());
    }

    public void setSearchQuery(String searchQuery) {
        // Lowercased with the device locale so it compares with the title lowercased the same way
        // in highlightMatches; a null argument throws NullPointerException.
        this.searchQuery = searchQuery.toLowerCase(Locale.getDefault());
    }

    /**
     * viewMode 3 is the mode in which bookmarked rows get a delete icon and unlocked rows get the
     * Advanced and Basic PDF buttons.
     */
    public SubjectListAdapter(Activity activity, ArrayList<Book> items, int viewMode, OnItemClickListener2 itemClickListener, String category, String subjectName) {
        super(activity, items, R.layout.ads_native_unified_card, null);
        this.items = items;
        this.allItems = new ArrayList<>();
        this.activity = activity;
        this.viewMode = viewMode;
        this.subjectName = subjectName;
        this.itemClickListener = itemClickListener;
        this.category = category;
        this.statsEnabled = SupportUtil.isEnableStatsInCurrentFlavour(activity);
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }


    /**
     * Eight hex colors, parsed by Color.parseColor on each bind; the index comes from
     * pickRandomColorIndex.
     */
    private String colors[] = {
            "#13c4a5",
            "#10a4b8",
            "#8a63b3",
            "#3b5295",
            "#fdbd57",
            "#f6624e",
            "#e7486b",
            "#9c4274"};


    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows showClasses at the moment of the call; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(showClasses ? R.layout.list_classes : R.layout.list_subects, parent, false);
        if (showClasses)
            return new ClassViewHolder(view);

        else
            return new SubjectViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        // With a null list nothing is bound, and the holder keeps whatever it last showed.
        if (items == null) return;
        if (holder1 instanceof SubjectViewHolder) {
            SubjectViewHolder holder = (SubjectViewHolder) holder1;
            // The click handlers in SubjectViewHolder read this stored position.
            holder.position = position;
            // A null alias leaves numberText untouched.
            if ((items.get(position).getAlias()) != null) {
                holder.numberText.setText("" + items.get(position).getAlias());
            }

            holder.titleText.setText(items.get(position).getTitle());

            // Must follow setText, because highlightMatches builds its spans from the text already
            // in titleText.
            highlightMatches(holder, items.get(position).getTitle());
            // getNote must not be null here. The subtitle and divider are hidden for an empty note
            // and shown again otherwise, because a recycled row may have hidden them.
            if (items.get(position).getNote().equalsIgnoreCase("")) {
                holder.subtitleText.setVisibility(View.GONE);
                holder.nameDivider.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.nameDivider.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(items.get(position).getNote() + " . " + items.get(position).getSubtitle());
            }
            // The circle background must be a GradientDrawable or the cast throws; the index is
            // random on each bind, so a row can change color when it is rebound.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.colorCircle.getBackground();
            gradientDrawable.setColor(Color.parseColor(this.colors[pickRandomColorIndex()]));
            // Bookmarked rows get the downloaded-list card color and, only when viewMode is 3 and
            // the list is unlocked, the delete icon.
            if (items.get(position).isBookmarked()) {
                holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.themeDownloadedList));
                if (!isLocked && viewMode == 3) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            } else {
                holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.themePlaceHolderBackgroundCardColor));
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Visibility depends on getViewCount, but the number shown is getAnnotation formatted
            // into R.string.views.
            if (statsEnabled && items.get(position).getViewCount() > 0) {
                holder.viewCountText.setText(activity.getString(R.string.views, items.get(position).getAnnotation()));
                holder.viewCountText.setVisibility(View.VISIBLE);
            } else {
                holder.viewCountText.setVisibility(View.GONE);
            }
            // The listeners capture the bind-time position. Advanced and a row tap open the PDF
            // with showPageNumber true, and Basic opens it with false.
            if (viewMode == 3 && !isLocked) {
                holder.pdfViewerRow.setVisibility(View.VISIBLE);
                holder.advancedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppInitApplication.getAppInstance().getSubjectStore().logChapterButtonClick("Advance");
                        openPdf(position, true);
                    }
                });
                holder.basicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppInitApplication.getAppInstance().getSubjectStore().logChapterButtonClick("Basic");
                        openPdf(position, false);
                    }
                });
                holder.rowBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isLocked is read when the tap happens, so a list locked after binding
                        // sends row taps to the info screen.
                        if (!isLocked) {
                            AppInitApplication.getAppInstance().getSubjectStore().logChapterButtonClick("Default");
                            openPdf(position, true);
                        } else {
                            openInfoActivity(position);
                        }
                    }
                });
            } else {
                holder.pdfViewerRow.setVisibility(View.GONE);
                holder.pdfViewerRow.setVisibility(View.GONE);
            }
        } else if (holder1 instanceof ClassViewHolder) {
            ClassViewHolder holder = (ClassViewHolder) holder1;
            holder.position = position;
            holder.icon.setVisibility(View.GONE);
            holder.circleText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.circleText.setText(removeText(items.get(position).getTitle(), getClassPrefix(items.get(position).getTitle())));
            GradientDrawable gradientDrawable = (GradientDrawable) holder.colorCircle.getBackground();
            gradientDrawable.setColor(Color.parseColor(this.colors[pickRandomColorIndex()]));
            holder.classText.setText(items.get(position).getTitle());
        }

    }

    /**
     * String.replace removes every occurrence: the title "Class 10" with the prefix "Class " gives
     * "10" in the circle.
     */
    private String removeText(String title, String classPrefix) {
        return title.replace(classPrefix, "");
    }

    public void setCategory(String category) {
        this.category = category;
    }

    private void openPdf(int position, boolean showPageNumber) {
        // The size check drops taps whose captured position is no longer in the list; nothing
        // opens in that case.
        if (activity != null && items != null && items.size() > position) {


            String pdfLink;
            // A null or empty pdfPath falls back to the stored base URL plus "download-pdf/";
            // otherwise the book's own path is the prefix.
            if (TextUtils.isEmpty(items.get(position).getPdfPath())) {
                pdfLink = AppPreferences.getBaseUrl(AppInitApplication.getInstance()) + "download-pdf/";
            } else {
                pdfLink = items.get(position).getPdfPath();
            }
            // For example, the prefix "<base>download-pdf/", book id 42 and pdf "ch1.pdf" give
            // "<base>download-pdf/42/ch1.pdf".
            String fileUrl = pdfLink + items.get(position).getBookId()
                    + "/" + items.get(position).getPdf();

            // The argument after false is !showPageNumber, so Advanced passes false there and
            // Basic passes true.
            SupportUtil.openPdfDownloadActivity(activity, items.get(position).getBookId(),
                    items.get(position).getTitle(),
                    items.get(position).getPdf(), pdfLink, fileUrl, subjectName, false, !showPageNumber, items.get(position).getViewCount());


            AppInitApplication.getAppInstance().getSubjectStore().logChapterClicked(items.get(position).getBookId() + "", items.get(position).getTitle());

        }
    }

    /**
     * Checks in order "D.T. ED - ", then the escaped prefix, then falls back to "Class "; a null
     * title also gets "Class ".
     */
    private String getClassPrefix(String title) {
        if (title != null) {
            if (title.contains("D.T. ED - ")) {
                return "D.T. ED - ";
            } else if (title.contains("\u0915\u0915\u094d\u0937\u093e ")) {
                return "\u0915\u0915\u094d\u0937\u093e ";
            }
        }
        return "Class ";
    }

    private void openInfoActivity(int position) {
        // Sends the book's pdf field as the "des" extra, together with its title and id.
        if (activity != null && items != null && items.size() > position) {
            Intent mIntent = new Intent(activity, ImportantInfoDesActivity.class);
            mIntent.putExtra("des", items.get(position).getPdf());
            mIntent.putExtra("title", items.get(position).getTitle());
            mIntent.putExtra("id", items.get(position).getBookId());
            activity.startActivity(mIntent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds a new Random on each call and returns a value from 0 to 6 inclusive.
     */
    private int pickRandomColorIndex() {
        Random random = new Random();
        return random.nextInt(7);
    }

    /**
     * For each space-separated term, colors only the first occurrence in the lowercased title. For
     * example, the query "light" on "Light and Shadow" colors characters 0 to 5. An empty query
     * yields the term "", which matches at 0 with a zero-length span. Any exception is printed,
     * and the plain title stays set.
     */
    private void highlightMatches(SubjectViewHolder holder, String value) {
        try {
            value = value.toLowerCase(Locale.getDefault());
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.titleText.getText());
            String[] allSearchTerms = searchQuery.split(" ");
            for (String term : allSearchTerms) {
                if (value.contains(term)) {
                    int startIndex = value.indexOf(term);
                    int endIndex = startIndex + term.length();
                    spannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#E8970F")),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The same spannable collects every term's span, so each setText shows all
                    // spans added so far.
                    holder.titleText.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One onClick serves both the delete icon and the whole row; the view id tells them apart.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView numberText;
        private TextView titleText;
        private View nameDivider;
        private TextView subtitleText;
        private LinearLayout colorCircle;
        private LinearLayout pdfViewerRow;
        private LinearLayout rowBackground;
        private Button advancedButton;
        private Button basicButton;
        ImageView deleteButton;
        public int position;
        private CardView cardView;
        private TextView viewCountText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_class_circle_text);
            titleText = itemView.findViewById(R.id.tv_class_text);
            nameDivider = itemView.findViewById(R.id.v_class_name);
            subtitleText = itemView.findViewById(R.id.tv_class_name);
            colorCircle = itemView.findViewById(R.id.ll_circle_color);
            pdfViewerRow = itemView.findViewById(R.id.ll_checkpdfviwer);
            rowBackground = itemView.findViewById(R.id.ll_background);
            advancedButton = itemView.findViewById(R.id.btn_advancedviewer);
            basicButton = itemView.findViewById(R.id.btn_basicviewer);
            deleteButton = itemView.findViewById(R.id.iv_delete_pdf);
            viewCountText = itemView.findViewById(R.id.tv_view_count);
            // Registered before cardView is looked up; the holder is also the row listener below.
            deleteButton.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.cardview1);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The delete path checks that position is in range, while the item-click path below
            // indexes items without that check.
            if (view.getId() == R.id.iv_delete_pdf
                    && items != null && items.size() > position
                    && position >= 0) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(items.get(position));
                }
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        }
    }

    /**
     * Holder for the class layout; a row tap passes the Book at the bind-time position to
     * itemClickListener.
     */
    public class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        private TextView circleText;
        private TextView classText;
        private View colorCircle;
        public ImageView icon;

        public ClassViewHolder(View view) {
            super(view);
            circleText = view.findViewById(R.id.tv_class_circle_text);
            classText = view.findViewById(R.id.tv_class_text);
            colorCircle = view.findViewById(R.id.ll_circle_color);
            icon = view.findViewById(R.id.iv_class_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so allItems is read off the UI thread.
     */
    private class SubjectFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            // toLowerCase() uses the default locale, as does the title comparison below.
            String filterPattern = filterString.toString().toLowerCase();

            FilterResults results = new Filter.FilterResults();
            int count = allItems.size();

            final ArrayList<Book> nList = new ArrayList<Book>(count);

            // A non-empty pattern keeps books whose lowercased title contains it as a substring.
            if (!filterPattern.equals("")) {
                String filterableString;
                Book headerItem = null;
                for (Book book : allItems) {
                    // Items with model id 1 are never matched by title; if there are several, the
                    // last one seen is the one kept.
                    if (book.getModelId() == 1) {
                        headerItem = book;
                        continue;
                    }
                    filterableString = book.getTitle();
                    if (filterableString.toLowerCase().contains(filterPattern)) {
                        nList.add(book);
                    }
                }
                // the item with model id 1 is kept in the second place of results that have a first
                if (headerItem != null && nList.size() >= 1) {
                    // For example, matches [A, B] with header H become [A, H, B], one match [A]
                    // becomes [A, H], and no matches give an empty list without H.
                    nList.add(1, headerItem);
                }
                results.values = nList;
                results.count = nList.size();

            } else {
                // An empty pattern returns the allItems object itself, which publishResults then
                // copies into items.
                results.values = allItems;
                results.count = allItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // items is emptied and redrawn first, then refilled and redrawn a second time when
            // results carry a list.
            items.clear();
            notifyDataSetChanged();
            if (results.values != null) {
                items.addAll((ArrayList<Book>) results.values);
                notifyDataSetChanged();
            }
        }
    }

}
