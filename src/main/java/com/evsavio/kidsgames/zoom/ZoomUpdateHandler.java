/*
 * Counts time while its ZoomView is shown and hides it once elapsedTime passes hideDelay with
 * autoHide on. A negative elapsedTime marks a fresh show and is first reset to 0.
 */
package com.evsavio.kidsgames.zoom;

import org.andengine.engine.handler.IUpdateHandler;

class ZoomUpdateHandler implements IUpdateHandler {
    final ZoomView view;

    ZoomUpdateHandler(ZoomView view) {
        this.view = view;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (view.elapsedTime < 0)
            view.elapsedTime = 0;
        else {
            view.elapsedTime = view.elapsedTime + pSecondsElapsed;
            if (view.elapsedTime > view.hideDelay && view.autoHide) {
                view.hide();
            }
        }
    }

    @Override
    public void reset() {

    }
}
