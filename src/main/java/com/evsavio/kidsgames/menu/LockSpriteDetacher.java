/*
 * Runnable posted to the update thread to detach a tile's lock sprite.
 */
package com.evsavio.kidsgames.menu;

class LockSpriteDetacher implements Runnable {
    final MenuLevel menu;

    LockSpriteDetacher(MenuLevel menu_level) {
        menu = menu_level;
    }

    @Override
    public void run() {menu.lockSprite.detachSelf();}
}
