/*
 * Gson-mapped package model that adds its mock tests, ranking, package type and the user's
 * attempted test IDs to the fields it inherits from Package.
 */
package gk.lorrara.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageInfo extends Package implements Serializable {
    /**
     * Only fields marked with Expose take part when Gson is built to exclude unannotated fields,
     * and each SerializedName value is the JSON key read and written.
     */
    @Expose
    @SerializedName("mock_tests")
    private List<MockInfo> mockInfoList;

    @Expose
    @SerializedName("ranking")
    private Integer ranking;

    @Expose
    @SerializedName("package_type")
    private Integer packageType;


    /**
     * Set only from JSON or the setter, so it stays null when the key is absent and callers must
     * check before use.
     */
    @Expose
    @SerializedName("user_attempted_tests")
    private ArrayList<Integer> userAttemptedTests;


    public ArrayList<Integer> getUserAttemptedTests() {
        return userAttemptedTests;
    }

    public void setUserAttemptedTests(ArrayList<Integer> userAttemptedTests) {
        this.userAttemptedTests = userAttemptedTests;
    }

    public List<MockInfo> getMockInfoList() {
        return mockInfoList;
    }

    public void setMockInfoList(List<MockInfo> mockInfoList) {
        this.mockInfoList = mockInfoList;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }
}
