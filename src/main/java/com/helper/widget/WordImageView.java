package com.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image control whose art is a plain placeholder that says nothing: it writes its word, its
 * content description, across its image, and is at least as wide as the word unless the layout
 * fixes its width.
 */
public class WordImageView extends ImageView {

    private final Paint paint;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once and reused by every measure and draw.
        paint = wordPaint(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence word = getContentDescription();
        // The word's width plus one text size of margin, half on each side. A 100 px word at 36 px
        // text (12sp at scaledDensity 3) asks for 136 px.
        int width = word == null ? 0 : (int) (paint.measureText(word.toString()) + paint.getTextSize());
        // Only ever widens. An EXACTLY width is kept, and resolveSize caps the result at an
        // AT_MOST limit.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredWidth() < width) {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After super, so the word lies over the image.
        drawWord(this, canvas, paint);
    }

    /**
     * @return the paint of a word: 12sp text
     */
    public static Paint wordPaint(Context context) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With centre alignment, x is the middle of the text, so drawWord passes the view's
        // centre.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * scale);
        // Affects only the black stroke pass in drawWord.
        paint.setStrokeWidth(3 * scale);
        return paint;
    }

    /**
     * Writes the view's content description across its middle, white edged in black, which reads
     * on any colour of art.
     */
    public static void drawWord(View view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        if (word == null) {
            return;
        }
        float x = view.getWidth() / 2f;
        // Centres the text vertically. Ascent is negative, so height 100, ascent -28 and descent 8
        // give a baseline of (100 + 28 - 8) / 2 = 60.
        float y = (view.getHeight() - paint.ascent() - paint.descent()) / 2f;
        // Stroke first, then the fill drawn over it, so only the outer half of the black stroke
        // shows as an edge. The style and colour are left on the shared paint after each call.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawText(word.toString(), x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(word.toString(), x, y, paint);
    }
}
