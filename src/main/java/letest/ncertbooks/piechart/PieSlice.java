/*
 * Animates one pie-chart slice from its current start and end angles toward target angles, label,
 * value and sweep copied from another slice. Each animateStep call moves both angles a fixed
 * number of degrees until isAtTarget reports an exact match.
 */
package letest.ncertbooks.piechart;

import java.io.Serializable;

public class PieSlice implements Serializable {
	private float startAngle;
	private float endAngle;

	private float targetStartAngle;
	private float targetEndAngle;

	private float sweepAngle;
	private int value;
	private String label;
	int animationStep = 5;

	PieSlice(float startAngle, float endAngle, PieSlice slice) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;

		targetStartAngle = slice.getStartAngle();
		targetEndAngle = slice.getEndAngle();

		sweepAngle = slice.getSweepAngle();
		label = slice.getLabel();
		value = slice.getValue();
	}

	void setCurrentAngles(float startAngle, float endAngle) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}

	boolean hasValue() {
		return value != 0;
	}

	boolean isAtTarget() {
		return startAngle == targetStartAngle && endAngle == targetEndAngle;
	}

	void animateStep() {
		startAngle = stepTowards(startAngle, targetStartAngle, animationStep);
		endAngle = stepTowards(endAngle, targetEndAngle, animationStep);
		sweepAngle = endAngle - startAngle;
	}

	String getPercentText() {
		// Percent is truncated, not rounded: a 90-degree sweep gives 25%, while 100 degrees gives
		// 27.7 and shows 27%.
		float percent = sweepAngle / 360;
		int percentNumber = (int) (percent * 100);
		return String.valueOf(percentNumber) + "%";
	}

	public int getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public float getSweepAngle() {
		return sweepAngle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getEndAngle() {
		return endAngle;
	}

	// Moves current one step towards target, snapping to target when within one step
	private float stepTowards(float current, float target, int step) {
		if (current < target) {
			current += step;
		} else if (current > target) {
			current -= step;
		}
		// Snapping also undoes overshoot: from 10 toward 12 with step 5, the add gives 15, then
		// the gap of 3 is under 5 so the result becomes exactly 12, which lets isAtTarget's exact
		// float comparison succeed.
		if (Math.abs(target - current) < step) {
			current = target;
		}
		return current;
	}
}
