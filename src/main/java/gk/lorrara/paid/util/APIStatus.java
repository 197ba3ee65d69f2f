package gk.lorrara.paid.util;

/**
 * State of a screen's request.
 */
public enum APIStatus {
    /**
     * Only two states. There is no finished or failed value.
     */
    NOT_STARTED, RUNNING
}
