package letest.ncertbooks.result.model;

/**
 * A fixed entry of the results grid: title, local image and the board category it opens.
 */
public class MainBean {
    private String title;
    private int imgRes;
    /**
     * imgRes is a local drawable resource. id is the board category the entry opens.
     */
    private int id;

    public MainBean(String title, int imgRes, int id) {
        this.title = title;
        this.imgRes = imgRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getId() {
        return id;
    }
}
