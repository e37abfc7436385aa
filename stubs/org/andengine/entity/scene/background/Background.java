// Stand-in for AndEngine GLES2's Background: a scene's clear colour (nothing is kept or drawn).
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	public Background(final Color pColor) {
	}
}
