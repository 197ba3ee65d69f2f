// Stand-in for the sliding-up panel layout library (not served here): a small working replacement. The first
// child is the main content, the second the panel; the panel covers the layout when EXPANDED, shows its top
// panelHeight pixels at the bottom when COLLAPSED, and is out of sight when HIDDEN. Listeners hear each change.
// It does not follow drags: the state changes through setPanelState.
package com.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends FrameLayout {
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState panelState = PanelState.COLLAPSED;
    private final int panelHeight;

    public enum PanelState {
        EXPANDED, COLLAPSED, HIDDEN
    }

    public interface PanelSlideListener {
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at 68dp; the library reads umanoPanelHeight from attrs, with 68dp as its default.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        PanelState previous = panelState;
        // A null state is ignored here; the library throws IllegalArgumentException.
        if (state == null || state == previous) {
            return;
        }
        panelState = state;
        requestLayout();
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(getChildAt(1), previous, state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getChildAt(1);
        if (panel != null) {
            int height = bottom - top;
            int panelTop = panelState == PanelState.EXPANDED ? 0
                    : panelState == PanelState.COLLAPSED ? height - panelHeight : height;
            panel.layout(panel.getLeft(), panelTop, panel.getRight(), panelTop + height);
        }
    }
}
