/*
 * A Runnable that opens the activity's social screen; onSocialAction posts it to the UI thread.
 */
package com.evsavio.puzzle;

class ResumeMenuTask implements Runnable {
    final MainMenuScene scene;

    ResumeMenuTask(MainMenuScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.activity.showSocialScreen();
    }
}
