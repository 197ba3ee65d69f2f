/*
 * Plain mutable holder for a view's visibility, label, tag, width and height. Each value has a
 * getter and a setter with no checks, and defaults to false, null or 0 until set.
 */
package letest.ncertbooks.model2;

public class ViewState {
    private boolean visible;

    private String label;

    private String tag;

    private int width;

    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
