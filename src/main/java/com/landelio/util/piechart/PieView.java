/*
 * Draws a list of slices as a pie laid out clockwise from the top, with labels and edge lines, and
 * reports touch selection to a listener. setData lays out the caller's slices, then stores
 * zero-width copies that aim at those ranges. A posted runnable steps every copy each frame until
 * all reach their targets. Sizes come from onMeasure, which derives the radius and center from the
 * measured width.
 */
package com.landelio.util.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PieView extends View {

	/**
	 * Reposts itself every 10 ms while any slice is still short of its target, and invalidates on
	 * every run so the final frame is also drawn.
	 */
	private Runnable					animationRunnable	= new Runnable() {
																@Override
																public void run() {
																	boolean needNewFrame = false;
																	for (final ChartSlice slice : slices) {
																		slice.animate();
																		if (!slice.reachedTarget()) {
																			needNewFrame = true;
																		}
																	}

																	if (needNewFrame) {
																		postDelayed(this, 10);
																	}
																	invalidate();
																}
															};

	/**
	 * Holds the animated copies, not the caller's slice objects.
	 */
	private ArrayList<ChartSlice>		slices				= new ArrayList<ChartSlice>();
	private Paint						fillPaint			= new Paint();
	private Paint						strokePaint;
	private Paint						textPaint;

	private int							viewWidth;
	private int							viewHeight;
	private int							radius;
	private int							padding;
	private Point						center;
	private RectF						outerBounds;
	private RectF						selectedBounds;

	private OnPieClickListener			clickListener;
	/**
	 * -999 means no slice is selected, and the same value is passed to the listener.
	 */
	private int							selectedIndex		= -999;
	private boolean						showLabels			= true;

	/**
	 * Used in turn by slice index for slices whose color is 0.
	 */
	private final int[]					sliceColors			= { Color.GREEN, Color.RED, Color.YELLOW };

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.GRAY);

		strokePaint = new Paint(fillPaint);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DensityUtils.toPixels(getContext(), 13f));
		textPaint.setStrokeWidth(5);
		textPaint.setTextAlign(Align.CENTER);

		center = new Point();
		outerBounds = new RectF();
		selectedBounds = new RectF();
	}

	public void setOnPieClickListener(OnPieClickListener listener) {
		clickListener = listener;
	}

	public void setData(ArrayList<ChartSlice> slices) {
		// Writes each caller slice's target range, which the copies made below read through
		// getStart and getEnd.
		layoutSlices(slices);
		this.slices.clear();

		clearSelection();
		// Each copy starts and ends at its slice's start angle, so it opens from zero width to its
		// full sweep.
		if (slices != null && !slices.isEmpty())
			for (final ChartSlice slice : slices)
				this.slices.add(new ChartSlice(slice.getStart(), slice.getStart(), slice));
		else this.slices.clear();
		// Removing before posting keeps a single animation loop running when data is replaced
		// mid-animation.
		removeCallbacks(animationRunnable);
		post(animationRunnable);
	}

	private void layoutSlices(ArrayList<ChartSlice> slices) {
		// Canvas angles run clockwise from 3 o'clock, so 270 is the top. Sweeps of 90 and 270 give
		// ranges of 270 to 360 and 360 to 630.
		float minAngle = 270;
		for (final ChartSlice slice : slices) {
			slice.setCurrentRange(minAngle, minAngle + slice.getSweep());
			minAngle += slice.getSweep();
		}
	}

	public void clearSelection() {
		selectedIndex = -999;
		if (clickListener != null) clickListener.onPieSelected(-999);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (slices.isEmpty()) return;

		int index = 0;
		for (final ChartSlice slice : slices) {
			final boolean selected = selectedIndex == index;
			// A selected slice is drawn into bounds that nearly fill the view, so it extends past
			// the others.
			final RectF bounds = selected ? selectedBounds : outerBounds;

			if (slice.hasColor()) {
				fillPaint.setColor(slice.getColor());
			} else {
				// With three fallback colors, index 4 uses 4 % 3 = 1, which is red.
				fillPaint.setColor(sliceColors[index % sliceColors.length]);
			}

			canvas.drawArc(bounds, slice.getStart(), slice.getSweep(), true, fillPaint);

			drawSliceLabel(canvas, slice);

			drawSelectionLine(canvas, slice.getStart(), selected);
			drawSelectionLine(canvas, slice.getEnd(), selected);

			index++;
		}
	}


	private void drawSelectionLine(Canvas canvas, float angle, boolean selected) {
		// A selected slice's edge lines reach half the view height, matching its enlarged arc.
		final int r = selected ? viewHeight / 2 : radius;
		final float modAngle = angle % 360;
		// Laid-out angles go up to 630, so they are reduced mod 360. The sign keeps y on the
		// canvas's clockwise convention; for example, 270 gives y = viewHeight/2 - r, straight up.
		final int sinSign = (modAngle > 180 && modAngle < 360) ? -1 : 1;
		final float x = (float) (viewHeight / 2 + Math.cos(Math.toRadians(-angle)) * r);
		final float y = (float) (viewHeight / 2 + sinSign * Math.abs(Math.sin(Math.toRadians(-angle))) * r);
		canvas.drawLine(center.x, center.y, x, y, strokePaint);

	}

	private void drawSliceLabel(Canvas canvas, ChartSlice slice) {
		if (!showLabels) return;
		// Places the percent text at the slice's middle angle, halfway out along the radius.
		final float angle = (slice.getStart() + slice.getEnd()) / 2;
		final float modAngle = angle % 360;
		final int sinSign = (modAngle > 180 && modAngle < 360) ? -1 : 1;
		final float x = (float) (viewHeight / 2 + Math.cos(Math.toRadians(-angle)) * radius / 2);
		final float y = (float) (viewHeight / 2 + sinSign * Math.abs(Math.sin(Math.toRadians(-angle))) * radius / 2);
		canvas.drawText(slice.getPercentLabel(), x, y, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both press and drag reselect, so sliding a finger moves the selection. Returning true
		// keeps move events coming.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			selectedIndex = findSliceAt((int) event.getX(), (int) event.getY());
			if (clickListener != null) clickListener.onPieSelected(selectedIndex);
			postInvalidate();
		}
		return true;
	}

	private int findSliceAt(int x, int y) {
		// Converts the touch point into the same 270-based angle range as the layout. Above the
		// center gives 270, right gives 360, below gives 450 and left gives 540.
		final double calcAngle = -(Math.atan2(x - center.x, y - center.y) * 180 / Math.PI - 180) + 270;

		int index = 0;
		for (final ChartSlice slice : slices) {
			if (calcAngle >= slice.getStart() && calcAngle <= slice.getEnd()) return index;
			index++;
		}
		// No slice covers the angle, for example when the sweeps total less than 360 degrees.
		return -999;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		viewWidth = measureWidth(widthSpec);
		viewHeight = measureHeight(heightSpec);
		// For a width of 320, padding is 20, radius is 140 and the center is (160,160).
		padding = viewWidth / 16;
		radius = viewWidth / 2 - padding;
		center.set(radius + padding, radius + padding);
		outerBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
		// Inset 2 px so the selected arc is not clipped at the view's edges.
		selectedBounds.set(2, 2, viewWidth - 2, viewHeight - 2);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	private int measureWidth(int measureSpec) {
		// The width requested when the parent leaves the size unconstrained.
		final int preferred = 3;
		return resolveDimension(measureSpec, preferred);
	}

	private int measureHeight(int measureSpecHeight) {
		// Prefers the width just measured, for a square view, so it must run after measureWidth.
		return resolveDimension(measureSpecHeight, viewWidth);
	}

	private int resolveDimension(int measureSpec, int preferred) {
		int result = 0;
		final int size = MeasureSpec.getSize(measureSpec);
		final int mode = MeasureSpec.getMode(measureSpec);

		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			result = preferred;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(preferred, size);
			break;
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		}
		return result;
	}


	/**
	 * Receives the touched slice index, or -999 when nothing is selected.
	 */
	public interface OnPieClickListener {
		void onPieSelected(int index);
	}
}
