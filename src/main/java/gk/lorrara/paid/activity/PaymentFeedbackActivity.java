/*
 * Collects a feedback message and an email address, then posts them to the "send-feedback"
 * endpoint through the shared ConfigManager, together with the order id from the "cat_id" extra
 * and the app's package name. The submit button is the only entry point. Both fields are checked
 * in onClick before handleSubmit runs. A progress dialog stays up from the request until its
 * callback, and the reply is parsed as a SuccessBean to pick a success or error toast. When a user
 * is logged in with a stored email, the email field is filled in for them.
 */
package gk.lorrara.paid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.R;
import gk.lorrara.paid.model.SuccessBean;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.Map;

public class PaymentFeedbackActivity extends BaseAdAppCompatActivity implements View.OnClickListener {

    private EditText bugReport;
    private EditText email;
    private int id;
    private String que;
    /**
     * HTML markup, turned into styled text by Html.fromHtml in initView.
     */
    private String bugTitle = "Error in <b><font color='#3F51B5'>Transaction?</font></b><br>Report <b><font color='#3F51B5'>here?</font></b><br>Else <b><font color='#3F51B5'>share</font></b> your feeling here!";
    /**
     * Set by showDialog and dismissed by hideDialog. It stays null when building the dialog
     * throws.
     */
    private AlertDialog popupProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        // initView binds the views and the click listener; initData then reads the launching
        // intent's extras and sets up the action bar.
        initView();
        initData();
    }

    private void initData() {
        que = getIntent().getStringExtra("Title");
        // Sent to the server as "order_id". It is null when the intent carries no "cat_id" extra.
        orderId = getIntent().getStringExtra("cat_id");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");
    }

    private void initView() {
        TextView feedbackTitle = (TextView) findViewById(R.id.feedbackTitle);
        feedbackTitle.setText(Html.fromHtml(bugTitle));

        bugReport = (EditText) findViewById(R.id.bugReportInput);
        email = (EditText) findViewById(R.id.emailInput);
        // Prefill happens only for a logged-in user whose stored email is non-empty; otherwise the
        // field starts blank.
        if (PaidManager.isLoggedIn()
                && !SupportUtil.isEmptyOrNull(PaidManager.getInstance(this).getLoginDetail().getEmailId())) {
            email.setText(PaidManager.getInstance(this).getLoginDetail().getEmailId());
        }
        findViewById(R.id.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        String bug = bugReport.getText().toString();

        // The message is checked before the email, so a fully empty form reports the missing
        // feedback first.
        if (SupportUtil.isEmptyOrNull(bug)) {
            Toast.makeText(this, "Please enter the feedback details.", Toast.LENGTH_LONG).show();
            return;
        }

        String emailId = email.getText().toString();

        if (SupportUtil.isEmptyOrNull(emailId)) {
            Toast.makeText(this, "Please enter the email id.", Toast.LENGTH_LONG).show();
            return;
        }

        handleSubmit(bug, emailId);


    }
    String orderId;

    private void handleSubmit(String bug, String emailId) {
        showDialog("Submitting...");

        // Capacity 4 matches the four keys put below.
        final Map<String, String> params = new HashMap<>(4);
        params.put("message", bug);
        params.put("email_id", emailId);
        params.put("order_id", orderId);
        params.put("app_id", getPackageName());
        // Captured so the anonymous callback can show toasts on this activity.
        final Context activity = PaymentFeedbackActivity.this;
        PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.POST, "gk_paid", "send-feedback",
                params, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean isSuccess, String response) {
                        // Dismissed first so that every outcome below, success or error, hides the
                        // progress dialog.
                        hideDialog();
                        if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                            try {
                                SuccessBean success = ConfigManager.getGson().fromJson(response, SuccessBean.class);
                                // Success requires a parsed bean whose isinsert equals "1",
                                // ignoring case. For example, {"isinsert":"0"} or a reply without
                                // that field shows the error toast.
                                if (success != null
                                        && !SupportUtil.isEmptyOrNull(success.getIsinsert())
                                        && success.getIsinsert().equalsIgnoreCase("1")) {
                                    SupportUtil.showToastCentre(activity, "Your Feedback is submitted successfully");
                                } else {
                                    SupportUtil.showToastCentre(activity, "Error, please try later.");
                                }
                            } catch (JsonSyntaxException e) {
                                SupportUtil.showToastCentre(activity, "Error, please try later.");
                                e.printStackTrace();
                            }
                        } else {
                            SupportUtil.showToastCentre(activity, "Error, please try later.");
                        }
                    }
                });
    }

    private void showDialog(String message) {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // submit still goes ahead.
        try {
            popupProgress = PopupProgress.newInstance(this, message).setCancelable(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideDialog() {
        if (popupProgress != null) popupProgress.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like the back button and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
