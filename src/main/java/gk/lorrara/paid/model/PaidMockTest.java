/*
 * Holds a downloaded test with its settings and up to ten sections. Each section is a separate
 * field rather than a list, so code walks cat1 to cat10 in turn. Every nested type kept here
 * (LanguageData, OtherPropertySettings and PaidTestCat) implements Serializable, which Java
 * serialization of the whole test needs.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * A downloaded paid mock test: up to ten sections (cat1..cat10, read by name through reflection
 * too), its test time in minutes and its languages.
 */
public class PaidMockTest implements Serializable {
    private int id;
    private String title;
    private String description;
    private int noOfQuestions;
    private int testTime;
    private LanguageData languageData;
    /**
     * This is null when absent, so check it before calling isSectionTimeLock.
     */
    private OtherPropertySettings otherPropertySettings;
    /**
     * Sections the test does not have stay null. Renaming these fields breaks the lookup by name.
     */
    private PaidTestCat cat1, cat2, cat3, cat4, cat5, cat6, cat7, cat8, cat9, cat10;

    /**
     * It is static and Serializable, so it is serialized with the test and can be created without
     * an outer instance.
     */
    public static class OtherPropertySettings implements Serializable {
        private boolean sectionTimeLock;

        public boolean isSectionTimeLock() {
            return sectionTimeLock;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public int getTestTime() {
        return testTime;
    }

    public LanguageData getLanguageData() {
        return languageData;
    }

    public OtherPropertySettings getOtherPropertySettings() {
        return otherPropertySettings;
    }

    public PaidTestCat getCat1() {
        return cat1;
    }

    public PaidTestCat getCat2() {
        return cat2;
    }

    public PaidTestCat getCat3() {
        return cat3;
    }

    public PaidTestCat getCat4() {
        return cat4;
    }

    public PaidTestCat getCat5() {
        return cat5;
    }

    public PaidTestCat getCat6() {
        return cat6;
    }

    public PaidTestCat getCat7() {
        return cat7;
    }

    public PaidTestCat getCat8() {
        return cat8;
    }

    public PaidTestCat getCat9() {
        return cat9;
    }

    public PaidTestCat getCat10() {
        return cat10;
    }
}
