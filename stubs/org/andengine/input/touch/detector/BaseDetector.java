// Stand-in for AndEngine GLES2's BaseDetector: a gesture detector fed touch events.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector {
	public abstract void reset();

	protected abstract boolean onManagedTouchEvent(TouchEvent pSceneTouchEvent);

	public final boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		return this.onManagedTouchEvent(pSceneTouchEvent);
	}
}
