// Stand-in for AndEngine GLES2's IUpdateHandler: work called once per engine frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
