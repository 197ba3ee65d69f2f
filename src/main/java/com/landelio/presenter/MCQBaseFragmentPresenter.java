/*
 * Base class for fragment presenters. The constructor stores the activity and fetches the shared
 * network and database helpers. setArguments pulls the category property out of the fragment
 * bundle, and validateUI calls the subclass's initializeUI only once that property exists.
 * setArguments therefore has to run before validateUI; otherwise validateUI only shows a toast.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.BaseListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQRepository;

public abstract class MCQBaseFragmentPresenter implements BaseListener.Fragment {
	protected Activity activity;

	private MCQNetworkUtil networkUtil;
	private MCQRepository dbUtil;
	private MCQCategoryProperty categoryProperty;

	MCQBaseFragmentPresenter(Activity activity) {
		this.activity = activity;
		load(activity);
	}

	@Override
	public void load(Activity activity) {
		// With a null activity both helpers stay null and their getters return null; unlike
		// MCQBasePresenter, the getters here never retry the lookup.
		if (activity != null) {
			networkUtil = MCQNetworkUtil.getInstance(activity);
			dbUtil = MCQRepository.getInstance(activity);
		}
	}

	public MCQRepository getDbUtil() {
		return dbUtil;
	}

	public MCQNetworkUtil getNetworkUtil() {
		return networkUtil;
	}

	public MCQCategoryProperty getCategoryProperty() {
		return categoryProperty;
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public void setArguments(Bundle bundle) {
		if (bundle != null && bundle.getSerializable("cat_property") != null) {
			// Only the first non-null property is kept, so a later bundle never replaces it.
			if (categoryProperty == null) categoryProperty = (MCQCategoryProperty) bundle.getSerializable("cat_property");
		} else {
			// A missing bundle or a missing key is reported through showErrorToastAndFinish, and
			// the category property stays null, so validateUI will not initialize the UI.
			MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"), Logger.leak("bundle", "bundle.getSerializable(MCQConstant.CAT_PROPERTY)"));
		}
	}

	@Override
	public void validateUI() {
		if (categoryProperty != null) {
			initializeUI();
		} else {
			MCQUtil.showToastCentre(activity, "Invalid category property");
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
		// Returns false at the first null it meets, so validate(a, null) is false and a call with
		// no arguments is true.
		for (Object obj : args) {
			if (obj == null) {
				return false;
			}
		}
		return true;
	}

	protected abstract void initializeUI();
}
