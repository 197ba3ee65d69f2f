/*
 * Collects a free-text report and an email address, then sends them with the question id and the
 * app's package name to the "send-error" endpoint through the SDK's ConfigManager. onCreate binds
 * the views, prefills the email from stored user preferences and then reads the question id from
 * the intent. The submit button's onClick checks both fields before handleSubmit shows a progress
 * dialog and issues the request. The network callback hides the dialog and turns the JSON reply
 * into either a success toast or an error toast.
 */
package com.landelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQSuccessBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;

import java.util.HashMap;
import java.util.Map;

public class MCQBugReportActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * HTML header for the title view; initView renders it through MCQUtil.fromHtml, so the tags
     * and colours show as formatted text.
     */
    String bugTitle = "Found a <b><font color='#3F51B5'>bug?</font></b><br>"
            + "Have a <b><font color='#3F51B5'>suggestion?</font></b><br>"
            + "Else <b><font color='#3F51B5'>share</font></b> your feeling here!";

    private EditText bugReport;
    private EditText email;
    private int id;
    /**
     * Holds this activity so the anonymous network callback can pass it to the dialog and toast
     * helpers.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_mcq_bug_report);
        activity = this;

        initView();
        initData();
    }

    private void initData() {

        String QuestionId = getIntent().getStringExtra("question_id");

        // A missing or empty extra gives 0, which is later sent as "0"; a non-numeric value such
        // as "abc" makes Integer.parseInt throw NumberFormatException.
        id = MCQUtil.isEmptyOrNull(QuestionId) ? 0 : Integer.parseInt(QuestionId);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bug Report");
        }

    }

    private void initView() {

        ((TextView) findViewById(AppResources.IdRes.tv_bug_title)).setText(MCQUtil.fromHtml(bugTitle));

        bugReport = (EditText) findViewById(AppResources.IdRes.et_bug_report);
        email = (EditText) findViewById(AppResources.IdRes.et_email);

        // The email field is prefilled only when the SDK instance, its preferences and a non-empty
        // stored email all exist; otherwise the user types it.
        if (McqSdkManager.getInstance() != null
                && McqSdkManager.getInstance().getUserPreferences() != null) {

            if (!MCQUtil.isEmptyOrNull(McqSdkManager.getInstance().getUserPreferences().getEmailId())) {
                ((EditText) findViewById(AppResources.IdRes.et_email)).setText(McqSdkManager.getInstance().getUserPreferences().getEmailId());
            }
        }

        findViewById(AppResources.IdRes.btn_submit).setOnClickListener(this);
    }

    /**
     * Only the submit button registers this listener, so the view is not inspected. The report is
     * checked before the email, so when both are empty only the report toast shows.
     */
    @Override
    public void onClick(View view) {

        String error = ((EditText) findViewById(AppResources.IdRes.et_bug_report)).getText().toString();

        if (MCQUtil.isEmptyOrNull(error)) {
            Toast.makeText(this, "Please enter the error details.", Toast.LENGTH_LONG).show();
            return;
        }

        String userEmail = ((EditText) findViewById(AppResources.IdRes.et_email)).getText().toString();

        if (MCQUtil.isEmptyOrNull(userEmail)) {
            Toast.makeText(this, "Please enter the email id.", Toast.LENGTH_LONG).show();
            return;
        }

        handleSubmit(error, userEmail);
    }

    private void handleSubmit(String error, String email) {

        MCQUtil.showDialog(activity, getString(AppResources.StringRes.dialog_message));

        // Four request parameters; the question id is sent as its decimal string, so 42 becomes
        // "42".
        Map<String, String> hashMap = new HashMap<>(4);

        hashMap.put("message", error);
        hashMap.put("email_id", email);
        hashMap.put("question_id", id + "");
        hashMap.put("app_id", getPackageName());

        // The request is sent only when the SDK and its ConfigManager are available.
        if (McqSdkManager.getInstance() != null && McqSdkManager.getInstance().getConfigManager() != null)
            McqSdkManager.getInstance().getConfigManager().getData(
                    ConfigManager.GET,
                    "gk_main_host",
                    "send-error",
                    hashMap,
                    new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean iSuccess, String response) {
                            // The dialog is dismissed first so it closes on every outcome,
                            // including failures and parse errors.
                            MCQUtil.hideDialog();
                            if (iSuccess && !MCQUtil.isEmptyOrNull(response)) {
                                try {
                                    MCQSuccessBean mcqSuccessBean =
                                            ConfigManager.getGson().fromJson(response, MCQSuccessBean.class);

                                    // Success needs the parsed isinsert field to equal "Success"
                                    // ignoring case, so "SUCCESS" also counts; a null bean, an
                                    // empty field or any other text shows the error toast.
                                    if (mcqSuccessBean != null
                                            && !MCQUtil.isEmptyOrNull(mcqSuccessBean.getIsinsert())
                                            && mcqSuccessBean.getIsinsert().equalsIgnoreCase("Success")) {
                                        MCQUtil.showToastCentre(activity, "Your Report is submitted successfully");
                                    } else {
                                        MCQUtil.showToastCentre(activity, "Error, please try later.");
                                    }

                                } catch (JsonSyntaxException e) {
                                    MCQUtil.showToastCentre(activity, "Error, please try later.");
                                    Logger.d(Logger.getClassPath(MCQBugReportActivity.this.getClass(), "handleSubmit"), e.toString());
                                }
                            } else {
                                MCQUtil.showToastCentre(activity, "Error, please try later.");
                            }
                        }
                    }
            );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the question id field; only the toolbar's up arrow is handled
        // here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
