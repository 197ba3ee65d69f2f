/*
 * Lists paid mock tests in RecyclerView rows over NativeAdsListAdapter, showing each test's
 * number, title and state. Downloaded tests show a refresh area, attempted ones a result area,
 * resume-flagged ones a resume area, and tests whose release time lies ahead show a "Live on"
 * date. Binding tags a not-yet-released row "0" and others "1", and onClick reads that tag to
 * either toast the release time or report the test's own position through OnCustomClick. Release
 * dates are parsed with one shared SimpleDateFormat and shown through one shared Calendar.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.MockInfo;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SupportUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PaidMockAdapter extends NativeAdsListAdapter {

    private List<MockInfo> children;
    private final DbHelper dbHelper;
    /**
     * Parses release dates in the form yyyy-MM-dd HH:mm:ss. It is used both when binding and when
     * a locked row is tapped.
     */
    private final SimpleDateFormat sdf;
    /**
     * Reused by getDate for every formatting call instead of creating a Calendar each time.
     */
    private final Calendar cal;
    private final Activity activity;

    private OnCustomClick onCustomClick;

    public PaidMockAdapter(Activity activity,
                           DbHelper dbHelper,
                           List<MockInfo> children,
                           OnCustomClick onCustomClick) {
        super(activity, children, ResourceIds.LayoutIds.nativeAdItem, null);
        this.activity = activity;
        this.children = children;
        this.dbHelper = dbHelper;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        cal = Calendar.getInstance(Locale.ENGLISH);

        this.onCustomClick = onCustomClick;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemPaidMock,
                        parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.position = position;

            MockInfo obj = children.get(position);

            if (obj != null) {
                myHolder.tvTitle.setText(obj.getTitle());
                // The default circle is set first, and the attempted and resume branches below may
                // replace it.
                myHolder.tvLock.setBackgroundResource(ResourceIds.DrawableIds.circleDefault);
                // The number shown is the test's own position plus one, so a test at position 0
                // shows 1.
                myHolder.tvLock.setText("" + (obj.getPosition() + 1));

                if (obj.isDownloaded()) {
                    myHolder.llRefresh.setVisibility(View.VISIBLE);
                } else {
                    myHolder.llRefresh.setVisibility(View.GONE);
                }

                // Attempted wins over resume: an attempted test shows only the result area and the
                // answered circle, whatever isResume returns.
                if (obj.isAttempted()) {
                    myHolder.tvLock.setBackgroundResource(ResourceIds.DrawableIds.circleAnswered);
                    myHolder.llResult.setVisibility(View.VISIBLE);
                    myHolder.llResume.setVisibility(View.GONE);
                } else {
                    myHolder.llResult.setVisibility(View.GONE);
                    if (obj.isResume()) {
                        myHolder.tvLock.setBackgroundResource(ResourceIds.DrawableIds.circleResume);
                        myHolder.llResume.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.llResume.setVisibility(View.GONE);
                    }
                }

                // A row with no release date is live; its tag and date are reset, as holders are recycled.
                myHolder.itemView.setTag("1");
                myHolder.tvDate.setVisibility(View.GONE);
                // Only a release time strictly later than now locks the row. An equal or past time
                // leaves it live with the date hidden.
                if (!TextUtils.isEmpty(obj.getReleaseDate())) {
                    long currentTimeMillis = SupportUtil.currentTimeMillis();
                    long releaseTimeMillis = SupportUtil.currentTimeMillis(sdf, obj.getReleaseDate());
                    if (releaseTimeMillis > currentTimeMillis) {
                        myHolder.tvDate.setVisibility(View.VISIBLE);
                        myHolder.tvDate.setText("Live on - " + getDate(releaseTimeMillis));
                        myHolder.itemView.setTag("0");
                    } else {
                        myHolder.tvDate.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Formats the millisecond timestamp as dd-MM-yyyy HH:mm:ss through the shared Calendar, in the
     * device's time zone.
     */
    private String getDate(long timeStamp) {
        cal.setTimeInMillis(timeStamp);
        String date = DateFormat.format("dd-MM-yyyy HH:mm:ss", cal).toString();
        return date;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private final LinearLayout llResult;
        private final LinearLayout llResume;
        private final LinearLayout llRefresh;
        private final TextView tvTitle;
        private final TextView tvDate;
        private final TextView tvLock;

        public ViewHolder(View itemView) {
            super(itemView);

            llResult = itemView.findViewById(ResourceIds.ViewIds.llResult);
            llResume = itemView.findViewById(ResourceIds.ViewIds.llResume);
            llRefresh = itemView.findViewById(ResourceIds.ViewIds.llRefresh);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            tvDate = itemView.findViewById(ResourceIds.ViewIds.tvDate);
            tvLock = itemView.findViewById(ResourceIds.ViewIds.tvLock);

            itemView.findViewById(ResourceIds.ViewIds.llRefresh).setOnClickListener(this);
            itemView.findViewById(ResourceIds.ViewIds.llResume).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards against a stored position beyond the current list size.
            if (children != null && children.size() > position) {
                // Refresh reports true and resume reports false. Both pass the test's own
                // position, not the adapter position.
                if (v.getId() == ResourceIds.ViewIds.llRefresh) {
                    onCustomClick.onCustomClick(children.get(position).getPosition(), true);
                } else if (v.getId() == ResourceIds.ViewIds.llResume) {
                    onCustomClick.onCustomClick(children.get(position).getPosition(), false);
                } else {
                    // Tag "0" is set only by binding for a future release, so tapping a locked row
                    // shows when it opens instead of reporting a click.
                    if (v.getTag() != null && v.getTag().equals("0")) {
                        SupportUtil.showToastCentre(activity, "Test will be Active on " + getDate(SupportUtil.currentTimeMillis(sdf, children.get(position).getReleaseDate())));
                    } else {
                        onCustomClick.onCustomClick(children.get(position).getPosition(), false);
                    }
                }
            }
        }
    }

    public interface OnCustomClick {
        /**
         * refresh is true only for the refresh area; row and resume taps pass false.
         */
        void onCustomClick(int position, boolean refresh);
    }
}
