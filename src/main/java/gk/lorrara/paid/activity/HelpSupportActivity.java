/*
 * One RecyclerView switches between two adapters. The topic list is fetched from get-help-support
 * and kept in topicAdapter. A tapped topic replaces it with a HelpQuestionAdapter of that topic's
 * questions, where each tap opens or closes one question. Back and the home arrow first return
 * from questions to topics, and only then leave the screen.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.adapter.HelpQuestionAdapter;
import gk.lorrara.paid.adapter.HelpSupportAdapter;
import gk.lorrara.paid.model.CatBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Help and support: the topics of the help (get-help-support); a topic lists its questions, and a
 * question opens its answer.
 */
public class HelpSupportActivity extends BaseAdAppCompatActivity implements HelpSupportAdapter.OnCustomClick {

    /**
     * Indexed by the positions that adapter taps report.
     */
    private List<CatBean> topics;
    private RecyclerView recyclerView;
    /**
     * Kept so back can restore the topics without a new fetch; it stays null until a fetch returns
     * topics.
     */
    private HelpSupportAdapter topicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Help and Support");
        recyclerView = findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fetchData();
    }

    private void fetchData() {
        Map<String, String> params = new HashMap<>(1);
        params.put("application_id", getPackageName());
        PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-help-support", params, (isSuccess, response) -> {
            // The spinner is hidden on every reply, success or not.
            findViewById(ViewIds.pb_loading).setVisibility(View.GONE);
            try {
                // The body is read as a bare JSON array of topics; a failed call or an empty body
                // gives null.
                topics = isSuccess && !SupportUtil.isEmptyOrNull(response) ? ConfigManager.getGson().fromJson(response, new TypeToken<List<CatBean>>() {
                }.getType()) : null;
            } catch (JsonSyntaxException e) {
                // Malformed JSON is handled as no data, with no toast.
                topics = null;
            }
            if (topics == null || topics.isEmpty()) {
                ((TextView) findViewById(ViewIds.tv_no_data)).setText(SupportUtil.isConnected(this) ? "No Data" : "No Internet");
            } else {
                findViewById(ViewIds.v_no_data).setVisibility(View.GONE);
                topicAdapter = new HelpSupportAdapter(topics, this);
                recyclerView.setAdapter(topicAdapter);
            }
        });
    }

    @Override
    public void onCustomClick(int pos) {
        // The title shows the open topic until back resets it.
        getSupportActionBar().setTitle(topics.get(pos).getTitle());
        recyclerView.setAdapter(new HelpQuestionAdapter(topics.get(pos).getQuestions(), new HelpQuestionAdapter.OnCustomClick() {
            @Override
            public void onCustomClick(int question) {
                // Taps come only while this question adapter is shown, so the cast holds.
                HelpQuestionAdapter adapter = (HelpQuestionAdapter) recyclerView.getAdapter();
                // a second tap on the open question closes it
                adapter.setIsSelection(!(adapter.isSelection() && adapter.getSelectedPos() == question));
                // Example: with question 2 open, a tap on 2 closes it and a tap on 4 moves the
                // open item to 4; the position is stored in both cases.
                adapter.setSelectedPos(question);
                // The whole list is redrawn so the previously open item closes too.
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // With no topics loaded, or with the topics already shown, back behaves as usual.
        if (topicAdapter != null && recyclerView.getAdapter() != topicAdapter) {
            getSupportActionBar().setTitle("Help and Support");
            recyclerView.setAdapter(topicAdapter);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through onBackPressed so it steps back to the topics first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
