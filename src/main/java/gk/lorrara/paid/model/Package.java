package gk.lorrara.paid.model;

import com.google.gson.annotations.SerializedName;
import com.midanix.BaseModel;

/**
 * A paid package (test series); model id 1 makes it an ad row. The gradient index (0..7) is
 * chosen on screen and kept for the package screen.
 */
public class Package extends BaseModel {
    private int id;
    private String title;
    private String image;
    private String description;
    /**
     * The JSON keys are snake_case, so these two fields are filled only through their annotations.
     */
    @SerializedName("short_description")
    private String shortDescription;
    @SerializedName("category_id")
    private int categoryId;
    /**
     * Set on screen to an index 0..7 and read back by the package screen; 0 until set.
     */
    private int gradientColor;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
    }
}
