/*
 * Gson model for a titled group of SubCategory entries, with a flag for a more button, plus local
 * expanded and loaded flags; it can be serialized and shallow-cloned.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryGroup implements Serializable, Cloneable {
	
	@Expose
	@SerializedName("title")
	private String title;
	
	@SerializedName("sub_category")
	private ArrayList<SubCategory> subCategories;
	
	@Expose
	@SerializedName("have_more_button")
	private boolean haveMoreButton = false;
	
	private boolean expanded = false;
	
	private boolean loaded = false;

	public ArrayList<SubCategory> getSubCategories() {
		return subCategories;
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
