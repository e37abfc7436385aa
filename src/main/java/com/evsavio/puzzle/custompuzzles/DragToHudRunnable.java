/*
 * Queued on the update thread when a puzzle tile is selected. It records the tile's position,
 * scale and parent on the scene, then moves the tile into the HUD, 20 percent larger and
 * highlighted so onRelease will act on it.
 */
package com.evsavio.puzzle.custompuzzles;

import com.evsavio.kidsgames.menu.MenuLevel;

class DragToHudRunnable implements Runnable {
		final CustomPuzzlesScene scene;
		final MenuLevel piece;

		DragToHudRunnable(final CustomPuzzlesScene scene,
				final MenuLevel piece) {
			this.scene = scene;
			this.piece = piece;
		}

		@Override
		public void run() {
			scene.savedX = piece.getX();
			scene.savedY = piece.getY();
			scene.savedScale = piece.getScaleX();
			if (piece.hasParent()) {
				scene.savedParent = piece.getParent();
			}
			piece.detachSelf();
			scene.unregisterTouchArea(piece);
			// Adding the menu's scroll offset turns the menu-relative Y into a HUD position.
			piece.setPosition(piece.getX(), piece.getY() + scene.menu.getScrollOffset());
			piece.setScale(scene.savedScale * 1.2f);
			scene.hud.addEntity(piece);
			scene.hud.registerTouchArea(piece);
			piece.setHighlighted(true);
		}
	}
