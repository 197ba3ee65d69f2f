/*
 * Gson model for a multiple-choice question. id, title, category_id, updated_at, description,
 * option_question and option_A map to JSON keys. selectedOption has no annotation and is held
 * locally. optionQuestion and optionA have getters only, so they come from parsing.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class McqQuestion {
	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("category_id")
	private int categoryId;

	@Expose
	@SerializedName("updated_at")
	private String updatedAt;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("option_question")
	private String optionQuestion;

	@Expose
	@SerializedName("option_A")
	private String optionA;

	/**
	 * The accessors for selectedOption sit above the field they use; the order has no effect in
	 * Java.
	 */
	public int getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(int selectedOption) {
		this.selectedOption = selectedOption;
	}

	/**
	 * Not annotated and an int, so it reads 0 until setSelectedOption is called; this class gives
	 * no meaning to 0.
	 */
	private int selectedOption;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOptionQuestion() {
		return optionQuestion;
	}

	public String getOptionA() {
		return optionA;
	}
}
