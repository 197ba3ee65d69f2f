/*
 * Collects a bug report and an email address, checks that neither is empty, and sends them with
 * the category id and package name to the "send-error" endpoint of the "gk_main_host" service. The
 * email field is prefilled from the login detail when a logged-in user has an email. A progress
 * dialog covers the request, and the server's JSON reply decides between a success toast and an
 * error toast.
 */
package gk.lorrara.paid.activity;

import android.app.Activity;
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
import com.helper.util.BaseUtil;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.SuccessBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.Map;

public class BugReportActivity extends BaseAdAppCompatActivity implements View.OnClickListener {
  private EditText bugReport, email;
  /**
   * HTML markup that Html.fromHtml in initView renders as the bold, coloured heading text.
   */
  private String bugTitle = "Found a <b><font color='#3F51B5'>bug?</font></b><br>Have a <b><font color='#3F51B5'>suggestion?</font></b><br>Else <b><font color='#3F51B5'>share</font></b> your feeling here!";
  private String questionTitle;
  /**
   * Category id from the "cat_id" extra, sent as question_id; 0 when the extra counts as empty.
   */
  private int id;
  private Activity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutIds.activity_bug_report);
    // activity is stored before the views and data are set up, so the network callback can show
    // toasts through it.
    activity = this;
    initView();
    initData();
  }

  private void initData() {
    questionTitle = getIntent().getStringExtra("Title");
    String cat_id = getIntent().getStringExtra("cat_id");
    // When SupportUtil.isEmptyOrNull reports cat_id empty, id is 0; otherwise cat_id must be a
    // decimal int, since parseInt throws NumberFormatException on any other text.
    id = SupportUtil.isEmptyOrNull(cat_id) ? 0 : Integer.parseInt(cat_id);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Bug Report");
  }

  private void initView() {
    TextView bugTitleView = findViewById(ResourceIds.ViewIds.tv_bug_title);
    bugTitleView.setText(Html.fromHtml(bugTitle));
    bugReport = findViewById(ResourceIds.ViewIds.et_bug_report);
    email = findViewById(ResourceIds.ViewIds.et_email);
    // The prefill happens only for a logged-in user whose login detail has a non-empty email, and
    // the user can still edit it.
    if (PaidManager.isLoggedIn() && !SupportUtil.isEmptyOrNull(PaidManager.getInstance(this).getLoginDetail().getEmailId()))
      email.setText(PaidManager.getInstance(this).getLoginDetail().getEmailId());
    findViewById(ResourceIds.ViewIds.btn_submit).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // The report text is checked first, then the email; each check only rejects empty input, so
    // any non-empty email text is sent as typed.
    String bug = bugReport.getText().toString();
    if (SupportUtil.isEmptyOrNull(bug)) {
      Toast.makeText(this, "Please enter the error details.", Toast.LENGTH_LONG).show();
      return;
    }
    String userEmail = email.getText().toString();
    if (SupportUtil.isEmptyOrNull(userEmail)) {
      Toast.makeText(this, "Please enter the email id.", Toast.LENGTH_LONG).show();
      return;
    }
    handleSubmit(this, bug, userEmail);
  }

  private void handleSubmit(Context context, String message, String emailId) {
    BaseUtil.showDialog(this, "Submitting...", true);
    Map<String, String> map = new HashMap<>(4);
    map.put("message", message);
    map.put("email_id", emailId);
    map.put("question_id", id + "");
    map.put("app_id", getPackageName());
    // Sent as a GET with the four map entries as parameters.
    PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_main_host", "send-error", map, new ConfigManager.OnNetworkCall() {
      @Override
      public void onComplete(boolean result, String response) {
        // The dialog is hidden first on every outcome. Success needs a true result, a non-empty
        // response that parses to a SuccessBean, and an isinsert equal to "Success" in any case,
        // such as "success"; a failed call, an empty body, malformed JSON or any other isinsert
        // all give the same error toast.
        BaseUtil.hideDialog();
        if (result && !SupportUtil.isEmptyOrNull(response)) {
          try {
            SuccessBean successBean = ConfigManager.getGson().fromJson(response, SuccessBean.class);
            if (successBean == null || SupportUtil.isEmptyOrNull(successBean.getIsinsert()) || !successBean.getIsinsert().equalsIgnoreCase("Success")) {
              SupportUtil.showToastCentre(activity, "Error, please try later.");
            } else {
              SupportUtil.showToastCentre(activity, "Your Report is submitted successfully");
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

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up navigation behaves like the back button.
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
