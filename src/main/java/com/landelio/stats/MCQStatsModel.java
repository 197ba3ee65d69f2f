/*
 * Describes one mock test's statistics entry for Gson. The three ids map to snake_case JSON names
 * and levels holds the parsed entries. statsJson is the raw stored text, which MCQStatsCreator
 * decodes and parses into levels.
 */
package com.landelio.stats;

import com.config.statistics.model.StatisticsEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MCQStatsModel implements Serializable, Cloneable {
    @SerializedName("mock_test_id")
    @Expose
    private int mockTestId;

    @Expose
    @SerializedName("cat_id")
    private int catId;

    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;

    @SerializedName("levels")
    @Expose
    private ArrayList<StatisticsEntry> levels = new ArrayList<>();

    @Expose(serialize = false)
    private String statsJson;

    public MCQStatsModel(){

    }

    public MCQStatsModel(int mockTestId, int catId, int subCatId) {
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public ArrayList<StatisticsEntry> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<StatisticsEntry> levels) {
        this.levels = levels;
    }

    public String getStatsJson() {
        return statsJson;
    }

    public void setStatsJson(String statsJson) {
        this.statsJson = statsJson;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Falls back to an empty model if cloning throws; the class implements Cloneable, so
     * Object.clone does not throw here.
     */
    public MCQStatsModel getClone() {
        try {
            return (MCQStatsModel) clone();
        } catch (CloneNotSupportedException e) {
            return new MCQStatsModel();
        }
    }
}
