/*
 * Offers the play modes for one category. The category property comes from the arguments, is
 * marked as a sub-category, and supplies the cached id and title. Six option rows send their
 * clicks to this fragment, and their labels and icons may be replaced from the property's resource
 * maps. Clicks open category selection, the speed test, the intermediate screen for training or
 * challenge, or the mock category screen. The exam option downloads random questions, starts a
 * mock test and finishes the host activity. onStart refreshes the stored play level shown on
 * screen, which also sets the test time.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.activity.play.MCQIntermediateActivity;
import com.landelio.activity.play.MCQSelectCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;

import java.util.List;

public class MCQPlayOptionFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private MCQCategoryProperty categoryProperty;
    /**
     * level starts at 1, is replaced in onStart with the stored level for catId, and sets the test
     * time in getMockHomeBean.
     */
    private int catId, level = 1;
    /**
     * query is set in handleMCQ and read inside its download callback.
     */
    private String title, query;
    private View view, mainLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_mock_play_option, container, false);
        activity = getActivity();
        // initView reads categoryProperty, so the arguments must be parsed first.
        initDataFromArg();
        initView();

        return view;
    }

    private void initDataFromArg() {
        // Bundle parameters
        if (getArguments() == null || getArguments().getSerializable("cat_property") == null) {
            invalidProperty();
        } else {
            categoryProperty = (MCQCategoryProperty) getArguments().getSerializable("cat_property");
            if (categoryProperty != null) {
                // The flag is set on the instance taken from the arguments, so every intent built
                // here carries it.
                categoryProperty.setSubCat(true);
                initObjects();
            } else {
                invalidProperty();
            }
        }
    }

    private void invalidProperty() {
        MCQUtil.showToastCentre(activity, "Invalid category property");
        // The toast is shown even when the activity is null; only finish needs the guard.
        if (activity != null) {
            activity.finish();
        }
    }

    private void initObjects() {
        catId = categoryProperty.getCatId();
        title = categoryProperty.getTitle();
    }

    private void initView() {
        mainLayout = view.findViewById(R.id.ll_main);
        view.findViewById(R.id.ll_category).setOnClickListener(this);
        view.findViewById(R.id.ll_speed_test).setOnClickListener(this);
        view.findViewById(R.id.ll_challenge).setOnClickListener(this);
        view.findViewById(R.id.ll_mcq_test).setOnClickListener(this);
        view.findViewById(R.id.ll_exam_test).setOnClickListener(this);
        view.findViewById(R.id.ll_training).setOnClickListener(this);

        // Only the entry under key 6 of each map is used. A missing map or entry leaves the
        // layout's own icons and labels. The array type picks the updateViews overload.
        if (categoryProperty.getImageRes() != null && categoryProperty.getImageRes().get(6) != null) {
            updateViews(categoryProperty.getImageRes().get(6));
        }
        if (categoryProperty.getTitleRes() != null && categoryProperty.getTitleRes().get(6) != null) {
            updateViews(categoryProperty.getTitleRes().get(6));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        TextView tvLevelInfo = view.findViewById(R.id.tv_level_info);
        // Read again on every onStart, so coming back from a game shows the current stored level.
        level = MCQPreferences.getPlayLevel(activity, catId);
        tvLevelInfo.setText("Current level : " + level);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no category property was loaded.
        if (categoryProperty != null) {
            int id = v.getId();
            if (id == R.id.ll_category) {
                openCategory("Play By Category", true);
            } else if (id == R.id.ll_mcq_test) {
                callNextAct(MCQClassUtil.getMockCategoryActivityClass(activity));
            } else if (id == R.id.ll_training) {
                // Training and challenge open the same intermediate screen and differ only in the
                // boolean sent as the data extra: true for training, false for challenge.
                callNextAct(true, "Training", categoryProperty.getCatId());
            } else if (id == R.id.ll_challenge) {
                callNextAct(false, "Challenge", categoryProperty.getCatId());
            } else if (id == R.id.ll_exam_test) {
                handleMCQ();
            } else if (id == R.id.ll_speed_test) {
                openCategory("Speed Test", false);
            }
        }
    }

    /**
     * Both targets receive the same extras; only the activity class depends on isCategory. The
     * title parameter hides the field of the same name.
     */
    private void openCategory(String title, boolean isCategory) {
        Intent intent;
        if (isCategory) {
            intent = new Intent(activity, MCQSelectCategoryActivity.class);
        } else {
            intent = new Intent(activity, MCQSpeedTestActivity.class);
        }
        intent.putExtra("cat_id", catId);
        intent.putExtra("is_multiple", false);
        intent.putExtra("is_play", true);
        intent.putExtra("cat_property", categoryProperty);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    private void callNextAct(Class cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("cat_property", categoryProperty);
        startActivity(intent);
    }

    /**
     * The catId parameter hides the field; both callers pass categoryProperty.getCatId().
     */
    private void callNextAct(boolean type, String title, int catId) {
        Intent i = new Intent(activity, MCQIntermediateActivity.class);
        i.putExtra("data", type);
        i.putExtra("cat_id", catId);
        i.putExtra("cat_property", categoryProperty);
        i.putExtra("Title", title);
        startActivity(i);
    }

    private void handleMCQ() {
        // Kept in the field so the download callback can pass it on to openMCQActivity.
        query = "cat_id=" + catId;
        String paginationQuery = query;
        // Pagination is on only when the host equals the literal ignoring case; a null host turns
        // it off.
        boolean paginationEnable = categoryProperty.getHost() != null
                && categoryProperty.getHost().equalsIgnoreCase("gk_main_host");
        McqSdkManager.getInstance().getContentLoader(activity).downloadRandomQuestions(categoryProperty.getHost(), paginationEnable, catId + "",
                paginationQuery, 20, new MCQCallback.OnDownload() {
                    @Override
                    public void onDownload(List<MCQBaseMockTestBean> mList, MCQResultDataBean bean) {
                        // A null list opens nothing through this path.
                        if (mList != null) {
                            openMCQActivity(mList, query);
                        }
                    }

                    @Override
                    public void openMCQ(boolean isError, String query) {
                        if (isError) {
                            // On error the test opens with a null list, which makes
                            // getMockHomeBean set fetch-from-cache to true.
                            openMCQActivity(null, query);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (activity != null) {
                            MCQUtil.showToastCentre(activity, e.getMessage());
                        }
                    }
                });

    }

    private void openMCQActivity(List<MCQBaseMockTestBean> mList, String query) {
        // The downloaded list, or null, is handed to PlayData before the test starts.
        PlayData.setList(mList);

        MCQCategoryProperty property = MCQUtil.getCatProperty(this.categoryProperty, catId, query);

        // mList == null picks fetch-from-cache, so the error path relies on previously stored
        // questions.
        McqSdkManager.getInstance().startMockTest(activity, getMockHomeBean(mList == null), property, false, true);

        // Finishing after the start means Back does not return to this options screen.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The play test has no negative marking, a test mark value of 0, 1 mark per question and
     * answers visible. Only the time varies, and it comes from level.
     */
    private MCQMockHomeBean getMockHomeBean(boolean isFetchFromCache) {
        MCQMockHomeBean mockHomeBean = new MCQMockHomeBean();
        mockHomeBean.setNegativeMarking(0);
        mockHomeBean.setTestMarks(0);
        mockHomeBean.setSeeAnswer(true);
        mockHomeBean.setTestTime(MCQUtil.getTimeForPlayLevel(level));
        mockHomeBean.setQuestMarks(1);
        mockHomeBean.setTitle(title);
        mockHomeBean.setId(catId);
        mockHomeBean.setFetchFromCache(isFetchFromCache);
        return mockHomeBean;
    }

    /**
     * Tags count from 1 while array indexes count from 0. A three-string array sets
     * tv_play_option_1 to tv_play_option_3 from entries 0 to 2.
     */
    private void updateViews(String[] title) {
        if (title != null && mainLayout != null) {
            for (int i = 1; i <= title.length; i++) {
                ((TextView) mainLayout.findViewWithTag("tv_play_option_" + i)).setText(title[i - 1]);
            }
        }
    }

    /**
     * Same numbering as the label overload, applied to iv_play_option_ tags with image resource
     * ids.
     */
    private void updateViews(int[] icon) {
        if (icon != null && mainLayout != null) {
            for (int i = 1; i <= icon.length; i++) {
                ((ImageView) mainLayout.findViewWithTag("iv_play_option_" + i)).setImageResource(icon[i - 1]);
            }
        }
    }

}
