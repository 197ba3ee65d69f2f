/*
 * Pages through quotes stored as HTML in PageInfo names, giving each page share, copy and
 * tap-to-expand actions. instantiateItem inflates and fills a page, adds it to the container and
 * returns the view itself as the page key; isViewFromObject and destroyItem rely on that key.
 * Binding the last position notifies an optional OnLastItemListener. No state is saved or
 * restored: saveState returns null and restoreState does nothing.
 */
package letest.ncertbooks.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.utils.SupportUtil;

public class QuotePagerAdapter extends PagerAdapter {
    private ArrayList<PageInfo> quotes;
    private LayoutInflater inflater;
    private OnLastItemListener lastItemListener;
    private Context context;

    public void restoreState(final Parcelable parcelable, final ClassLoader classLoader) {
    }

    public QuotePagerAdapter(final Context context, final ArrayList<PageInfo> arrayList, final OnLastItemListener lastItemListener) {
        this.context = context;
        this.quotes = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.lastItemListener = lastItemListener;
    }

    public void destroyItem(final ViewGroup viewGroup, final int position, final Object o) {
        // The key returned by instantiateItem is the page view, so it can be removed directly.
        viewGroup.removeView((View) o);
    }

    public int getCount() {
        return this.quotes.size();
    }

    public Object instantiateItem(final ViewGroup viewGroup, final int position) {
        final View view = this.inflater.inflate(R.layout.slidingimages_layout, viewGroup, false);
        assert view != null;
        final TextView quoteTextView = view.findViewById(R.id.tv_quote_text);

        final LinearLayout shareLayout = view.findViewById(R.id.ll_share);
        final LinearLayout copyLayout = view.findViewById(R.id.ll_copy);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Html.fromHtml(...).toString() drops the markup, so the shared text is plain.
                SupportUtil.share(Html.fromHtml(quotes.get(position).getName()).toString(), QuotePagerAdapter.this.context);
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SupportUtil.copyText(QuotePagerAdapter.this.context, Html.fromHtml(quotes.get(position).getName()).toString());
            }
        });
        quoteTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View clickedView) {
                // The page root is passed so that showFullQuote can find its anchor layout inside
                // it.
                QuotePagerAdapter.this.showFullQuote(view, "" + quotes.get(position).getName());
            }
        });
        quoteTextView.setText(Html.fromHtml(this.quotes.get(position).getName()));
        // The container must hold the page view before the view is returned as its key.
        viewGroup.addView(view, 0);
        // Fires when the final page is built; with 5 quotes, that is position 4. ViewPager builds
        // neighbouring pages ahead of display, so this can fire before the last page is on screen.
        if (this.lastItemListener != null && position == this.quotes.size() - 1) {
            this.lastItemListener.onLastItemBound();
        }
        return view;
    }

    public boolean isViewFromObject(final View view, final Object o) {
        // Matches because the page view itself serves as the key.
        return view.equals(o);
    }

    public Parcelable saveState() {
        return null;
    }

    public void showFullQuote(final View view, final String text) {
        final LinearLayout linearLayout = view.findViewById(R.id.activity_main_layout);
        // -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable so it
        // takes input while shown.
        final PopupWindow popupWindow = new PopupWindow(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window, null), -2, -2, true);
        ((TextView) popupWindow.getContentView().findViewById(R.id.tv_full_quote)).setText(Html.fromHtml(text));
        // activity_main_layout must exist in the page layout; it anchors the popup, which is
        // centered in its window.
        popupWindow.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Any touch on the popup content closes it and consumes the event.
                popupWindow.dismiss();
                return true;
            }
        });
    }

    public interface OnLastItemListener {
        void onLastItemBound();
    }
}
