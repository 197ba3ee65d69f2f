/*
 * Shows bookmarked questions in a list where each row has a date, an optional category name and
 * the question HTML in a WebView. Tapping the row or its WebView opens MCQBookmarkViewActivity
 * with the whole list and the tapped position. Tapping the delete button runs TaskBookmarkUpdate
 * with the storage helper, and its callback removes that bean from the list and notifies the
 * adapter. The same list object is passed to the base adapter and kept in paidQuestions, so the
 * base and this adapter share one list.
 */
package com.landelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.BaseListAdapter;
import com.landelio.AppResources.ColorRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.McqSdkManager;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.util.MCQUtil;
import com.landelio.util.WebViewUtil;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;

public class MCQBookmarkListAdapter extends BaseListAdapter {

    private Context context;
    private final MockTestDatabase dbHelper;
    private ArrayList<MCQBaseMockTestBean> paidQuestions;
    private final String textColor;
    private final String bgColor;

    public MCQBookmarkListAdapter(ArrayList<MCQBaseMockTestBean> paidQuestion, Context context) {
        super(paidQuestion, LayoutRes.adListItem, null);
        this.paidQuestions = paidQuestion;
        this.context = context;
        // The storage helper is fetched once from the SDK singleton, and each delete task reuses
        // it.
        dbHelper = McqSdkManager.getInstance().getStorageHelper(context);
        // Both colors are resolved once into strings and passed to WebViewUtil for every row that
        // is bound.
        textColor = MCQUtil.getColor(context, ColorRes.textColor);
        bgColor = MCQUtil.getColor(context, ColorRes.listBackground);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.bookmarkListItem, parent, false);
        return new ViewHolder(row);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            // The bind-time position is stored on the holder so that the click and touch handlers
            // know which bean the row shows.
            myHolder.position = position;
            myHolder.tvDate.setText(paidQuestions.get(myHolder.position).getDate());
            if (!MCQUtil.isEmptyOrNull(paidQuestions.get(myHolder.position).getCatName())) {
                myHolder.tvCatName.setText(paidQuestions.get(myHolder.position).getCatName());
                myHolder.tvCatName.setVisibility(View.VISIBLE);
            } else {
                myHolder.tvCatName.setVisibility(View.GONE);
            }
            // getQuestion returns an empty string instead of throwing when the position is past
            // the end of the list.
            setDataWebView(myHolder.webView, getQuestion(myHolder.position));
        }
    }

    private String getQuestion(int position) {
        if (paidQuestions.size() > position) {
            return paidQuestions.get(position).getOptionQuestion();
        } else {
            return "";
        }
    }

    public void setDataWebView(WebView webView, String body) {
        // The WebView is made transparent before WebViewUtil loads the body with the text and
        // list-background colors.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(webView, body, textColor, bgColor);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        int position;
        TextView tvCatName;
        TextView tvDate;
        WebView webView;

        private final View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(IdRes.tvCatName);
            tvDate = itemView.findViewById(IdRes.tvDate);
            delete = itemView.findViewById(IdRes.deleteButton);
            webView = itemView.findViewById(IdRes.bookmarkWebView);
            // The WebView gets its own touch listener so that a tap on the question text also
            // opens the question, not only a tap on the row around it.
            webView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);

            // API 19 and above render the WebView in a hardware layer, and older versions use a
            // software layer.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP opens the question. Returning false leaves the event to the WebView,
            // so it still scrolls and handles the touch normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openQuestion();
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // The delete button deletes the bookmark, and any other clicked view (the row itself)
            // opens the question.
            if (v.getId() == IdRes.deleteButton) {
                deleteQuestion();
            } else {
                openQuestion();
            }
        }

        private void deleteQuestion() {
            // The size check skips deletion when the stored position no longer points into the
            // list.
            if (paidQuestions.size() > position) {
                MCQBaseMockTestBean mcqBaseMockTestBean = paidQuestions.get(position);
                // The bean's mock-test, category and sub-category ids are passed along with the
                // bean itself. The callback removes the row whatever Boolean it receives.
                new TaskBookmarkUpdate(dbHelper, mcqBaseMockTestBean, mcqBaseMockTestBean.getMockTestId(), mcqBaseMockTestBean.getCatId(), mcqBaseMockTestBean.getSubCatId(),
                        new MCQCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean value) {
                                // The index is looked up again when the callback runs, because the
                                // list may have shifted since the click. If the bean is already
                                // gone, nothing happens.
                                int index = paidQuestions.indexOf(mcqBaseMockTestBean);
                                if (index < 0) {
                                    return;
                                }
                                paidQuestions.remove(index);
                                notifyItemRemoved(index);
                                // Rows from the removed index onward are rebound, so their holders
                                // get fresh position values for later clicks.
                                notifyItemRangeChanged(index, paidQuestions.size());
                            }
                        }).execute();
            }
        }

        private void openQuestion() {
            Intent intent = new Intent(context, MCQBookmarkViewActivity.class);
            // An ArrayList goes through the Serializable overload of putExtra, so every bean in
            // the list is serialized into the intent.
            intent.putExtra("data", paidQuestions);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }
}
