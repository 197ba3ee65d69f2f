package letest.ncertbooks.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.widget.WordImageView;

/**
 * A floating action button whose art is a plain placeholder: it writes its word, its content
 * description, across its image, as WordImageView does.
 */
public class WordFloatingActionButton extends FloatingActionButton {

    private final Paint paint;

    public WordFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is made once, not on every draw.
        paint = WordImageView.wordPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The button is drawn first so that the word lies over its image.
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas, paint);
    }
}
