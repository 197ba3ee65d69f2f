/*
 * Plain mutable holder for one PDF's title, description, remote url, local path and size, with a
 * getter and setter for each field and no validation.
 */
package letest.ncertbooks.model;

public class PdfEntry {
    private String title;
    private String description;
    private String url;
    private String localPath;
    /**
     * Stays 0 until setSize is called; the unit isn't fixed by this class.
     */
    private int size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
