/*
 * A TextView that takes its typeface from the YTPlayerManager singleton when it is built. A static
 * helper applies the same typeface to existing TextViews. Any exception while fetching or setting
 * the typeface is printed and logged, and the view keeps its current typeface.
 */
package com.alrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrelor.YTPlayerManager;
import com.alrelor.util.Logger;

public class YTPlayerTextView extends AppCompatTextView {

    public YTPlayerTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public YTPlayerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public YTPlayerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    /**
     * All three constructors call this after super, so views built from XML and from code get the
     * same font. The context argument is not used.
     */
    public void applyCustomFont(Context context) {
        try {
            setTypeface(YTPlayerManager.getInstance().getTypeface());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.toString());
        }
    }

    /**
     * Null entries are skipped. An exception ends the whole loop, so later views in the array keep
     * their old typeface.
     */
    public static void applyFont(TextView... views) {
        try {
            for (TextView view : views) {
                if (view != null) {
                    view.setTypeface(YTPlayerManager.getInstance().getTypeface());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.toString());
        }
    }
}
