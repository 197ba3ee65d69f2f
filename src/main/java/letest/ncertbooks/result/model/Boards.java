package letest.ncertbooks.result.model;

import com.midanix.BaseAdModel;

/**
 * A school board of the results section; a row with model id 1 is an ad row.
 */
public class Boards extends BaseAdModel {
    private int id;
    private String title;
    private String image;
    private String description;

    /**
     * All four values are set only here. description has no getter in this class.
     */
    public Boards(int id, String title, String image, String description) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
