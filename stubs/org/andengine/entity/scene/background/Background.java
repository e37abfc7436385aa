// Stand-in for AndEngine GLES2's Background: the colour a scene is cleared with (nothing is drawn).
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(final Color pColor) {
		this.mColor = new Color(pColor);
	}

	public Color getColor() {
		return this.mColor;
	}
}
