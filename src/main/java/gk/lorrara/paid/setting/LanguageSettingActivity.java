/*
 * Shows a two-option English/Hindi language chooser and stores the choice in SettingPreference.
 * open launches it only until the user has saved once, because saving sets the
 * language-setting-opened flag. Tapping either option only changes the on-screen highlight and the
 * pending isLanguageEng value. Nothing is written until the save button is pressed. Saving and
 * exiting both report to PaidManager through updateStatusCallback: true after a save, false after
 * backing out.
 */
package gk.lorrara.paid.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.BaseAdAppCompatActivity;

public class LanguageSettingActivity extends BaseAdAppCompatActivity implements View.OnClickListener {


    private TextView tvLanguageEnglishTag;
    private TextView tvLanguageEnglish;
    private TextView tvLanguageHindiTag;
    private TextView tvLanguageHindi;
    private LinearLayout llLanguageEnglish;
    private LinearLayout llLanguageHindi;
    /**
     * Pending choice, true for English; set by updateSelection and written to preferences only on
     * save.
     */
    private boolean isLanguageEng;
    private ImageView ivClose;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * application context; once the opened flag is saved, calls do nothing.
     */
    public static void open(Context context) {
        if (!SettingPreference.isLanguageSettingOpened(context)) {
            Intent intent = new Intent(context, LanguageSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_language_setting);

        // initViews must run first, since updateSelection dereferences the view fields it assigns.
        initViews();

        updateViews();
    }

    private void updateViews() {
        // Seeds the highlight from the stored language, which reads as English when nothing has
        // been saved yet.
        boolean isLanguageEnglish = SettingPreference.isLanguageEnglish(this.getApplicationContext());

        if (isLanguageEnglish) {
            updateSelection(true);
        } else updateSelection(false);

    }

    /**
     * Marks the chosen row as selected and the other as unselected by swapping backgrounds, tag
     * backgrounds and text colors; the unselected text uses the fixed #FF686767 color in both
     * branches.
     */
    private void updateSelection(boolean isLanguageEng) {
        this.isLanguageEng = isLanguageEng;
        if (isLanguageEng) {
            llLanguageEnglish.setBackgroundResource(ResourceIds.DrawableIds.bg_language_selected);
            llLanguageHindi.setBackgroundResource(ResourceIds.DrawableIds.bg_language_unselected);

            tvLanguageEnglishTag.setBackgroundResource(ResourceIds.DrawableIds.bg_language_tag_selected);
            tvLanguageHindiTag.setBackgroundResource(ResourceIds.DrawableIds.bg_language_tag_unselected);

            tvLanguageEnglishTag.setTextColor(Color.WHITE);
            tvLanguageHindiTag.setTextColor(Color.parseColor("#FF686767"));

            tvLanguageEnglish.setTextColor(Color.WHITE);
            tvLanguageHindi.setTextColor(Color.parseColor("#FF686767"));

        } else {
            llLanguageEnglish.setBackgroundResource(ResourceIds.DrawableIds.bg_language_unselected);
            llLanguageHindi.setBackgroundResource(ResourceIds.DrawableIds.bg_language_selected);

            tvLanguageEnglishTag.setBackgroundResource(ResourceIds.DrawableIds.bg_language_tag_unselected);
            tvLanguageHindiTag.setBackgroundResource(ResourceIds.DrawableIds.bg_language_tag_selected);

            tvLanguageEnglishTag.setTextColor(Color.parseColor("#FF686767"));
            tvLanguageHindiTag.setTextColor(Color.WHITE);

            tvLanguageEnglish.setTextColor(Color.parseColor("#FF686767"));
            tvLanguageHindi.setTextColor(Color.WHITE);

        }
    }

    private void initViews() {
        tvLanguageEnglishTag = findViewById(ResourceIds.ViewIds.tv_language_english_tag);
        tvLanguageEnglish = findViewById(ResourceIds.ViewIds.tv_language_english);

        tvLanguageHindiTag = findViewById(ResourceIds.ViewIds.tv_language_hindi_tag);
        tvLanguageHindi = findViewById(ResourceIds.ViewIds.tv_language_hindi);


        llLanguageEnglish = findViewById(ResourceIds.ViewIds.ll_language_english);
        llLanguageEnglish.setOnClickListener(this);
        llLanguageHindi = findViewById(ResourceIds.ViewIds.ll_language_hindi);
        llLanguageHindi.setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.btn_save).setOnClickListener(this);

        ivClose = findViewById(ResourceIds.ViewIds.iv_close);
        ivClose.setOnClickListener(this);
        // The close icon stays hidden until a first save, so on the first visit the user leaves
        // through save or the system back button; INVISIBLE keeps its layout space.
        if (SettingPreference.isLanguageSettingOpened(this)) {
            ivClose.setVisibility(View.VISIBLE);
        } else ivClose.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.ViewIds.btn_save) {

            // Writes the pending choice and marks the screen as done, so later open calls return
            // without launching it.
            SettingPreference.setLanguage(this, isLanguageEng);
            SettingPreference.setLanguageSettingOpened(this, true);

            // finish does not go through onBackPressed, so this true report is the only status
            // sent on the save path.
            updateStatusCallback(true);
            finish();
        } else if (view.getId() == ResourceIds.ViewIds.ll_language_english) {

            updateSelection(true);
        } else if (view.getId() == ResourceIds.ViewIds.ll_language_hindi) {
            updateSelection(false);

        } else if (view.getId() == ResourceIds.ViewIds.iv_close) {
            // Routes the close icon through the same path as system back, so it also reports
            // false.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs for both the system back button and the close icon.
        updateStatusCallback(false);
    }

    private void updateStatusCallback(boolean completed) {
        // Skipped when no PaidManager instance exists; otherwise the class name identifies this
        // screen to completeActions, with the same fixed message for both outcomes.
        if (PaidManager.getInstance() != null) {
            PaidManager.getInstance().completeActions(LanguageSettingActivity.class.getName(), completed, "User Action : Exit");
        }
    }
}
