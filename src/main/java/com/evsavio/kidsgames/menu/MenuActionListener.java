/*
 * Receives selections from the menu: a MenuLevel entry or a level's state.
 */
package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.LevelState;

public interface MenuActionListener {
	public void onMenuSelected(MenuLevel menu);
	public void onLevelSelected(LevelState state);
}
