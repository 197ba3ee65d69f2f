package letest.ncertbooks.model2;

/**
 * A home tile: a category with its picture, and whether its class screen shows tabs.
 */
public class Chapter {
    /**
     * All fields are final, so a tile never changes after it is built. imageRes is a resource id,
     * not a URL.
     */
    private final int id;
    private final String title;
    private final int imageRes;
    private final boolean tabsShow;

    public Chapter(int id, String title, int imageRes, boolean tabsShow) {
        this.id = id;
        this.title = title;
        this.imageRes = imageRes;
        this.tabsShow = tabsShow;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean getTabsShow() {
        return tabsShow;
    }
}
