/*
 * Groups one home section's title, its package groups and its slider pages.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section (exam) of the paid home with its groups of packages.
 */
public class SectionData implements Serializable {
    private int id;
    private String title;
    private List<Child> children;
    /**
     * It has a setter, so the sliders can be filled in after loading; it stays null until then if
     * absent.
     */
    private List<PaidSlidersBean> slidersBeanList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Child> getChildren() {
        return children;
    }

    public List<PaidSlidersBean> getSlidersBeanList() {
        return slidersBeanList;
    }

    public void setSlidersBeanList(List<PaidSlidersBean> slidersBeanList) {
        this.slidersBeanList = slidersBeanList;
    }
}
