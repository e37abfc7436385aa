/*
 * Menu action that opens image picking by building an ImagePicker on the scene's activity and
 * calling pickImage.
 */
package com.evsavio.puzzle.custompuzzles;

import com.evsavio.kidsgames.Action;
import com.evsavio.kidsgames.imagepicker.ImagePicker;

class GalleryAction implements Action {
	final CustomPuzzlesScene scene;

	GalleryAction(final CustomPuzzlesScene scene) {
		this.scene = scene;
	}

	@Override
	public void invoke() {
		new ImagePicker(scene.activity).pickImage();
	}
}
