/*
 * Carries the two category lists from the background sort in CategoryListFragment to the screen:
 * horizontally scrolled categories in subjectCategories and the rest in otherCategories. Both stay
 * null until set.
 */
package letest.ncertbooks.model2;

import java.util.ArrayList;

public class CategoryResult {
    private ArrayList<Category> subjectCategories, otherCategories;

    public ArrayList<Category> getSubjectCategories() {
        return subjectCategories;
    }

    public void setSubjectCategories(ArrayList<Category> subjectCategories) {
        this.subjectCategories = subjectCategories;
    }

    public ArrayList<Category> getOtherCategories() {
        return otherCategories;
    }

    public void setOtherCategories(ArrayList<Category> otherCategories) {
        this.otherCategories = otherCategories;
    }
}
