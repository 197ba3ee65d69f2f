/*
 * A pie slice's angle width (sweep, in degrees) plus a current and a target angular range. An
 * animator calls animate() repeatedly to walk the current range toward the target in fixed steps,
 * and sweep is recomputed each step. As a result, the percent label follows the animation.
 */
package com.landelio.util.piechart;

import java.io.Serializable;

public class ChartSlice implements Serializable {

	private float	sweep;

	private float	currentStart;
	private float	currentEnd;

	/**
	 * Degrees moved per animate() call for each edge of the range.
	 */
	int				step	= 5;
	private float	targetStart;
	private float	targetEnd;

	private int		color;
	private String	label;


	/**
	 * Starts at the given range and aims at the target slice's current range, taking its sweep,
	 * label and color.
	 */
	ChartSlice(float start, float end, ChartSlice targetSlice) {
		currentStart = start;
		currentEnd = end;
		targetStart = targetSlice.getStart();
		targetEnd = targetSlice.getEnd();
		sweep = targetSlice.getSweep();
		label = targetSlice.getLabel();
		color = targetSlice.getColor();
	}

	ChartSlice(float value, String label, int color) {
		// The value is read as a percentage of the circle, so 25 gives a sweep of 90 degrees.
		sweep = 360 * value / 100;
		this.label = label;
		this.color = color;
	}

	public ChartSlice(float value, int color) {
		this(value, null, color);
	}

	void setCurrentRange(float start, float end) {
		currentStart = start;
		currentEnd = end;
	}

	boolean hasColor() {
		return color != 0;
	}

	boolean reachedTarget() {
		return (currentStart == targetStart) && (currentEnd == targetEnd);
	}

	void animate() {
		currentStart = approach(currentStart, targetStart, step);
		currentEnd = approach(currentEnd, targetEnd, step);
		// Sweep tracks the moving range, so both drawing and getPercentLabel reflect the current
		// frame.
		sweep = currentEnd - currentStart;
	}

	String getPercentLabel() {
		// Truncates toward zero, so a sweep of 100 degrees gives 27.77 and then "27%".
		return String.valueOf((int) ((sweep / 360) * 100)) + "%";
	}

	public int getColor() {
		return color;
	}

	public String getLabel() {
		return label;
	}

	public float getSweep() {
		return sweep;
	}

	public float getStart() {
		return currentStart;
	}

	public float getEnd() {
		return currentEnd;
	}

	/**
	 * Steps n toward the target and snaps to it once within n, so it never overshoots. For
	 * example, 297 toward 300 becomes 302, and |300-302| = 2 < 5 returns 300.
	 */
	private float approach(float currentPosition, float targetPosition, int n) {
		if (currentPosition < targetPosition) {
			currentPosition += n;
		} else if (currentPosition > targetPosition) {
			currentPosition -= n;
		}

		if (Math.abs(targetPosition - currentPosition) < n) {
			return targetPosition;
		} else {
			return currentPosition;
		}
	}
}
