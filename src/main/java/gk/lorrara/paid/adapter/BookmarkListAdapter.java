/*
 * Lists bookmarked questions inside a native-ad list adapter and renders each question's HTML in a
 * WebView, choosing the text by isLangEng. The superclass gets the same list and calls
 * onAbstractCreateViewHolder and onAbstractBindViewHolder for question rows. Each holder stores
 * its bound position. A tap on the row, or a touch released on the WebView, publishes the whole
 * list through SingletonPaidQuestionList and opens BookmarkViewActivity at that position. The
 * delete control runs TaskBookmarkUpdate and, once the task reports success, removes the question
 * from the shared list and notifies the adapter.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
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

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.BookmarkViewActivity;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.tasks.TaskBookmarkUpdate;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SingletonPaidQuestionList;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WebViewUtil;

import java.util.ArrayList;

public class BookmarkListAdapter extends NativeAdsListAdapter {

    /**
     * The same list object is passed to the superclass, so a removal here also changes what the
     * superclass counts and shows.
     */
    private ArrayList<PaidQuestion> paidQuestions;
    private Context context;
    private boolean isLangEng;
    private final DbHelper dbHelper;

    public BookmarkListAdapter(ArrayList<PaidQuestion> paidQuestions, boolean isLangEng, Activity activity) {
        super(activity, paidQuestions, ResourceIds.LayoutIds.nativeAdListItem, null);
        this.paidQuestions = paidQuestions;
        this.isLangEng = isLangEng;
        context = activity;
        // Taken from the PaidManager singleton; the delete task receives it.
        dbHelper = PaidManager.getInstance().getDbHelper();
    }

    /**
     * Does not notify; the caller must rebind the rows to show the other text.
     */
    public void setLangEng(boolean isLangEng) {
        this.isLangEng = isLangEng;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemBookmarkList, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of this class are filled in; any other holder passes through untouched.
        if (holder instanceof ViewHolder) {
            ViewHolder holder2 = (ViewHolder) holder;
            // The click, touch and delete handlers read this stored index instead of asking the
            // holder for its position.
            holder2.position = position;
            holder2.tvDate.setText(paidQuestions.get(position).getCreatedAt());
            // The category line is hidden when the section name is empty or null.
            if (!SupportUtil.isEmptyOrNull(paidQuestions.get(position).getSecName())) {
                holder2.tvCatName.setText(paidQuestions.get(position).getSecName());
                holder2.tvCatName.setVisibility(View.VISIBLE);
            } else {
                holder2.tvCatName.setVisibility(View.GONE);
            }
            setDataWebView(((ViewHolder) holder).webView, getQuestion(position));
        }
    }

    private String getQuestion(int pos) {
        // Picks getOptionQuestionEng when isLangEng is true and getOptionQuestionHin otherwise.
        return isLangEng ? paidQuestions.get(pos).getOptionQuestionEng() : paidQuestions.get(pos).getOptionQuestionHin();
    }

    /**
     * A transparent background lets the row's own background show behind the HTML; text and
     * background colors come from color resources.
     */
    public void setDataWebView(final WebView webView, String data) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(webView, data, SupportUtil.getColor(webView.getContext(), ResourceIds.ColorIds.webViewText), SupportUtil.getColor(webView.getContext(), ResourceIds.ColorIds.webViewBackground));

    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        TextView tvCatName;
        WebView webView;
        int position;
        TextView tvDate;
        private final View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(ResourceIds.ViewIds.tvCatName);
            tvDate = itemView.findViewById(ResourceIds.ViewIds.tvDate);
            delete = itemView.findViewById(ResourceIds.ViewIds.delete);
            webView = itemView.findViewById(ResourceIds.ViewIds.webView);
            // The WebView handles its own touches, so a separate touch listener is needed for a
            // tap on the question text to open it.
            webView.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);
            // Uses a hardware layer on KitKat and later and a software layer below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }


        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the release of a touch opens the question; returning false lets the WebView
            // keep handling the event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openQuestion();
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.ViewIds.delete) {
                deleteQuestion();
            } else {
                openQuestion();
            }
        }

        private void deleteQuestion() {
            // The bean is captured before the task starts, and its index is looked up again on
            // success because the list may have shifted while the task ran.
            PaidQuestion paidQuestion = paidQuestions.get(position);
            new TaskBookmarkUpdate(dbHelper, paidQuestion, paidQuestion.getMockId(), paidQuestion.getSecId(), paidQuestion.getSecName(), new PaidResponse.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    int index = paidQuestions.indexOf(paidQuestion);
                    // If the question is already gone from the list, nothing changes.
                    if (index < 0) {
                        return;
                    }
                    paidQuestions.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows after the removed index so that their stored position
                    // fields match their new places.
                    notifyItemRangeChanged(index, paidQuestions.size());
                }

                // Failures are ignored; the question stays in the list.
                @Override
                public void onError(Exception e) {

                }
            }).execute();
        }


        /**
         * The whole list goes through the singleton rather than the intent, and only the index is
         * sent as an extra.
         */
        private void openQuestion() {
            SingletonPaidQuestionList.getInstance().setPaidQuestions(paidQuestions);
            Intent intent = new Intent(context, BookmarkViewActivity.class);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }
}
