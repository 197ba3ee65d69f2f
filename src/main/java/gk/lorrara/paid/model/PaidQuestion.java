/*
 * Carries one question's texts, options, answer keys, explanations and marks, plus optional
 * bookmark data set on the device. Each text has an Eng and a Hin field, matching lang1 and lang2
 * of LanguageData. Which answer field counts depends on questType.
 */
package gk.lorrara.paid.model;

import com.midanix.BaseModel;

/**
 * A question of a paid mock test in both languages (Eng/Hin). Type 1 = single choice (answer 1..5),
 * 2 = subjective (numeric answer), 3 = multi choice (answer "1,3"). A bookmarked question also carries
 * its test, section and the time it was bookmarked.
 */
public class PaidQuestion extends BaseModel {
    /**
     * This is an Integer, so it can be null, and comparing two ids with == compares objects; use
     * equals.
     */
    private Integer id;
    /**
     * As an int it reads 0 when the value is absent, which matches none of the three types.
     */
    private int questType;
    private String titleEng;
    private String titleHin;
    private String optionQuestionEng;
    private String optionQuestionHin;
    private String option1Eng;
    private String option1Hin;
    private String option2Eng;
    private String option2Hin;
    private String option3Eng;
    private String option3Hin;
    private String option4Eng;
    private String option4Hin;
    private String option5Eng;
    private String option5Hin;
    /**
     * Used for type 1: the number of the correct option, e.g. 3 means option3Eng/option3Hin. These
     * are Integers, so they are null when not given, and unboxing null throws
     * NullPointerException.
     */
    private Integer optionAnswerEng;
    private Integer optionAnswerHin;
    private String descriptionEng;
    private String descriptionHin;
    private String answerDescriptionEng;
    private String answerDescriptionHin;
    /**
     * Used for type 3: the option numbers as a comma-separated string, e.g. "1,3" marks option 1
     * and option 3 as correct.
     */
    private String multiMcqAnswer;
    /**
     * Used for type 2. This answer has only an English field.
     */
    private String subjectiveAnswerEng;
    /**
     * Marks for a right answer and the penalty for a wrong one. Both are Double and may be null,
     * so unboxing them without a check throws.
     */
    private Double questMarks;
    private Double questNegitive;
    /**
     * These four have setters and stay null or 0 unless the question was bookmarked and filled on
     * the device.
     */
    private String createdAt;
    private String secName;
    private int mockId;
    private int secId;

    public Integer getId() {
        return id;
    }

    public int getQuestType() {
        return questType;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public String getTitleHin() {
        return titleHin;
    }

    public String getOptionQuestionEng() {
        return optionQuestionEng;
    }

    public String getOptionQuestionHin() {
        return optionQuestionHin;
    }

    public String getOption1Eng() {
        return option1Eng;
    }

    public String getOption1Hin() {
        return option1Hin;
    }

    public String getOption2Eng() {
        return option2Eng;
    }

    public String getOption2Hin() {
        return option2Hin;
    }

    public String getOption3Eng() {
        return option3Eng;
    }

    public String getOption3Hin() {
        return option3Hin;
    }

    public String getOption4Eng() {
        return option4Eng;
    }

    public String getOption4Hin() {
        return option4Hin;
    }

    public String getOption5Eng() {
        return option5Eng;
    }

    public String getOption5Hin() {
        return option5Hin;
    }

    public Integer getOptionAnswerEng() {
        return optionAnswerEng;
    }

    public Integer getOptionAnswerHin() {
        return optionAnswerHin;
    }

    public String getDescriptionEng() {
        return descriptionEng;
    }

    public String getDescriptionHin() {
        return descriptionHin;
    }

    public String getAnswerDescriptionEng() {
        return answerDescriptionEng;
    }

    public String getAnswerDescriptionHin() {
        return answerDescriptionHin;
    }

    public String getMultiMcqAnswer() {
        return multiMcqAnswer;
    }

    public String getSubjectiveAnswerEng() {
        return subjectiveAnswerEng;
    }

    public Double getQuestMarks() {
        return questMarks;
    }

    public Double getQuestNegitive() {
        return questNegitive;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }
}
