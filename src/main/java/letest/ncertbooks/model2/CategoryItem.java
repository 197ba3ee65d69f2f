/*
 * Extends MCQCategoryProperty with a selection flag and exposes the inherited catId under the name
 * category number; copies are made by shallow clone.
 */
package letest.ncertbooks.model2;

import com.landelio.bean.MCQCategoryProperty;

import java.io.Serializable;

public class CategoryItem extends MCQCategoryProperty implements Serializable, Cloneable {
    private boolean selected;

    @Override
    public MCQCategoryProperty getClone() {
        return copy();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCategoryNumber() {
        return getCatId();
    }

    public void setCategoryNumber(int id) {
        setCatId(id);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public CategoryItem copy() {
        // Field-by-field shallow copy. If CloneNotSupportedException is thrown, the trace is
        // printed and a new empty CategoryItem is returned, so callers always get a non-null item.
        try {
            return (CategoryItem) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new CategoryItem();
    }
}
