package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * The paid home: one section per tab, the sliders shown at the top of each, and the image base path.
 */
public class PaidHomeBean implements Serializable {
    /**
     * One SectionData per tab.
     */
    private List<SectionData> sectionDataList;
    private List<PaidSlidersBean> slidersBeanList;
    /**
     * The base path the images are joined to.
     */
    private String imagePath;

    public List<SectionData> getSectionDataList() {
        return sectionDataList;
    }

    public List<PaidSlidersBean> getSlidersBeanList() {
        return slidersBeanList;
    }

    public String getImagePath() {
        return imagePath;
    }
}
