/*
 * Gson model for one entry in a CategoryGroup's sub_category list. Most keys are given explicitly,
 * some in camelCase such as imageResource and isTabsDisplay. itemCount and tabIndex use @Expose
 * alone, so Gson reads them under their field names. Apart from itemCount, values can only be read
 * after parsing.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCategory implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("imageResource")
    private String imageResource;

    @Expose
    @SerializedName("host")
    private String host;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * The JSON key is isTabsDisplay, while the getter drops the is prefix from the field name.
     */
    @Expose
    @SerializedName("isTabsDisplay")
    private boolean tabsDisplay;

    @Expose
    private int itemCount;

    @Expose
    @SerializedName("is_ranking_enable")
    private boolean rankingEnabled = false;

    /**
     * Starts at 0 when the key is missing; this class has no accessors for it.
     */
    @Expose
    private int tabIndex = 0;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageResource() {
        return imageResource;
    }

    public String getHost() {
        return host;
    }

    public int getType() {
        return type;
    }

    public boolean isTabsDisplay() {
        return tabsDisplay;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
