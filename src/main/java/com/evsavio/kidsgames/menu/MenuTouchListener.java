/*
 * Receives press, drag and release of a MenuLevel with the touch coordinates.
 */
package com.evsavio.kidsgames.menu;

public interface MenuTouchListener {
	public void onPress(MenuLevel m, float x, float y);
	public void onDrag(MenuLevel m, float x, float y);
	public void onRelease(MenuLevel m, float x, float y);
}
