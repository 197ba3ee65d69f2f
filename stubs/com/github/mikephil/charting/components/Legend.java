// Stand-in for MPAndroidChart 3.0.x's chart legend (a renderer, not served here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendForm form;

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
