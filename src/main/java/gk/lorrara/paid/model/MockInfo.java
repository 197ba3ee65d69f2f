/*
 * Holds one mock test as listed for a package. The id, title, price, release date and position
 * come in with the list. The three local flags (downloaded, attempted and resume) are set
 * afterwards and decide how the row is treated.
 */
package gk.lorrara.paid.model;

import com.midanix.BaseModel;

/**
 * A mock test of a package; the local flags are set from the database, model id 1 makes it an ad row.
 */
public class MockInfo extends BaseModel {
    private int id;
    private String title;
    private int price;
    private String releaseDate;
    /**
     * Of the listed values only position has a setter, so it can be renumbered after loading.
     */
    private int position;
    /**
     * All three flags start false and stay so until their setters run.
     */
    private boolean downloaded;
    private boolean attempted;
    private boolean resume;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }
}
