package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * The languages of a test: lang1 is the English side of the question fields, lang2 the Hindi
 * side, shown only when showLanguage2 is set.
 */
public class LanguageData implements Serializable {
    /**
     * When false, only lang1 applies.
     */
    private boolean showLanguage2;
    private String lang1;
    /**
     * Goes with the Hin fields of PaidQuestion.
     */
    private String lang2;

    public boolean isShowLanguage2() {
        return showLanguage2;
    }

    public String getLang1() {
        return lang1;
    }

    public String getLang2() {
        return lang2;
    }
}
