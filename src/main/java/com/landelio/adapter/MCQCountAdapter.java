/*
 * Builds the numbered question cells of a test, one per index up to totalQue, each labelled with
 * its 1-based number. Each cell is colored by the answer state stored in dataAns at the same
 * index, and the cell at count-1 shows a marker. In list mode, when beans were supplied, a cell
 * also renders its question HTML in a WebView. Taps on a cell or its WebView report the index
 * through OnItemClick. The first constructor leaves data null, so its cells never show a WebView.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.AppResources.ColorRes;
import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

public class MCQCountAdapter extends RecyclerView.Adapter<MCQCountAdapter.MyViewHolder> {

    /**
     * This works as a 1-based current-question number. For example, count 3 makes only the cell at
     * index 2 show vPosition.
     */
    private int count;
    /**
     * The item count comes from totalQue, not from dataAns or data. In list mode, data therefore
     * needs at least totalQue entries.
     */
    private int totalQue;
    private OnItemClick onItemClick;
    private ArrayList<Integer> dataAns;
    private boolean seeAnswer;
    private Boolean isGridView = true;
    private ArrayList<MCQBaseMockTestBean> data = null;

    private final String textColor;
    private final String bgColor;

    public MCQCountAdapter(Context context, int count, int totalQue, OnItemClick onItemClick, ArrayList<Integer> dataAns, boolean seeAnswer) {
        this.count = count;
        this.totalQue = totalQue;
        this.onItemClick = onItemClick;
        this.dataAns = dataAns;
        this.seeAnswer = seeAnswer;
        textColor = MCQUtil.getColor(context, ColorRes.textColor);
        bgColor = MCQUtil.getColor(context, ColorRes.webViewBackground);
    }

    public MCQCountAdapter(Context context, Boolean isGridView, ArrayList<MCQBaseMockTestBean> data, int count, int totalQue, OnItemClick onItemClick, ArrayList<Integer> dataAns, boolean seeAnswer) {
        this.isGridView = isGridView;
        this.data = data;
        this.count = count;
        this.totalQue = totalQue;
        this.onItemClick = onItemClick;
        this.dataAns = dataAns;
        this.seeAnswer = seeAnswer;

        textColor = MCQUtil.getColor(context, ColorRes.textColor);
        bgColor = MCQUtil.getColor(context, ColorRes.webViewBackground);
    }

    /**
     * This only changes the field, so rows switch mode the next time they are bound.
     */
    public void setGridView(boolean gridView) {
        isGridView = gridView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.countListItem, parent, false);
        // The view type is passed as index. It is always 0 because getItemViewType is not
        // overridden, so every holder records the title's starting text color.
        return new MyViewHolder(v, i, onItemClick);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Labels are 1-based, so index 0 shows "1".
        String name = (i + 1) + "";
        holder.title.setText(name);
        handleMode(i, holder.title);
        holder.position = i;
        holder.vPosition.setVisibility(i == count - 1 ? View.VISIBLE : View.GONE);
        // The WebView is hidden in grid mode, and also in list mode when no beans were given.
        if (isGridView) {
            holder.wvDetail.setVisibility(View.GONE);
        } else if (data == null) {
            holder.wvDetail.setVisibility(View.GONE);
        } else {
            setDataWebView(holder.wvDetail, data.get(i).getOptionQuestion());
            holder.wvDetail.setVisibility(View.VISIBLE);
        }
        // The transparent background is set again after each bind, after loadDataWithBaseURL has
        // run in list mode.
        holder.wvDetail.setBackgroundColor(Color.TRANSPARENT);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public int position;
        TextView title;
        View vPosition;
        OnItemClick onItemClick;
        int color;

        private final WebView wvDetail;

        MyViewHolder(View view, int index, OnItemClick itemClick) {
            super(view);
            title = view.findViewById(IdRes.tvQuestionNumber);
            wvDetail = view.findViewById(IdRes.wvDetail);
            vPosition = view.findViewById(IdRes.vPosition);
            onItemClick = itemClick;
            view.setOnClickListener(this);
            if (index == 0)
                color = title.getCurrentTextColor();
            wvDetail.setOnTouchListener(this);
            wvDetail.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every WebView touch is consumed, so the WebView itself never scrolls or selects.
            // ACTION_UP reports the click, even at the end of a drag.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    onItemClick.onItemClick(position);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // The listener may be null for row clicks, and then the click is ignored.
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        }
    }

    public interface OnItemClick {
        void onItemClick(int clickPosition);
    }

    @Override
    public int getItemCount() {
        // Returns totalQue, so there is one cell per question even before any answer is recorded.
        return totalQue;
    }

    /**
     * Check whether option is selected or not and change color accordingly
     *
     * @param position represent position of the index
     * @param btn      represent view for which color need to be change
     */
    private void handleMode(int position, TextView btn) {
        // An index missing from dataAns is caught and falls back to the default style, so an
        // answer list shorter than totalQue does not crash binding.
        try {
            // With seeAnswer, a correct answer shows the correct style and a wrong one the wrong
            // style; without it both show the attempted style. Not attempted and any other value
            // show the default style.
            switch (dataAns.get(position)) {
                case MCQConstant.QUE_ATTEMPTED_CORRECT:
                    btn.setTextColor(Color.WHITE);
                    btn.setBackgroundResource(seeAnswer ? DrawableRes.countCorrectBackground : DrawableRes.countAttemptedBackground);
                    break;
                case MCQConstant.QUE_ATTEMPTED_WRONG:
                    btn.setTextColor(Color.WHITE);
                    btn.setBackgroundResource(seeAnswer ? DrawableRes.countWrongBackground : DrawableRes.countAttemptedBackground);
                    break;
                case MCQConstant.QUE_NOT_ATTEMPTED:
                default:
                    btn.setTextColor(ContextCompat.getColor(btn.getContext(), ColorRes.textColor));
                    btn.setBackgroundResource(count == totalQue ? DrawableRes.countDefaultBackground : DrawableRes.countDefaultBackground);
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.d(Logger.getClassPath(getClass(), "handleMode"), e.toString());
            btn.setTextColor(ContextCompat.getColor(btn.getContext(), ColorRes.textColor));
            btn.setBackgroundResource(count == totalQue ? DrawableRes.countDefaultBackground : DrawableRes.countDefaultBackground);
        }
    }

    private void setDataWebView(WebView webView, String body) {
        // The asset base URL lets relative references in the HTML resolve to files in the app's
        // assets. The background is appended to the color value, so a text color of #000 and a
        // background of #fff become "color: #000; background-color: #fff;" inside the body style.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(body, textColor + "; background-color: " + bgColor), "text/html", "UTF-8", null);
    }

    private String htmlData(String body, String textColor) {
        // The body is inserted into the page as-is, so question HTML markup is rendered rather
        // than escaped.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">body{color: " + textColor + "; font-size:large; " +
                "font-family:roboto_regular; }" +
                "</style>" +
                "<head>" +
                "<body>" + body + "</body></html>";
    }
}
