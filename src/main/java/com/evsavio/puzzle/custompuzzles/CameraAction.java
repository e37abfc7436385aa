/*
 * Menu action that starts image capture by building an ImagePicker on the scene's activity and
 * calling captureImage.
 */
package com.evsavio.puzzle.custompuzzles;

import com.evsavio.kidsgames.Action;
import com.evsavio.kidsgames.imagepicker.ImagePicker;

class CameraAction implements Action {
	final CustomPuzzlesScene scene;

	CameraAction(final CustomPuzzlesScene scene) {
		this.scene = scene;
	}

	@Override
	public void invoke() {
		new ImagePicker(scene.activity).captureImage();
	}
}
