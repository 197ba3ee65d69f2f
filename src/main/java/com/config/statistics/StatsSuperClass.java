package com.config.statistics;

import static com.config.util.StatsConstant.LEVEL_CATEGORY;
import static com.config.util.StatsConstant.LEVEL_CONTENT;
import static com.config.util.StatsConstant.STATISTICS;
import static com.config.util.StatsConstant.STATS_TYPE_DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsEntry;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatisticsSerializer;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.config.util.EncryptData;

/**
 * StatsSuperClass can be used in activities where you want to collect more Data like for all view in Activity.
 */
public class StatsSuperClass {
    private boolean isClearLastSavedData = false;
    private boolean isDisableOnResumeMethod = false;
    private StatisticsModel statisticsModel;
    private final Context context;

    public StatisticsModel getStatisticsModel() {
        if(statisticsModel != null) {
            return statisticsModel.copy();
        }
        return new StatisticsModel();
    }

    public StatsSuperClass(Context context) {
        this.context = context;
    }


    public void onCreate(Bundle savedInstanceState) {
        // Check if we have saved statistics
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATISTICS) instanceof StatisticsModel) {
            // The restored model is copied so later edits do not change the object held in the
            // saved Bundle, and it is pushed to LastStats at once so the shared copy matches this
            // screen.
            statisticsModel = ((StatisticsModel) savedInstanceState.getSerializable(STATISTICS)).copy();
            updateLastStats();
        } else if(statisticsModel == null){
            // Only runs when nothing was restored and no model exists yet, so a second onCreate
            // call keeps the entries already built here.
            statisticsModel = LastStats.getLastStats(context).copy();
        }
        // Runs on every onCreate, so package name, version, uuid and timestamp are refreshed even
        // on a restored model.
        addMoreDetails();
    }

    public void onResume() {
        if(!isDisableOnResumeMethod) {
            updateLastStats();
        }
    }

    /**
    * Enables clearing the last saved statistics in onDestroy.
    */
    public void setEnableOnDestroyMethod() {
        this.isClearLastSavedData = true;
    }

    /**
     * Disables updating the last saved statistics in onResume.
     */
    public void setDisableOnResumeMethod() {
        this.isDisableOnResumeMethod = true;
    }


    public void attachStatsModel(Intent intent) {
        if(intent != null) {
            // The live model is attached, not a copy; the receiving screen copies it in its own
            // onCreate.
            intent.putExtra(STATISTICS, statisticsModel);
        }
    }


    public void onDestroy() {
        if(isClearLastSavedData) {
            LastStats.clear(context);
        }
    }

    public StatisticsEntry getStatisticsLevel(int id, String additionalInfo) {
        return new StatisticsEntry(id, additionalInfo);
    }


    /**
     * Return the Composable Statistics.
     *
     * @return Statistics or null if statistics are disabled or empty.
     */
    public String getStatistics() {
        return getStatistics(true);
    }

    /**
     * Return the Composable Statistics.
     *
     * @param isEncodePayload if true the payload is encoded
     * @return Statistics or null if statistics are disabled or empty.
     */
    public String getStatistics(boolean isEncodePayload) {
        // Returns null unless both preference switches are on and at least one entry exists, so
        // callers must handle null.
        if(ConfigPreferences.isEnableStatistics(context) &&
                ConfigPreferences.isEnableStatsInUpcomingActivities(context)
                && statisticsModel != null && statisticsModel.getEntries().size() != 0) {
            if(isEncodePayload) {
                return EncryptData.encode(StatisticsSerializer.serialize(statisticsModel));
            } else {
                return StatisticsSerializer.serialize(statisticsModel);
            }
        }
        return null;
    }

    /**
     * It will return the Statistics value without affect in the current statistics.
     */
    public String getStatisticsWithoutMaintainState(StatisticsEntry statisticsEntry, String statisticsLevel) {
        return EncryptData.encode(StatisticsSerializer.serialize(getStatisticsWithoutMaintainStateModel(statisticsEntry, statisticsLevel)));
    }

    /**
     * It will return the Statistics value without affect in the current statistics.
     */
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsEntry statisticsEntry, String statisticsLevel) {
        if (!ConfigPreferences.isEnableStatistics(context)) {
            return null;
        }
        // Works on a copy of the last saved stats, so neither this object's model nor LastStats
        // changes.
        StatisticsModel statisticsModel = LastStats.getLastStats(context).copy();
        if (statisticsModel != null && statisticsModel.getEntries().size() != 0) {
            if (isValidData(statisticsEntry, statisticsLevel, statisticsModel, false)) {
                // Ids continue from the entry count: with 2 entries the new one gets id 3,
                // overwriting any id the caller passed.
                statisticsEntry.setId(statisticsModel.getEntries() != null ? statisticsModel.getEntries().size() + 1 : 0);
                statisticsEntry.setLevel(statisticsLevel);
                statisticsModel.getEntries().add(statisticsEntry);
                // Only a model with no package name gets the extra details, so existing metadata
                // is kept.
                if(TextUtils.isEmpty(statisticsModel.getPackageName())) {
                    addMoreDetails(statisticsModel);
                }
            }
            return statisticsModel;
        }
        return null;
    }

    /**
     * Adds new Statistics by clearing all data
     */
    public void addNewStatistics(StatisticsEntry statisticsEntry) {
        // Clears the shared saved stats and the local entries first so the new entry starts a
        // fresh chain with id 1.
        LastStats.clear(context);
        if (statisticsModel != null && statisticsModel.getEntries() != null) {
            statisticsModel.getEntries().clear();
        }
        addStatistics(statisticsEntry, LEVEL_CATEGORY);
    }


    /**
     * It will add the New Statistics for Category
     */
    public void addStatistics(StatisticsEntry statisticsEntry) {
        addStatistics(statisticsEntry, LEVEL_CATEGORY);
    }

    /**
     * It will add the New Statistics for Content Count
     */
    public void addStatisticsContent(StatisticsEntry statisticsEntry) {
        addStatistics(statisticsEntry, LEVEL_CONTENT);
    }

    /**
     * Add the New Statistics
     *
     * @param statisticsEntry New Statistics , set id for valid data
     * @param statisticsLevel Level of Statistics (category or content)
     */
    public void addStatistics(StatisticsEntry statisticsEntry, String statisticsLevel) {
        if (statisticsModel != null && ConfigPreferences.isEnableStatsInUpcomingActivities(context) && isValidData(statisticsEntry, statisticsLevel)) {
            // Same numbering rule as the copy path: id becomes entry count plus one.
            statisticsEntry.setId(statisticsModel.getEntries() != null ? statisticsModel.getEntries().size() + 1 : 0);
            statisticsEntry.setLevel(statisticsLevel);
            statisticsModel.getEntries().add(statisticsEntry);
        }
        // Runs even when the entry was rejected, so a rejection that cleared entries is still
        // saved.
        updateLastStats();
    }

    /**
     * set enable statistics data in upcoming activities.
     *
     * @param disableStatsInUpcomingActivities false if you want to enable it
     */
    public void disableStatsInUpcomingActivities(boolean disableStatsInUpcomingActivities) {
        if (disableStatsInUpcomingActivities) {
            // Disabling goes through StatsManager while enabling only sets the preference; the two
            // paths are not symmetric.
            StatsManager.disableStatsInUpcomingActivities(context);
        } else {
            ConfigPreferences.setEnableStatsInUpcomingActivities(context, true);
        }
    }

    /**
     * Add package name , version code , type , uuid and timestamp in stats data
     */
    private void addMoreDetails() {
        addMoreDetails(statisticsModel);
    }

    /**
     * Add package name , version code , type , uuid and timestamp in stats data
     */
    private void addMoreDetails(StatisticsModel statisticsModel) {
        if(statisticsModel != null) {
            statisticsModel.setPackageName(context.getPackageName());
            statisticsModel.setVersionCode(ConfigManager.getInstance().getStatsVersionCode());
            statisticsModel.setType(STATS_TYPE_DEFAULT);
            statisticsModel.setUuid(CryptoUtil.getUuidSimple(context));
            statisticsModel.setTimestamp(ConfigUtil.getCurrentTimeStamp());
        }
    }

    /**
     * Checking id is not available or not
     */
    private boolean isValidData(StatisticsEntry statisticsEntry, String statisticsLevel) {
        return isValidData(statisticsEntry, statisticsLevel, statisticsModel, true);
    }

    /**
     * Checking id against the given model; state is only cleared when maintainState is true
     */
    private boolean isValidData(StatisticsEntry statisticsEntry, String statisticsLevel, StatisticsModel statisticsModel, boolean maintainState) {
        // An id of 0 means no id was set, so the entry is rejected; a rejected content entry also
        // clears the saved stats.
        if (!ConfigPreferences.isEnableStatistics(context) ||
                statisticsModel == null ||
                statisticsEntry == null ||
                statisticsEntry.getId() == 0) {
            // Throws NullPointerException if statisticsLevel is null.
            if (maintainState && statisticsLevel.equalsIgnoreCase(LEVEL_CONTENT)) {
                LastStats.clear(context);
            }
            return false;
        }
        boolean isLevelContentExist = false;
        boolean isIdExists = false;
        // Category level stops at the first duplicate id; content level scans the whole list to
        // also look for an existing content entry.
        for (StatisticsEntry entry : statisticsModel.getEntries()) {
            if (statisticsLevel.equalsIgnoreCase(LEVEL_CONTENT)) {
                // Throws NullPointerException if a stored entry has no level.
                if (entry.getLevel().equalsIgnoreCase(LEVEL_CONTENT)) {
                    isLevelContentExist = true;
                }
                if (entry.getId() == statisticsEntry.getId()) {
                    isIdExists = true;
                }
            } else {
                if (entry.getId() == statisticsEntry.getId()) {
                    isIdExists = true;
                    break;
                }
            }
        }

        // Only one content entry may follow the categories, and not with no categories before it:
        // a second content, or content on an empty model, wipes all entries and the saved stats
        // and is rejected.
        if (statisticsLevel.equalsIgnoreCase(LEVEL_CONTENT) && (isLevelContentExist || statisticsModel.getEntries().size()==0)) {
            if (maintainState && statisticsModel != null) {
                statisticsModel.getEntries().clear();
            }
            if (maintainState) LastStats.clear(context);
            return false;
        }
        // An entry whose id is already in the list is rejected, which blocks duplicate ids.
        return !isIdExists;
    }

    /**
     * Remove the last added statistics level
     */
    public void removeLastStatistics() {
        if (statisticsModel != null && statisticsModel.getEntries().size() > 0) {
            // Removes by position, the newest entry, whatever its id.
            statisticsModel.getEntries().remove(statisticsModel.getEntries().size() - 1);
        }
        updateLastStats();
    }

    /**
     * update last saved statistics data
     */
    private void updateLastStats() {
        if(ConfigPreferences.isEnableStatistics(context) &&
                ConfigPreferences.isEnableStatsInUpcomingActivities(context)) {
            // A copy is stored so later changes here do not leak into the shared last stats.
            if(statisticsModel != null) LastStats.setLastStats(context, statisticsModel.copy());
            // The app-level stats string is taken from this object's model in encoded form, and
            // may be null.
            if(ConfigManager.getInstance() != null) ConfigManager.getInstance().setAppLevelStats(getStatistics());
        }
    }

    public StatsSuperClass getSuperClass() {
        return this;
    }
}
