package com.landelio.model;

import java.io.Serializable;

/**
 * What the performance report shows: whose tests, from which host, under which title, and whether
 * repeated attempts of stored tests are charted too.
 */
public class MCQReportProperty implements Serializable {

    /**
     * Only String and boolean fields, so the whole object serializes as is, for example as an
     * Intent extra.
     */
    private String userId;
    private String title;
    /**
     * Nothing here checks the form of the host.
     */
    private String host;
    /**
     * False unless set.
     */
    private boolean enableTestReformEffect;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isEnableTestReformEffect() {
        return enableTestReformEffect;
    }

    public void setEnableTestReformEffect(boolean enableTestReformEffect) {
        this.enableTestReformEffect = enableTestReformEffect;
    }
}
