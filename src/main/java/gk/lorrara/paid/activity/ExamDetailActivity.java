/*
 * Loads either an exam section or a package list for an id passed in the intent and shows it in a
 * fragment. getDataFromIntent reads the id and the type flag, shows a progress popup and starts
 * fetchData, whose callback hides the popup and parses the reply. A parsed SectionData goes to
 * PaidHomeListFragment, while a package list is wrapped in a Child and goes to
 * PackageListFragment, both with the reply's image path. A missing id or an empty or unparsable
 * reply shows an error toast and finishes the activity.
 */
package gk.lorrara.paid.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.fragment.PackageListFragment;
import gk.lorrara.paid.fragment.PaidHomeListFragment;
import gk.lorrara.paid.model.Child;
import gk.lorrara.paid.model.SectionData;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailActivity extends BaseAdAppCompatActivity {
  private int id;
  private String imagePath;
  private AlertDialog popupProgress;
  /**
   * Chooses the endpoint, the parsing and the fragment; the default, true, means exam data.
   */
  private boolean isTypeExam = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutIds.activity_exam_detail);

    // setup toolbar
    setupToolbar();

    // get intent extras
    try {
      // Exceptions thrown while reading the extras or starting the request are only logged, which
      // leaves the activity open with no content.
      getDataFromIntent();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void getDataFromIntent() {
    if (getIntent() != null) {
      // An id of 0, also the default when the extra is missing, or a negative id skips the request
      // and closes the activity.
      id = getIntent().getIntExtra("data", 0);
      isTypeExam = getIntent().getBooleanExtra("type", true);
      if (id > 0) {
        showDialog();
        fetchData();
      } else {
        showNoData();
      }
    }
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(ResourceIds.ViewIds.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // finish is followed by the superclass call, whose result is returned.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void showNoData() {
    SupportUtil.showToastCentre(this, "Error, please try later.");
    // Every failure path ends here, and the activity finishes right after the toast.
    finish();
  }

  private void loadData(SectionData data, Child packageData) {
    if (data != null && !SupportUtil.isEmptyOrNull(data.getTitle()))
      getSupportActionBar().setTitle(data.getTitle());
    // The fragment transaction is posted to the current thread's looper and runs after the current
    // callback returns; commitAllowingStateLoss lets it commit even if the activity state has
    // already been saved.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        Fragment fragment;
        if (isTypeExam) {
          fragment = new PaidHomeListFragment();
        } else {
          fragment = new PackageListFragment();
        }
        Bundle bundle = new Bundle();
        // "data" holds the SectionData in exam mode and the Child wrapper in package mode, and
        // "image" carries the image_path from the reply.
        bundle.putSerializable("data", isTypeExam ? data : packageData);
        bundle.putSerializable("image", imagePath);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.ViewIds.container, fragment).commitAllowingStateLoss();
      }
    });
  }

  private void fetchData() {
    Map<String, String> map = new HashMap<>(1);
    map.put("id", id + "");
    PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.GET,
        "gk_paid",
        isTypeExam ? "get-exam-data-by-id" : "get-packages-by-category-id",
        map,
        new ConfigManager.OnNetworkCall() {
          @Override
          public void onComplete(boolean result, String response) {
            hideDialog();
            if (result && !SupportUtil.isEmptyOrNull(response)) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                // optString returns "" for missing keys and the JSON text for non-string values,
                // so an array under "data" reaches Gson as its JSON string; for example, a package
                // reply with "data": [] gives "[]", passes the emptiness check, parses to an empty
                // list and ends in showNoData.
                imagePath = jsonObject.optString("image_path");
                if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                  if (isTypeExam) {
                    SectionData sectionData = ConfigManager.getGson().fromJson(jsonObject.optString("data"), SectionData.class);
                    // Exam data counts only when it has at least one child.
                    if (sectionData != null && sectionData.getChildren() != null && sectionData.getChildren().size() > 0)
                      loadData(sectionData, null);
                    else
                      showNoData();
                  } else {
                    List<gk.lorrara.paid.model.Package> packages = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<gk.lorrara.paid.model.Package>>() {
                    }.getType());
                    if (packages != null && packages.size() > 0) {
                      // The package list is wrapped in a Child so that PackageListFragment
                      // receives it under the same "data" key.
                      Child packageData = new Child();
                      packageData.setPackages(packages);
                      loadData(null, packageData);
                    } else
                      showNoData();
                  }
                } else
                  showNoData();
              } catch (JsonSyntaxException e) {
                e.printStackTrace();
                showNoData();
              } catch (JSONException e) {
                e.printStackTrace();
                showNoData();
              }
            } else
              showNoData();
          }
        });
  }

  private void showDialog() {
    try {
      // Any exception while creating the popup is logged and leaves popupProgress null, which
      // hideDialog checks for.
      popupProgress = PopupProgress.newInstance(this, "Fetching Data....").setCancelable(false).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hideDialog() {
    if (popupProgress != null)
      popupProgress.dismiss();
  }
}
