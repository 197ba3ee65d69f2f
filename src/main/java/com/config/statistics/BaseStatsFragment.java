/*
 * Does the same forwarding as the activity base, but builds the helper from getActivity() and
 * passes it getArguments(), which is null for a fragment created without arguments. It forwards
 * fewer calls: there is no level variant of addStatistics, and no addNewStatistics or
 * getStatistics.
 */
package com.config.statistics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.config.statistics.model.StatisticsEntry;

/**
 * Fragment that records the statistics trail of its screen through {@link StatsSuperClass}.
 */
public class BaseStatsFragment extends Fragment {

    private StatsSuperClass superClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment's onCreate runs after it is attached, so getActivity() returns the host here.
        superClass = new StatsSuperClass(getActivity());
        superClass.onCreate(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        superClass.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        superClass.onDestroy();
    }

    public StatisticsEntry getStatisticsLevel(int id, String title) {
        return superClass.getStatisticsLevel(id, title);
    }

    public void addStatistics(StatisticsEntry entry) {
        superClass.addStatistics(entry);
    }

    public void setEnableOnDestroyMethod() {
        superClass.setEnableOnDestroyMethod();
    }
}
