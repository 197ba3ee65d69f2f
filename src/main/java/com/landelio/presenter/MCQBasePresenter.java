/*
 * ViewModel base for activity presenters. init stores the activity, fetches the network and
 * database helpers, then reads one serializable intent extra chosen by the params key: a category
 * property, a test property that also supplies the mock bean and category, or a result property.
 * The subclass's initializeUI runs only when the needed object is present; otherwise an error goes
 * through showErrorToastAndFinish. Because the presenter is a ViewModel, properties already held
 * survive a repeated init and are not reread from the intent.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.BaseListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

public abstract class MCQBasePresenter extends ViewModel implements BaseListener.Presenter {
	protected Activity activity;

	private MCQNetworkUtil networkUtil;
	private MCQRepository dbUtil;

	private MCQMockHomeBean mockBean;
	private MCQCategoryProperty categoryProperty;

	private MCQTestProperty testProperty;
	private MCQTestProperty resultProperty;

	public void init(Activity activity, Intent intent, String params) {
		// The activity is assigned first because both load and the error path in setArguments use
		// it.
		this.activity = activity;
		load(activity);
		setArguments(intent, params);
	}

	@Override
	public void load(Activity activity) {
		if (activity != null) {
			networkUtil = MCQNetworkUtil.getInstance(activity);
			dbUtil = MCQRepository.getInstance(activity);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public MCQRepository getDbUtil() {
		// Retries the lookup with the current activity when load was skipped because the activity
		// was null.
		if (dbUtil == null) {
			dbUtil = MCQRepository.getInstance(activity);
		}
		return dbUtil;
	}

	public MCQNetworkUtil getNetworkUtil() {
		if (networkUtil == null) {
			networkUtil = MCQNetworkUtil.getInstance(activity);
		}
		return networkUtil;
	}

	public MCQMockHomeBean getMockBean() {
		return mockBean;
	}

	public MCQTestProperty getTestProperty() {
		return testProperty;
	}

	public MCQCategoryProperty getCategoryProperty() {
		return categoryProperty;
	}

	public MCQTestProperty getResultProperty() {
		return resultProperty;
	}

	@Override
	public void setArguments(Intent intent, String params) {
		// params selects which extra to read and is compared ignoring case; a key matching none of
		// the three branches does nothing, so initializeUI never runs.
		if (params.equalsIgnoreCase("cat_property")) {
			// Read only once: a category property already held from an earlier init wins over the
			// intent.
			if (categoryProperty == null) {
				categoryProperty = (MCQCategoryProperty) intent.getSerializableExtra("cat_property");
			}
			if (categoryProperty != null) {
				initializeUI();
			} else {
				MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
						Logger.leak("categoryProperty", "Or miss match intent.putExtra flag of categoryProperty, Must be use MCQConstant.CAT_PROPERTY"));
			}
		} else if (params.equalsIgnoreCase("test_property")) {
			if (testProperty == null) {
				testProperty = (MCQTestProperty) intent.getSerializableExtra("test_property");
			}
			if (testProperty != null) {
				// The mock bean and category are overwritten from testProperty on every call, even
				// when testProperty itself was kept from an earlier init.
				mockBean = testProperty.getMockBean();
				categoryProperty = testProperty.getCategoryProperty();
				// A failed check starts finishing the activity and initializeUI is not run,
				// so subclasses never see a null mock bean or category property.
				if (!validate(mockBean, categoryProperty)) {
					MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"), Logger.leak("testProperty.getMockBean()",
							"testProperty.getCategoryProperty()"));
				} else {
					initializeUI();
				}
			} else {
				MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
						Logger.leak("testProperty"));
			}
		} else if (params.equalsIgnoreCase("result_property")) {
			if (resultProperty == null) {
				resultProperty = (MCQTestProperty) intent.getSerializableExtra("result_property");
			}
			if (resultProperty != null) {
				// Only the category is taken from the result property, so getMockBean stays null
				// unless an earlier test-property call set it.
				categoryProperty = resultProperty.getCategoryProperty();
				initializeUI();
			} else {
				MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
						Logger.leak("resultProperty"));
			}
		}
	}

	/**
	 * check if any validate object is null or not and if null found than returns false
	 *
	 * @param args parameters of variable
	 * @return true if variable exist else false
	 */
	@Override
	public boolean validate(Object... args) {
		// Same rule as the fragment presenter: false on the first null argument, true for an empty
		// argument list.
		for (Object obj : args) {
			if (obj == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Override method to initialize UI after setting argument and validating data
	 */
	protected abstract void initializeUI();
}
