/*
 * Runnable posted to the update thread to detach a tile's dark locked shade.
 */
package com.evsavio.kidsgames.menu;

class LockedShapeDetacher implements Runnable {
    final MenuLevel menu;

    LockedShapeDetacher(MenuLevel menu_level) {
        menu = menu_level;
    }

    @Override
    public void run() {
        menu.lockedShape.detachSelf();
    }
}
