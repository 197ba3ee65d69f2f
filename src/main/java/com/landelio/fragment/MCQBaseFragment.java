package com.landelio.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landelio.listeners.BaseListener;
import com.landelio.presenter.MCQFragmentPresenter;

/**
 * Base of the category tabs: the presenter reads "cat_property" from the arguments when the
 * fragment is created, and calls {@link #initUI()} once the view is made.
 */
public abstract class MCQBaseFragment extends Fragment implements BaseListener.View {

    protected MCQFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, when the fragment is already attached, so getActivity() returns its
        // activity.
        presenter = new MCQFragmentPresenter(getActivity(), this);
        // getArguments() is null when the fragment was made without a Bundle, and the presenter
        // then receives that null.
        presenter.setArguments(getArguments());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists, so initUI can find views. It runs again whenever the
        // view is recreated; onCreate does not.
        presenter.validateUI();
    }

    /**
     * Called when the tab of this fragment is selected.
     */
    public abstract void onRefreshFragment();
}
