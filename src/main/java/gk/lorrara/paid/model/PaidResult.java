/*
 * Records one attempt so it can be paused, resumed, finished or uploaded. It keeps the test and
 * package it belongs to, the place to resume from, the timestamps and time taken, the answers and
 * the sections used. getClone gives a copy whose section list and section objects are new, for
 * code that changes sections without touching the stored attempt.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One attempt of a paid mock test: where the user stopped, the time taken and the answers of
 * each section. Status 0 = paused, 1 = completed, 2 = submitted offline and waiting for upload.
 */
public class PaidResult implements Serializable, Cloneable {
    private int id;
    private int mockId;
    private int packageId;
    private String packageTitle;
    private String title;
    private String date;
    /**
     * Takes 0, 1 or 2 as the class comment lists; any other value matches none of those states.
     */
    private int status;
    private boolean practiceTest;
    /**
     * The resume point: a section index and a question index in that section, both 0 for a fresh
     * result.
     */
    private int lastQuePos;
    private int lastSectionPos;
    private int sectionCount;
    /**
     * Kept as longs. Nothing here ties timeTaken to endTimeStamp minus startTimeStamp, so each is
     * set on its own.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    private long timeTaken;
    /**
     * Holds one inner list per section. The clone shares this list with the original.
     */
    private List<List<PaidMockTestResult>> paidMockTestResults;
    private List<PaidTestCat> testCats;

    /**
     * The sections are copied too, so clearing a section of the copy leaves this result intact.
     */
    public PaidResult getClone() throws CloneNotSupportedException {
        // super.clone copies every field as is, so up to here both objects share testCats and
        // paidMockTestResults.
        PaidResult clone = (PaidResult) super.clone();
        if (testCats != null) {
            // A new list of the same size keeps each section at its index, so lastSectionPos still
            // points to the same section in the copy.
            clone.testCats = new ArrayList<>(testCats.size());
            for (PaidTestCat testCat : testCats) {
                // Null entries stay null and every other section is cloned shallowly. For example,
                // testCats [A, null, B] becomes [A', null, B'], where A' is a new object that
                // still holds A's question list.
                clone.testCats.add(testCat == null ? null : testCat.getClone());
            }
        }
        return clone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPracticeTest() {
        return practiceTest;
    }

    public void setPracticeTest(boolean practiceTest) {
        this.practiceTest = practiceTest;
    }

    public int getLastQuePos() {
        return lastQuePos;
    }

    public void setLastQuePos(int lastQuePos) {
        this.lastQuePos = lastQuePos;
    }

    public int getLastSectionPos() {
        return lastSectionPos;
    }

    public void setLastSectionPos(int lastSectionPos) {
        this.lastSectionPos = lastSectionPos;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public List<List<PaidMockTestResult>> getPaidMockTestResults() {
        return paidMockTestResults;
    }

    public void setPaidMockTestResults(List<List<PaidMockTestResult>> paidMockTestResults) {
        this.paidMockTestResults = paidMockTestResults;
    }

    public List<PaidTestCat> getTestCats() {
        return testCats;
    }

    public void setTestCats(List<PaidTestCat> testCats) {
        this.testCats = testCats;
    }
}
