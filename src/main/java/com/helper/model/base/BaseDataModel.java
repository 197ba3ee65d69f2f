package com.helper.model.base;

import java.io.Serializable;

/**
 * Base of list models: a model id (1 marks an ad or placeholder row) and the base paths of the
 * item's image and PDF, which the server sends beside the list.
 */
public class BaseDataModel implements Serializable {

    private int modelId;
    /**
     * The base that a relative image name is put after. An image that starts with "http" is used
     * as it stands (see loadImage).
     */
    private String imagePath;
    private String pdfPath;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }
}
