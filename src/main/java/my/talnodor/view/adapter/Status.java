/*
 * Three-state status with a step function.
 */
package my.talnodor.view.adapter;

public enum Status {
	POSITIVE, NAGATIVE, NEUTRAL;
	
	/**
	 * Forward cycles POSITIVE, NAGATIVE, NEUTRAL and back to POSITIVE. Backward swaps POSITIVE and
	 * NAGATIVE and sends NEUTRAL to POSITIVE.
	 */
	public Status next(boolean forward) {
		Status n = POSITIVE;
		
		if (forward) {
			switch(this) {
			case POSITIVE:
				n = NAGATIVE;
				break;
			case NAGATIVE:
				n = NEUTRAL;
				break;
			case NEUTRAL:
				n = POSITIVE;
				break;
			default:
				n = POSITIVE;
			}
		} else {
			switch(this) {
			case POSITIVE:
				n = NAGATIVE;
				break;
			case NAGATIVE:
				n = POSITIVE;
				break;
			default:
				n = POSITIVE;
			}
		}
		return n;
	}
}
