// Stand-in for AndEngine GLES2's EaseExponentialOut: fast start, slowing exponentially to the end.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
	private static EaseExponentialOut INSTANCE;

	private EaseExponentialOut() {
	}

	public static EaseExponentialOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseExponentialOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		if (pDuration <= 0 || pSecondsElapsed >= pDuration) {
			return 1;
		}
		return (float) (1 - Math.pow(2, -10 * pSecondsElapsed / pDuration));
	}
}
