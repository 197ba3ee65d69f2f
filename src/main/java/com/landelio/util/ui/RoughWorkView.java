/*
 * Freehand sketch surface in which each touch-down starts a new subpath and each move extends it
 * with a straight segment. The whole accumulated path is redrawn every frame as a black 5 px
 * stroke with round joins and caps. Nothing in this class clears the path, so strokes accumulate.
 */
package com.landelio.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class RoughWorkView extends View {
	private Paint		paint;
	private final int	color	= Color.BLACK;
	private Path		path	= new Path();
	

	public RoughWorkView(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		initPaint();

	}

	private void initPaint() {
		paint = new Paint();

		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}



	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawPath(path, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Starting a new subpath keeps separate strokes from being joined by a line.
			path.moveTo(eventX, eventY);
			// Returning true on the press is what makes the view receive the following move
			// events.
			return true;
		case MotionEvent.ACTION_MOVE:

			path.lineTo(eventX, eventY);

			break;
		// Release falls through to default and returns false without a repaint, because the last
		// move already drew the final segment.
		case MotionEvent.ACTION_UP:

		default:
			return false;
		}

		// Schedules a repaint.
		postInvalidate();
		return true;
	}
}
