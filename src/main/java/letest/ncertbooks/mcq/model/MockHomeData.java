package letest.ncertbooks.mcq.model;

/**
 * Settings of a mock test as the app keeps them, before they go to the MCQ library.
 */
public class MockHomeData {
    /**
     * There are only getters. The values arrive already set, and this class never changes them.
     */
    private int negativeMarking;
    private int testMarks;
    private boolean seeAnswer;
    private int testTime;
    private int questMarks;
    private String title;
    private int id;

    public int getNegativeMarking() {
        return negativeMarking;
    }

    public int getTestMarks() {
        return testMarks;
    }

    public boolean getSeeAnswer() {
        return seeAnswer;
    }

    public int getTestTime() {
        return testTime;
    }

    public int getQuestMarks() {
        return questMarks;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
