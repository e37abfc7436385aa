/*
 * A Runnable that opens the activity's premium screen; onPremiumAction posts it to the UI thread.
 */
package com.evsavio.puzzle;

class PauseMenuTask implements Runnable {
    final MainMenuScene scene;

    PauseMenuTask(MainMenuScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.activity.showPremiumScreen();
    }
}
