/*
 * Single callback receiving the MenuLevel entry that was clicked.
 */
package com.evsavio.kidsgames.menu;

public interface MenuClickListener {
	public void onMenuClicked(MenuLevel model);
}
