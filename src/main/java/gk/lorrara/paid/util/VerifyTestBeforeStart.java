/*
 * Checks a paid mock test's data before it starts and reports one outcome through
 * OnVerifyTestCallback. startVerifying first validates the test metadata, then the sections
 * fetched reflectively through getCat1 to getCat10, then the total question count. For
 * single-language tests it also checks each question's paired English and Hindi fields. Only if
 * all that passes and a saved result exists does it examine the result; the outcome is kept in
 * FLAG and dispatched once at the end. The section check must run before the question check,
 * because walking the sections is what fills questionCount.
 */
package gk.lorrara.paid.util;

import android.app.Activity;
import android.text.TextUtils;

import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidTestCat;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class VerifyTestBeforeStart {

    private Activity activity;
    private PaidMockTest paidMockTest;
    private int sectionCount;
    private int remainingSeconds;
    private PaidResult paidResult;
    private OnVerifyTestCallback onVerifyTest;

    /**
     * Outcome of the current startVerifying run; it is set to FLAG_ON_SUCCESS at the start and may
     * be overwritten by the test or result checks.
     */
    private int FLAG = 0;
    private final int FLAG_SYNC_RESULT = 1;
    private final int FLAG_ON_SUCCESS = 2;
    private final int FLAG_ON_RESULT_ERROR = 3;
    private final int FLAG_ON_TEST_DATA_ERROR = 4;

    public interface OnVerifyTestCallback {
        void onSuccess();

        void onResultError();

        void onTestDataError();

        void syncResult();
    }

    /**
     * Running total of questions across valid sections, added to by getSectionCount and compared
     * against the test's declared question count.
     */
    private int questionCount = 0;

    public VerifyTestBeforeStart(Activity activity, PaidMockTest paidMockTest, int sectionCount, int remainingSeconds, PaidResult paidResult, OnVerifyTestCallback onVerifyTest) {
        this.activity = activity;
        this.paidMockTest = paidMockTest;
        this.sectionCount = sectionCount;
        this.remainingSeconds = remainingSeconds;
        this.onVerifyTest = onVerifyTest;
        this.paidResult = paidResult;
    }


    public void startVerifying() {
        // Success is the default and later checks only replace it, so a test with valid data and
        // no saved result (null or id 0) reports onSuccess.
        FLAG = FLAG_ON_SUCCESS;

        if (isVerifyTestData()) { // test data verification { mock test, section, question }

            if (paidResult != null && paidResult.getId() > 0) { // result data verification if non-zero result found.

                isVerifyResultData();

            }

        } else {

            FLAG = FLAG_ON_TEST_DATA_ERROR;

        }

        if (onVerifyTest != null) {

            // Exactly one callback fires per run; with a null callback the checks still run but
            // nothing is reported.
            switch (FLAG) {

                case FLAG_SYNC_RESULT:

                    onVerifyTest.syncResult();

                    break;

                case FLAG_ON_SUCCESS:

                    onVerifyTest.onSuccess();

                    break;

                case FLAG_ON_RESULT_ERROR:

                    onVerifyTest.onResultError();

                    break;

                case FLAG_ON_TEST_DATA_ERROR:

                    onVerifyTest.onTestDataError();

                    break;

            }

        }

    }


    /**
     * Each stage runs only if the earlier ones passed, so later stages can rely on paidMockTest
     * being non-null and questionCount having been filled by the section walk.
     */
    private boolean isVerifyTestData() {

        boolean isVerify = isVerifyTestMetaData();

        if (isVerify) isVerify = isVerifyTestSectionData();

        if (isVerify) isVerify = isVerifyTestQuestionData();

        // The per-question language check applies only when languageData exists and
        // isShowLanguage2 is false.
        if (isVerify && isSingleLanguageTest()) {
            isVerify = isVerifyTestQuestionLanguageData(true);
        }

        return isVerify;

    }

    private boolean isVerifyTestQuestionLanguageData(boolean warmVerify) {

        boolean isVerifyTestQuestion = true;

        // With no test or no sections there is nothing to inspect, so the check passes.
        if (paidMockTest != null && sectionCount > 0) {
            return verifySectionQuestionLanguageData(warmVerify);
        }

        return isVerifyTestQuestion;
    }

    private boolean isSingleLanguageTest() {

        return paidMockTest.getLanguageData() != null && !paidMockTest.getLanguageData().isShowLanguage2(); // true-> showLanguage2 mean second languageName;


    }

    private boolean isVerifyTestMetaData() {

        if (paidMockTest != null && paidMockTest.getId() > 0 && paidMockTest.getNoOfQuestions() > 0 && paidMockTest.getTestTime() > 0) {
            return true;
        }

        return false;

    }

    private boolean isVerifyTestSectionData() {

        // The caller's sectionCount must be positive and equal the count found by getSectionCount,
        // e.g. passing 3 when getCat1 to getCat3 are all valid succeeds, but passing 3 when
        // getCat2 has no questions fails because getSectionCount returns 0.
        return (sectionCount > 0 && sectionCount == getSectionCount());
    }

    private boolean isVerifyTestQuestionData() {

        // Relies on questionCount filled by getSectionCount; e.g. sections of 20 and 30 questions
        // pass only if getNoOfQuestions() is 50.
        return (paidMockTest.getNoOfQuestions() > 0 && paidMockTest.getNoOfQuestions() == questionCount);

    }

    private void isVerifyResultData() {

        // A saved result with no time left is an error whatever its status; with time left, status
        // 1 or 2 asks the caller to sync, and any other status keeps success.
        if (remainingSeconds > 0) {

            boolean isLocallySubmitted = !(paidResult.getStatus() != 2 && paidResult.getStatus() != 1);

            if (isLocallySubmitted) {

                FLAG = FLAG_SYNC_RESULT;

            }

        } else {

            FLAG = FLAG_ON_RESULT_ERROR;

        }

    }


    /**
     * Walks getCat1 up to the highest non-null section, adding each section's question count to
     * questionCount. A section with zero marks or no questions makes the whole count 0; a null gap
     * stops the walk and returns the last good index, so with getCat1 and getCat3 set but getCat2
     * null the result is 1.
     */
    private int getSectionCount() {

        int secCount = getSecCount();

        int sectionNo = 0;

        for (int i = 1; i < secCount + 1; i++) {

            PaidTestCat cat;

            try {

                // Sections are separate getters, so the getter name is built from the index and
                // called reflectively.
                Object obj = PaidMockTest.class.getMethod("getCat" + i).invoke(paidMockTest);

                if (obj == null || !(obj instanceof PaidTestCat)) return sectionNo;

                cat = (PaidTestCat) obj;

                boolean isVerifySection = (cat.getTestMarkes() > 0 && cat.getPaidQuestions() != null && cat.getPaidQuestions().size() > 0);

                if (isVerifySection) {
                    questionCount += cat.getPaidQuestions().size();
                    sectionNo = i;
                } else {
                    return 0;
                }

            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException | SecurityException e) {
            }

        }

        return sectionNo;

    }

    /**
     * Reads sections 1 to sectionCount the same way as getSectionCount, but any missing or invalid
     * section, failed question or reflective exception returns false at once.
     */
    private boolean verifySectionQuestionLanguageData(boolean warmVerify) {

        for (int i = 1; i < (sectionCount + 1); i++) {

            PaidTestCat cat;

            try {

                Object obj = PaidMockTest.class.getMethod("getCat" + i).invoke(paidMockTest);

                if (obj == null || !(obj instanceof PaidTestCat)) return false;

                cat = (PaidTestCat) obj;

                boolean isVerifySection = (cat.getTestMarkes() > 0 && cat.getPaidQuestions() != null && cat.getPaidQuestions().size() > 0);

                if (isVerifySection) {

                    if (!verifySectionQuestionLanguageDataList(cat.getPaidQuestions(), warmVerify)) {
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException | SecurityException e) {
                return false;
            }

        }


        return true;

    }

    /**
     * A question passes only with an id of at least 1, both answers at least 1, and non-empty
     * English and Hindi text for title, question and options 1 to 3. With warmVerify set, each
     * English field must also equal its Hindi counterpart ignoring case: options 1 to 3 and the
     * question text are always compared, while options 4 and 5, description and answer description
     * are compared only when both sides are non-empty. The first failing question ends the scan.
     */
    private boolean verifySectionQuestionLanguageDataList(List<PaidQuestion> questionList, boolean warmVerify) {

        for (PaidQuestion question : questionList) {

            boolean isVerifyTestQuestionLanguage = question.getId() != null && question.getId() >= 1
                    && !TextUtils.isEmpty(question.getTitleEng()) && !TextUtils.isEmpty(question.getTitleHin())
                    && !TextUtils.isEmpty(question.getOptionQuestionEng()) && !TextUtils.isEmpty(question.getOptionQuestionHin())
                    && !TextUtils.isEmpty(question.getOption1Eng()) && !TextUtils.isEmpty(question.getOption1Hin())
                    && !TextUtils.isEmpty(question.getOption2Eng()) && !TextUtils.isEmpty(question.getOption2Hin())
                    && !TextUtils.isEmpty(question.getOption3Eng()) && !TextUtils.isEmpty(question.getOption3Hin())
                    && question.getOptionAnswerEng() != null && question.getOptionAnswerEng() >= 1
                    && question.getOptionAnswerHin() != null && question.getOptionAnswerHin() >= 1;

            if (!isVerifyTestQuestionLanguage) {
                return false;
            }

            if (!warmVerify) continue; // continue loop with next question item.

            // perform test setup verification operation;

            if (!question.getOption1Eng().equalsIgnoreCase(question.getOption1Hin())) {
                return false;
            }

            if (!question.getOption2Eng().equalsIgnoreCase(question.getOption2Hin())) {
                return false;
            }

            if (!question.getOption3Eng().equalsIgnoreCase(question.getOption3Hin())) {
                return false;
            }

            if (!TextUtils.isEmpty(question.getOption4Eng()) && !TextUtils.isEmpty(question.getOption4Hin())) {

                if (!question.getOption4Eng().equalsIgnoreCase(question.getOption4Hin())) {
                    return false;
                }

            }

            if (!TextUtils.isEmpty(question.getOption5Eng()) && !TextUtils.isEmpty(question.getOption5Hin())) {

                if (!question.getOption5Eng().equalsIgnoreCase(question.getOption5Hin())) {
                    return false;
                }

            }

            if (!TextUtils.isEmpty(question.getDescriptionEng()) && !TextUtils.isEmpty(question.getDescriptionHin())) {

                if (!question.getDescriptionEng().equalsIgnoreCase(question.getDescriptionHin())) {
                    return false;
                }

            }

            if (!question.getOptionQuestionEng().equalsIgnoreCase(question.getOptionQuestionHin())) {
                return false;
            }

            if (!TextUtils.isEmpty(question.getAnswerDescriptionEng()) && !TextUtils.isEmpty(question.getAnswerDescriptionHin()) && !question.getAnswerDescriptionEng().equalsIgnoreCase(question.getAnswerDescriptionHin())) {
                return false;
            }

        }

        return true;

    }

    /**
     * Returns the number of the highest non-null getCatN, checked from 10 down, so gaps below it
     * are not noticed here; a null test gives 0.
     */
    private int getSecCount() {

        if (paidMockTest == null) return 0;

        if (paidMockTest.getCat10() != null) {
            return 10;
        } else if (paidMockTest.getCat9() != null) {
            return 9;
        } else if (paidMockTest.getCat8() != null) {
            return 8;
        } else if (paidMockTest.getCat7() != null) {
            return 7;
        } else if (paidMockTest.getCat6() != null) {
            return 6;
        } else if (paidMockTest.getCat5() != null) {
            return 5;
        } else if (paidMockTest.getCat4() != null) {
            return 4;
        } else if (paidMockTest.getCat3() != null) {
            return 3;
        } else if (paidMockTest.getCat2() != null) {
            return 2;
        } else if (paidMockTest.getCat1() != null) {
            return 1;
        } else {
            return 0;
        }
    }

}
