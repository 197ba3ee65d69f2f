package gk.lorrara.paid.setting;

/**
 * Implemented by the app to hear of the question language.
 */
public interface LanguageCallback {
    /**
     * True for English questions, false for the second language.
     */
    void onLanguageChange(boolean isLanguageEng);
}
