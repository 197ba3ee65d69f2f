/*
 * Wraps a download answer: a status flag and the downloaded test, which stays null if absent.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * Answer of a mock test download.
 */
public class PaidMockResult implements Serializable {
    private boolean status;
    private PaidMockTest paidMockTest;

    public boolean isStatus() {
        return status;
    }

    public PaidMockTest getPaidMockTest() {
        return paidMockTest;
    }
}
