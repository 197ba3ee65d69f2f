/*
 * Fetches the exam list from the get-exam-list endpoint through PaidManager's ConfigManager,
 * sending the app id, the current parent id and the user id. The exams are shown in a list, and an
 * empty or failed reply shows a no-data text instead. A tap saves the exam id as the parent id and
 * in SettingPreference, marks the pick and closes the screen. onDestroy then tells PaidManager
 * whether an exam was picked.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import gk.lorrara.paid.adapter.ExamSelectionAdapter;
import gk.lorrara.paid.model.ExamBean;
import gk.lorrara.paid.setting.SettingPreference;
import gk.lorrara.paid.util.SupportUtil;
import lorrara.paid.PaidManager;
import lorrara.paid.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick the exam whose test series the paid home shows (its id becomes the parent
 * id); then the entry flow goes on. Leaving without a pick ends the flow.
 */
public class ExamSelectionActivity extends BaseAdAppCompatActivity implements ExamSelectionAdapter.OnCustomClick {

    private List<ExamBean> exams;
    /**
     * Set only in onCustomClick and read in onDestroy.
     */
    private boolean isPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_exam_selection);
        getSupportActionBar().setTitle("Select your exam");
        fetchData();
    }

    private void fetchData() {
        Map<String, String> params = new HashMap<>(3);
        params.put("application_id", getPackageName());
        params.put("parent_id", "" + PaidManager.getInstance(this).getParentId());
        // A user who is not logged in sends an empty user_id.
        params.put("user_id", PaidManager.isLoggedIn() ? PaidManager.getInstance(this).getLoginDetail().getUserId() : "");
        PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-exam-list", params, (status, data) -> {
            try {
                // A failed call or empty body is parsed as "{}", so optString gives "" and Gson
                // returns null for it; the list is not shown and the no-data text appears.
                JSONObject json = new JSONObject(status && !SupportUtil.isEmptyOrNull(data) ? data : "{}");
                exams = ConfigManager.getGson().fromJson(json.optString("data"), new TypeToken<List<ExamBean>>() {
                }.getType());
                if (exams != null && exams.size() > 0) {
                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    // image_path from the same reply is handed to the adapter along with the
                    // exams.
                    recyclerView.setAdapter(new ExamSelectionAdapter(exams, this, json.optString("image_path")));
                    findViewById(R.id.v_no_data).setVisibility(View.GONE);
                    // Returning skips the no-data text below.
                    return;
                }
            } catch (JSONException | JsonSyntaxException e) {
                // Malformed JSON shows the toast, then falls through to the no-data text.
                SupportUtil.showToastCentre(this, "Error, please try later.");
            }
            findViewById(R.id.pb_loading).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_no_data)).setText(SupportUtil.isConnected(this) ? "No Data" : "No Internet");
        });
    }

    @Override
    public void onCustomClick(int pos) {
        // pos indexes the same list the adapter was given.
        int examId = exams.get(pos).getId();
        PaidManager.getInstance(this).saveParentId(this, examId);
        SettingPreference.setExamSubjectSelected(this, true, examId);
        isPicked = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, for example on
        // rotation, so only a real exit is reported: true after a tap, false when the user leaves
        // with back.
        if (isFinishing()) {
            PaidManager.getInstance(this).completeActions(ExamSelectionActivity.class.getName(), isPicked, isPicked ? "Exam selected" : "User Action : Exit");
        }
    }
}
