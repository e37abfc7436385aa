// Stand-in for AndEngine GLES2's IEaseFunction: maps elapsed time to the done fraction of a modifier.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
