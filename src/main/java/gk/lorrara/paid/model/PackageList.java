package gk.lorrara.paid.model;

import java.util.List;

/**
 * The packages the user bought (get-my-packages), with the base path of their images.
 */
public class PackageList {
    private List<Package> packages;
    /**
     * The base path each package's image is joined to.
     */
    private String imagePath;

    public List<Package> getPackages() {
        return packages;
    }

    public String getImagePath() {
        return imagePath;
    }
}
