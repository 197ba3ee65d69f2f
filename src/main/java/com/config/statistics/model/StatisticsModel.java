package com.config.statistics.model;

import com.config.statistics.util.StatisticsSerializer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The statistics of one view: which app, version and install sent it, when, and the trail of
 * entries that led to it.
 */
public class StatisticsModel implements Serializable {

    private String packageName;
    private int versionCode;
    private int type;
    private String uuid;
    private String timestamp;
    /**
     * Starts empty. getEntries returns this live list, so editing it edits the model.
     */
    private ArrayList<StatisticsEntry> entries = new ArrayList<>();

    /**
     * @return a deep copy
     */
    public StatisticsModel copy() {
        // A JSON round trip. The entries become new objects, so edits to the copy leave this model
        // unchanged.
        return StatisticsSerializer.parse(StatisticsSerializer.serialize(this));
    }

    public ArrayList<StatisticsEntry> getEntries() {
        return entries;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
