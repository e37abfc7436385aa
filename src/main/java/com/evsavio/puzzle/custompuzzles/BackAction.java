/*
 * Menu action that returns from the custom puzzles screen by asking the scene's manager to load
 * the previous scene.
 */
package com.evsavio.puzzle.custompuzzles;

import com.evsavio.kidsgames.Action;

class BackAction implements Action {
	final CustomPuzzlesScene scene;

	BackAction(final CustomPuzzlesScene scene) {
		this.scene = scene;
	}

	@Override
	public void invoke() {
		scene.sceneManager.loadPreviousScene();
	}
}
