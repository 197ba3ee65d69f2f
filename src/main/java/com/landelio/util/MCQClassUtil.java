/*
 * Central launcher for the SDK's screens. Overloaded open methods fill in defaults and build a
 * property object, and the last overload in each chain puts that object into an Intent extra and
 * starts the activity from the given context. Other members return activity classes so callers can
 * build their own Intents. They also pick the mock-category screen from the design type held by
 * the SDK manager's count holder, falling back to a supplied default.
 */
package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landelio.McqSdkManager;
import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQBugReportActivity;
import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQMockHeaderCategoryActivity;
import com.landelio.activity.MCQPerformanceActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.activity.play.MCQPlayOptionActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.model.MCQReportProperty;

public class MCQClassUtil {

    public static void openInstructionActivity(Context context, String cat, int testId,MCQMockHomeBean mockHomeBean) {
        // Passes the literal title "Empty" when the caller has none.
        openInstructionActivity(context, cat, testId, "Empty",mockHomeBean);

    }

    public static void openInstructionActivity(Context context, String cat, int testId, String testTitle,MCQMockHomeBean mockHomeBean) {
        // The category property comes from MCQUtil using both the category string and the test id,
        // and the mock bean is stored alongside it.
        MCQTestProperty testProperty = new MCQTestProperty()
                .setCategoryProperty(MCQUtil.getCatProperty(cat, testId))
                .setTestId(testId)
                .setTestTitle(testTitle)
                .setMockBean(mockHomeBean);
        openInstructionActivity(context, testProperty);
    }

    public static void openInstructionActivity(Context context, MCQTestProperty testProperty) {
        Intent mainIntent = new Intent(context, MCQInstructionActivity.class);
        // The property is stored under the TEST_PROPERTY key, and the instruction screen must read
        // it with that same key.
        mainIntent.putExtra(MCQConstant.TEST_PROPERTY, testProperty);
        context.startActivity(mainIntent);
    }

    public static void openPerformanceActivity(Context context, String userId) {
        // Defaults the title to PERFORMANCE and the host to "login_host".
        openPerformanceActivity(context, userId, MCQConstant.PERFORMANCE, "login_host");

    }

    public static void openPerformanceActivity(Context context, String userId, String hostClick) {
        openPerformanceActivity(context, userId, MCQConstant.PERFORMANCE, hostClick);

    }

    public static void openPerformanceActivity(Context context, String userId, String title, String host) {
        MCQReportProperty property = new MCQReportProperty();
        property.setUserId(userId);
        property.setTitle(title);

        property.setHost(host);
        // Every overload that builds the property here turns the reform effect off; pass a
        // prepared property to the last overload to keep it on.
        property.setEnableTestReformEffect(false);
        openPerformanceActivity(context, property);

    }

    public static void openPerformanceActivity(Context context, MCQReportProperty property) {
        Intent mainIntent = new Intent(context, MCQPerformanceActivity.class);
        // The report property goes under CAT_PROPERTY, the same key openSpeedTestActivity uses for
        // the category property.
        mainIntent.putExtra(MCQConstant.CAT_PROPERTY, property);
        context.startActivity(mainIntent);
    }


    public static void openMockLeaderBoard(Activity activity) {
        // If the login details are not valid, the method returns silently with no message.
        // Otherwise it checks login completion first and connectivity second, showing a toast for
        // whichever check fails.
        if (MCQNetworkApi.isValidLoginDetails()) {
            if (!McqSdkManager.getInstance().getUserPreferences().isLoginComplete()) {
                MCQUtil.showToastCentre(activity, "Please login first");
            } else if (!MCQUtil.isConnected(activity)) {
                MCQUtil.showToastInternet(activity);
            } else {
                Intent mainIntent = new Intent(activity, MCQLeaderBoardActivity.class);
                activity.startActivity(mainIntent);
            }
        }
    }

    public static Class getScreenDesign(int screenDesign) {
        // Every other value gets the plain category screen.
        return screenDesign == MCQConstant.Category.CATEGORY_TYPE_MOCK_WITH_HEADER ? MCQMockHeaderCategoryActivity.class : MCQMockCategoryActivity.class;
    }

    public static Class<?> getBugReportActivity() {
        return MCQBugReportActivity.class;
    }

    public static Class<?> getResultActivity() {
        return MCQResultActivity.class;
    }

    public static Class<?> getBookmarkActivity() {
        return MCQBookmarkListActivity.class;
    }

    public static Class<?> getTestActivity() {
        return MCQTestActivity.class;
    }

    public static Class<?> getMCQPlayOptionActivity() {
        return MCQPlayOptionActivity.class;
    }

    public static int getMCQDesignType(int defaultMockDesign) {
        // The count holder is read twice; when it is null, the caller's default design is
        // returned.
        return McqSdkManager.getInstance().getCountHolder() != null ?
                McqSdkManager.getInstance().getCountHolder().getDesignType() : defaultMockDesign;

    }

    public static Class getMockCategoryActivityClass(Context context) {
        // A null context always gives the plain screen. With no count holder, the default
        // CATEGORY_TYPE_MOCK (7) is used, which does not equal 1009, so the plain screen is chosen
        // then too.
        if (context != null && MCQClassUtil.getMCQDesignType(MCQConstant.Category.CATEGORY_TYPE_MOCK) == MCQConstant.Category.CATEGORY_TYPE_MOCK_WITH_HEADER) {
            return MCQMockHeaderCategoryActivity.class;
        }
        return MCQMockCategoryActivity.class;
    }

    public static void openSpeedTestActivity(Activity context, int testId, String title, MCQCategoryProperty property) {

        Intent intent = new Intent(context, MCQSpeedTestActivity.class);
        // The test id travels under the CAT_ID key, with multiple selection off and play mode on.
        intent.putExtra(MCQConstant.CAT_ID, testId);
        intent.putExtra(MCQConstant.IS_MULTIPLE, false);
        intent.putExtra(MCQConstant.IS_PLAY, true);
        intent.putExtra(MCQConstant.CAT_PROPERTY, property);
        intent.putExtra(MCQConstant.TITLE, title);
        context.startActivity(intent);
    }
}
