package com.landelio.util;

/**
 * State of a server request that must run once at a time.
 */
public enum APIStatus {
    /**
     * A request in RUNNING is not to be started a second time.
     */
    NOT_STARTED, RUNNING, COMPLETED
}
