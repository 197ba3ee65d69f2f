/*
 * Shows one card per PageInfo in the given list. Each card renders the entry's name as HTML and
 * has share and copy buttons that act on the same text with the markup stripped. Binding the last
 * position calls the listener's refresh, so more entries can be appended to the same list.
 */
package letest.ncertbooks.news.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The quotes tab's cards: each shows its HTML quote with share and copy, as the home carousel
 * does. Binding the last card asks the listener for more quotes.
 */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder> {
    private final Context context;
    /**
     * The constructor stores the caller's list itself, so entries added to it elsewhere appear
     * only after a notify call on this adapter.
     */
    private final ArrayList<PageInfo> quotes;
    private final ArticleLoadListener listener;

    public QuotesAdapter(Context context, ArrayList<PageInfo> quotes, ArticleLoadListener listener) {
        this.context = context;
        this.quotes = quotes;
        this.listener = listener;
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        // The HTML is parsed twice. toString here drops the markup so share and copy get plain
        // characters, while the next line keeps the styled form for display.
        final String quote = Html.fromHtml(quotes.get(position).getName()).toString();
        holder.quoteText.setText(Html.fromHtml(quotes.get(position).getName()));
        holder.itemView.findViewById(R.id.ll_share).setOnClickListener(v -> SupportUtil.share(quote, context));
        holder.itemView.findViewById(R.id.ll_copy).setOnClickListener(v -> SupportUtil.copyText(context, quote));
        // This runs on every bind of the last position, not just once. Scrolling back to the end
        // calls refresh again, a one-item list calls it at its first bind, and an empty list never
        // calls it.
        if (listener != null && position == quotes.size() - 1) {
            listener.refresh();
        }
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    static class QuoteViewHolder extends RecyclerView.ViewHolder {
        final TextView quoteText;

        QuoteViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.tv_quote_text);
        }
    }

    public interface ArticleLoadListener {
        void refresh();
    }
}
