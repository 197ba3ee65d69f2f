/*
 * Presenter for the instruction screen. It supplies the instruction text and opens the test either
 * at once, when the mock's download flag is 1, or after asking the network helper to download it
 * with this presenter as the callback. Opening the test builds a test property whose category
 * carries a query limited to this category and mock. It then starts the test through the SDK
 * manager, marks the mock as attempted and downloaded in the database, updates statistics when a
 * subscription status is given, and finishes the instruction activity.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;

import com.landelio.McqSdkManager;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;

public class MCQInstructionPresenter extends MCQBasePresenter implements MCQInstruction.Presenter {
	private MCQInstruction.View view;

	@Override
	public void init(Activity context, Intent intent, String cat_property) {
		// the view must be set before super.init, which may call initializeUI
		this.view = (MCQInstruction.View) context;
		super.init(context, intent, cat_property);
	}

	@Override
	protected void initializeUI() {
		view.initUI();
	}

	@Override
	public void onTestDownloaded(boolean isDownloadedOffline) {
		// Only a true offline flag leads to opening here; the status passed to openMcq is not
		// carried along, so this path never updates statistics.
		if (isDownloadedOffline) {
			openMcqTest(null);
		}
	}

	@Override
	public void onTestDownloadError(Exception e) {
		MCQUtil.showToastCentre(getActivity(), "Error in downloading");
		Logger.e(e.getMessage());
	}

	public String getInstruction() {
		// Default text used when the mock bean is missing or its own instruction is empty; items
		// are separated by <br> tags.
		String instructions = "1. Unlimited Test Time. Test Timer starts from 0<br><br>" +
				"2. Each question is of 1 marks.<br><br>" +
				"3. No Negative Marking<br><br>" +
				"4. You can view your Score & Rank after submitting the test.<br><br>" +
				"5. Rank is calculated on the basis of Marks Scored & Time";
		if (validate(getMockBean()) && !MCQUtil.isEmptyOrNull(getMockBean().getInstruction())) {
			instructions = getMockBean().getInstruction();
		}
		return instructions;
	}

	public void openMcq(String status_subscription) {
		// A download flag of 1 opens the test at once; otherwise a download is requested only for
		// an online category, and an offline category whose mock is not downloaded does nothing.
		if (getMockBean().getDownload() == 1) {
			openMcqTest(status_subscription);
		} else if (getNetworkUtil() != null && view != null) {
			if (!getCategoryProperty().isCategoryOffline()) {
				getNetworkUtil().downloadNormalMockTest(getMockBean().getId(), getCategoryProperty().getCatId(), getMockBean().getSubCatId(),
						getActivity(), MCQUtil.getCatHostForDownloading(getCategoryProperty().getHost(), getMockBean().getSubCatId()), status_subscription, this);
			}
		}
	}

	private void openMcqTest(String status_subscription) {
		// Nothing happens unless the mock bean, category property and activity are all present.
		if (validate(getMockBean(), getCategoryProperty(), getActivity())) {
			MCQTestProperty testProperty = new MCQTestProperty()
					.setTestId(getMockBean().getId())
					.setTestTitle(getMockBean().getTitle())
					.setMockBean(getMockBean())
					.setCategoryProperty(MCQUtil.getCatProperty(getCategoryProperty(), getCategoryProperty().getCatId(), getQuery()));
			McqSdkManager.getInstance().startTest(getActivity(), testProperty);
			getDbUtil().updateMockDatabase(getMockBean().getId(), getCategoryProperty().getCatId(), new String[]{"is_attempted", "is_downloaded"});
			if (status_subscription != null) {
				getDbUtil().updateStatistics(getMockBean().getId(), getCategoryProperty().getCatId(), getMockBean().getSubCatId(), status_subscription);
			}
			// The instruction activity is closed only after the test is started and the database
			// updates are issued.
			getActivity().finish();
		}
	}

	private String getQuery() {
		if (validate(getMockBean(), getCategoryProperty())) {
			// Example: category 5 and mock 12 give "cat_id=5 AND mock_test_id=12"; a missing bean
			// or category gives an empty query instead.
			return "cat_id=" + getCategoryProperty().getCatId() + " AND mock_test_id=" + getMockBean().getId();
		} else {
			return "";
		}
	}

}
