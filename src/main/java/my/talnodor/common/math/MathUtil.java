package my.talnodor.common.math;

public class MathUtil {
	/**
	 * Clamps value to [min, max], rounded to a multiple of step when step is positive.
	 */
	public static float constrain(int step, float min, float value, float max) {
		float result = Math.max(min, Math.min(max, value));
		return step > 0 ? Math.round(result / step) * step : result;
	}
}
