/*
 * Runnable run on the update thread that removes a tile's lock and shade, then clears its
 * animating flag.
 */
package com.evsavio.kidsgames.menu;

class UnlockCleanupTask implements Runnable {
    final MenuLevel menu;

    UnlockCleanupTask(MenuLevel menu_level) {
        menu = menu_level;
    }

    @Override
    public void run() {
        menu.lockSprite.detachSelf();
        menu.lockedShape.detachSelf();
        menu.animating = false;
    }
}
