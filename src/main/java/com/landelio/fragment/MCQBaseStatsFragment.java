/*
 * Base fragment that hands all statistics tracking to a StatsSuperClass helper, which it creates
 * in onCreate. onResume and onDestroy are then forwarded to that helper. Each method checks the
 * helper for null, so calls made before onCreate do nothing. In that case the getters return null,
 * or a new empty StatisticsModel. The add and set methods return the fragment itself so calls can
 * be chained.
 */
package com.landelio.fragment;

import android.os.Bundle;

import com.config.statistics.StatsSuperClass;
import com.config.statistics.model.StatisticsEntry;
import com.config.statistics.model.StatisticsModel;

public abstract class MCQBaseStatsFragment extends MCQBaseFragment {

    private StatsSuperClass superClass;

    public StatisticsModel getStatisticsModel() {
        // Before onCreate this returns a new, empty model on every call, so changes made to it are
        // not kept.
        return superClass != null ? superClass.getStatisticsModel() : new StatisticsModel();
    }

    public StatsSuperClass getSuperClass() {
        return superClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built from the hosting activity and then given the fragment's arguments.
        // The add and get calls below take effect only once this has run.
        superClass = new StatsSuperClass(getActivity());
        superClass.onCreate(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(superClass != null)
            superClass.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(superClass != null)
            superClass.onDestroy();
    }

    public StatisticsEntry getStatisticsLevel(int level,String str) {
        // Only builds the entry; nothing is registered until it is passed to one of the add
        // methods.
        return new StatisticsEntry(level,str);
    }

    public String getStatistics() {
        // Uses push set to true; call getStatistics(false) to read without that.
        return getStatistics(true);
    }

    public String getStatistics(boolean push) {
        if(superClass == null)
            return null;
        return superClass.getStatistics(push);
    }

    public String getStatisticsWithoutMaintainState(StatisticsEntry fallBack,String id) {
        if(superClass == null)
            return null;
        return superClass.getStatisticsWithoutMaintainState(fallBack,id);
    }

    public MCQBaseStatsFragment addNewStatistics(StatisticsEntry entry) {
        if(superClass != null)
            superClass.addNewStatistics(entry);
        return this;
    }

    public MCQBaseStatsFragment addStatistics(int id,String function) {
        // Besides adding the entry, this overload also calls setEnableOnDestroyMethod, which the
        // StatisticsEntry overload does not. Switching between them therefore changes more than
        // how the entry is built.
        return addStatistics(getStatisticsLevel(id,function)).setEnableOnDestroyMethod();
    }

    public MCQBaseStatsFragment addStatistics(StatisticsEntry entry) {
        if(superClass != null)
            superClass.addStatistics(entry);
        return this;
    }

    public MCQBaseStatsFragment addStatisticsContent(StatisticsEntry entry) {
        if(superClass != null)
            superClass.addStatisticsContent(entry);
        return this;
    }

    public MCQBaseStatsFragment addStatistics(StatisticsEntry entry,String m) {
        if(superClass != null)
            superClass.addStatistics(entry,m);
        return this;
    }

    public MCQBaseStatsFragment setEnableOnDestroyMethod() {
        if(superClass != null)
            superClass.setEnableOnDestroyMethod();
        return this;
    }

    public MCQBaseStatsFragment setDisableOnResumeMethod() {
        if(superClass != null)
            superClass.setDisableOnResumeMethod();
        return this;
    }

}
