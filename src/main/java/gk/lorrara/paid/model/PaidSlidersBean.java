package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * A slider page and where a tap leads: 1 package, 2 plans, 3 plan description, 4 exam,
 * 5 app in the store, 6 web page.
 */
public class PaidSlidersBean implements Serializable {
    private String image;
    private int pageType;
    /**
     * The id of the package, plan or exam to open, for the types that point at one.
     */
    private int pageId;
    /**
     * Goes with type 5; webUrl goes with type 6.
     */
    private String androidAppId;
    private String webUrl;

    public String getImage() {
        return image;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageId() {
        return pageId;
    }

    public String getAndroidAppId() {
        return androidAppId;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
