/*
 * Callback through which ExtendedClickDetector reports a click with the pointer id and the up
 * coordinates.
 */
package com.evsavio.kidsgames.input;

public interface ExtendedClickListener {
        public void onExtendedClick(final ExtendedClickDetector pClickDetector, final int pPointerID, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
