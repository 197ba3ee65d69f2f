/*
 * Plain holder for a page's index, label and name. index and label have setters only, so name is
 * the one value that can be read back here.
 */
package letest.ncertbooks.model2;

public class PageInfo {

    private int index;

    private String label;

    private String name;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
