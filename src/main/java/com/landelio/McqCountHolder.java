package com.landelio;

/**
 * Only a getter is present and nothing here assigns count, so it is always 0.
 */
public class McqCountHolder {
    private int count;

    public int getCount() {
        return count;
    }
}
