package com.landelio;

/**
 * Only getters are present and nothing here assigns the values, so both are always 0.
 */
public class McqCountHolder {
    private int count;
    private int designType;

    public int getCount() {
        return count;
    }

    public int getDesignType() {
        return designType;
    }
}
