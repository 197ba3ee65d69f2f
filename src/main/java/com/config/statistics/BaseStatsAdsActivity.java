/*
 * Hands each lifecycle step and statistics call of an AppCompatActivity to one StatsSuperClass
 * built in onCreate. In each lifecycle step the superclass callback runs first and the helper
 * second. The helper receives getIntent().getExtras(), which is null when the activity was started
 * without extras.
 */
package com.config.statistics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.config.statistics.model.StatisticsEntry;

/**
 * Activity that records the statistics trail of its screen through {@link StatsSuperClass}; the
 * trail handed on by {@link StatsSuperClass#attachStatsModel} arrives in the intent's extras.
 */
public class BaseStatsAdsActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs, so the public methods below throw NullPointerException if they are
     * called before it.
     */
    private StatsSuperClass superClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        superClass = new StatsSuperClass(this);
        superClass.onCreate(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        superClass.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        superClass.onDestroy();
    }

    public StatisticsEntry getStatisticsLevel(int id, String title) {
        return superClass.getStatisticsLevel(id, title);
    }

    public void addStatistics(StatisticsEntry entry) {
        superClass.addStatistics(entry);
    }

    public void addStatistics(StatisticsEntry entry, String level) {
        superClass.addStatistics(entry, level);
    }

    public void addNewStatistics(StatisticsEntry entry) {
        superClass.addNewStatistics(entry);
    }

    public void setEnableOnDestroyMethod() {
        superClass.setEnableOnDestroyMethod();
    }

    public String getStatistics() {
        return superClass.getStatistics();
    }
}
