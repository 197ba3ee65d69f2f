package gk.lorrara.paid.bean;

import java.io.Serializable;

/**
 * A title in a section list, shown with an image or, in textual lists, its first letter.
 */
public class CategoryBean implements Serializable {
    /**
     * No serialVersionUID: renaming or retyping a field changes the class's serialized identity.
     */
    private String categoryName;
    private String imageUrl;
    /**
     * There is no setter, so the value stays 0 unless deserialization fills it.
     */
    private int categoryImage;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCategoryImage() {
        return categoryImage;
    }
}
