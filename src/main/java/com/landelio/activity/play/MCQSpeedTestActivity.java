package com.landelio.activity.play;

import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;

/**
 * The sub-category picker of {@link MCQSelectCategoryActivity} for a timed test: the time left
 * shrinks as the play level of the picked sub-category rises.
 */
public class MCQSpeedTestActivity extends MCQSelectCategoryActivity {

    @Override
    protected int getTestTime(int testCatId) {
        // The time follows the stored play level of testCatId. That is the picked sub-category for
        // a single play pick, and the parent catId otherwise.
        return MCQUtil.getTimeForPlayLevel(MCQPreferences.getPlayLevel(this, testCatId));
    }
}
