package com.pelvivik.model;

import java.io.Serializable;

/**
 * A PDF as the screens hand it on (intent extra "extra_property") and as the history keeps it
 * (JSON).
 */
public class PDFModel implements Serializable {

    /**
     * Implements Serializable with no serialVersionUID, so renaming, adding or retyping a field
     * changes the class's stream identity. Gson names the JSON keys after the fields too, so a
     * renamed field is not restored from history rows stored before the rename.
     */
    private int id;
    private String title;
    private String subTitle;
    /**
     * File name of the PDF in the download directory.
     */
    private String pdf;
    private String pdfBaseUrlPrefix;
    private String pdfUrl;
    private int viewCount;
    private String viewCountFormatted;
    private String statsJson;
    /**
     * Uri (as a string) of the downloaded file.
     */
    private String filePath;
    private boolean fileAlreadyDownloaded;
    /**
     * Page shown when the viewer opens, 0 for the first.
     */
    private int page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPdfBaseUrlPrefix(String pdfBaseUrlPrefix) {
        this.pdfBaseUrlPrefix = pdfBaseUrlPrefix;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    public void setStatsJson(String statsJson) {
        this.statsJson = statsJson;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileAlreadyDownloaded(boolean fileAlreadyDownloaded) {
        this.fileAlreadyDownloaded = fileAlreadyDownloaded;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
