package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * Answer to an uploaded result: 0 when this is the user's first attempt of the paper (a global
 * result), else the attempt counts as practice.
 */
public class SubmitTestResultBean implements Serializable {
    /**
     * Only 0 means a first attempt; any other value, not only 1, means practice.
     */
    private int haveAlreadyAttempted;

    public int getHaveAlreadyAttempted() {
        return haveAlreadyAttempted;
    }
}
