/*
 * Carries the resume state of a paused attempt: ids, position, timestamps, time taken, practice
 * flag and answers, a subset of PaidResult's fields. Unlike PaidResult it does not implement
 * Serializable, so it cannot go through Java serialization as it stands.
 */
package gk.lorrara.paid.model;

import java.util.List;

/**
 * The part of a paused result that the test screen needs to resume it.
 */
public class TempResult {
    private int id;
    /**
     * mockId, sectionCount and both timestamps have setters but no getters, so this class gives no
     * way to read them back.
     */
    private int mockId;
    private int lastQuePos;
    private int lastSectionPos;
    private int sectionCount;
    private long startTimeStamp;
    private long endTimeStamp;
    private long timeTaken;
    /**
     * This is named practice here and practiceTest in PaidResult, so copying between them must map
     * the two by hand.
     */
    private boolean practice;
    /**
     * Same shape as in PaidResult; setPaidMockTestResults stores the list given, not a copy.
     */
    private List<List<PaidMockTestResult>> paidMockTestResults;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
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

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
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

    public boolean isPractice() {
        return practice;
    }

    public void setPractice(boolean practice) {
        this.practice = practice;
    }

    public List<List<PaidMockTestResult>> getPaidMockTestResults() {
        return paidMockTestResults;
    }

    public void setPaidMockTestResults(List<List<PaidMockTestResult>> paidMockTestResults) {
        this.paidMockTestResults = paidMockTestResults;
    }
}
