package gk.lorrara.paid.model;

import com.midanix.BaseModel;
import java.util.List;

/**
 * A group of packages; model id 1 makes it an ad row.
 */
public class Child extends BaseModel {
    private int id;
    private String title;
    private List<Package> packages;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Stores the list as given, without copying it.
     */
    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }
}
