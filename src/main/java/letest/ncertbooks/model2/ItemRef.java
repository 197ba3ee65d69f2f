/*
 * Gson model wrapping a single id, kept as a String and set only by parsing, since there is no
 * setter.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemRef {

    @Expose
    @SerializedName("id")
    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
