/*
 * Holds one board's result page as plain fields read only through getters: a header message, a
 * title, a mobile description and five link text and URL pairs matched by number.
 */
package letest.ncertbooks.result.model;

/**
 * The result page of a board: header, text and up to five links.
 */
public class Content {
    /**
     * There is no constructor or setter, so every field stays null unless it is written from
     * outside this class. Callers should expect null from any getter.
     */
    private String header_message;
    private String title;
    private String description_mobile;
    private String link_text1;
    private String link_text2;
    private String link_text3;
    private String link_text4;
    private String link_text5;
    /**
     * Each link_urlN goes with the link_textN of the same N, for N from 1 to 5.
     */
    private String link_url1;
    private String link_url2;
    private String link_url3;
    private String link_url4;
    private String link_url5;

    public String getHeader_message() {
        return header_message;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription_mobile() {
        return description_mobile;
    }

    public String getLink_text1() {
        return link_text1;
    }

    public String getLink_text2() {
        return link_text2;
    }

    public String getLink_text3() {
        return link_text3;
    }

    public String getLink_text4() {
        return link_text4;
    }

    public String getLink_text5() {
        return link_text5;
    }

    public String getLink_url1() {
        return link_url1;
    }

    public String getLink_url2() {
        return link_url2;
    }

    public String getLink_url3() {
        return link_url3;
    }

    public String getLink_url4() {
        return link_url4;
    }

    public String getLink_url5() {
        return link_url5;
    }
}
