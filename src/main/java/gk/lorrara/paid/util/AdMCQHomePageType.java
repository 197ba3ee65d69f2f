package gk.lorrara.paid.util;

/**
 * What the paid home lists: every exam, or only the exams (categories) the app names.
 */
public enum AdMCQHomePageType {
    /**
     * CATEGORY narrows the home to the app's categories. DEFAULT lists every exam.
     */
    DEFAULT, CATEGORY
}
