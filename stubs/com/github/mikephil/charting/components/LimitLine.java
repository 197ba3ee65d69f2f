// Stand-in for MPAndroidChart 3.0.x's axis limit line (a renderer, not served here).
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float limit;
    private float lineWidth;
    private float[] dash;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public enum LimitLabelPosition {
        RIGHT_TOP
    }

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    /**
     * Stores any width, unlike MPAndroidChart, which clamps it to 0.2–12.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }
}
