/*
 * Shows help questions as an expandable list in which at most one row is open. The caller sets
 * selectedPos and isSelection and then notifies the adapter; the adapter never changes the
 * selection itself, and clicks only report the row's position. When a row binds, the question text
 * passes through the database's removePadding and then fromHtml. The matching row gets its answer
 * loaded into a WebView and a collapse icon, and every other row is collapsed.
 */
package gk.lorrara.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.HelpQuestionBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class HelpQuestionAdapter extends RecyclerView.Adapter<HelpQuestionAdapter.ViewHolder> {
    /**
     * While false every row is collapsed, whatever selectedPos holds.
     */
    private boolean isSelection=false;
    /**
     * Index of the expanded row; only read while isSelection is true.
     */
    private int selectedPos;
    private List<HelpQuestionBean> children;
    private OnCustomClick onCustomClick;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView tvTitle;
        ImageView imageView;
        WebView webView;
        View vBottom;
        @Override
        public void onClick(View v) {
            onCustomClick.onCustomClick(position);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResourceIds.ViewIds.ivExpand);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            webView = itemView.findViewById(ResourceIds.ViewIds.webViewAnswer);
            vBottom = itemView.findViewById(ResourceIds.ViewIds.vBottom);
            itemView.setOnClickListener(this);
        }
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
    public void setIsSelection(boolean isSelection) {
        this.isSelection = isSelection;
    }

    public boolean isSelection() {
        return isSelection;
    }

    public HelpQuestionAdapter(List<HelpQuestionBean> children, OnCustomClick onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemHelpQuestion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.position = position;
        HelpQuestionBean bean = children.get(position);
        // Binding is skipped when the bean or the PaidManager instance is null.
        if (bean != null&& PaidManager.getInstance()!=null) {
            holder.tvTitle.setText(SupportUtil.fromHtml(PaidManager.getInstance().getDatabase().removePadding(bean.getQuestion())));
            if (isSelection&&position==selectedPos){
                // The answer is loaded only into the expanded row; a collapsed row just hides
                // vBottom.
                setDataWebView(holder.webView,bean.getAnswer());
                holder.imageView.setImageResource(ResourceIds.DrawableIds.icCollapse);
                holder.vBottom.setVisibility(View.VISIBLE);
            }else {
                holder.vBottom.setVisibility(View.GONE);
                holder.imageView.setImageResource(ResourceIds.DrawableIds.icExpand);
            }
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }
    /**
     * Enables JavaScript and zoom, hides the on-screen zoom buttons, wraps the answer in a styled
     * page and loads it as UTF-8 HTML with a fixed base URL.
     */
    public void setDataWebView(final WebView webView, String data) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // "#030" is CSS shorthand for #003300, a dark green used as the answer's text color.
        data =htmlData(data, "#030");
        webView.loadDataWithBaseURL("http://localhost", data, "text/html", "UTF-8", null);

    }

    /**
     * Inserts data as raw HTML into the body, with a style that sets the text color and a large
     * font size.
     */
    private String htmlData(String data, String color) {
        return  ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">" + "body{color: " + color + "; font-size:large; }"
                + "</style>"
                + "<head><body>"+data+"</body></html>");
       }

    public interface OnCustomClick {
        void onCustomClick(int pos);
    }
}
