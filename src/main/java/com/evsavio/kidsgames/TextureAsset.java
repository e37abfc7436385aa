/*
 * Loads one image asset into its own bitmap atlas and texture region. It picks one of three
 * file-and-size sets from the screen width and large-texture support, then loads the atlas during
 * construction.
 */
package com.evsavio.kidsgames;

import android.graphics.Point;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

public class TextureAsset {
	public BitmapTextureAtlas atlas;
	public TextureRegion region;
	
	public TextureAsset(KidsGamesActivity activity, String fnameSmall, int widthSmall, int heightSmall, 
											   String fnameMedium, int widthMedium, int heightMedium,
											   String fnameLarge, int widthLarge, int heightLarge) {
		// This overload defaults to BILINEAR_PREMULTIPLYALPHA texture options.
		this(activity, fnameSmall, widthSmall, heightSmall, fnameMedium, widthMedium, heightMedium, fnameLarge, widthLarge, heightLarge, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
	public TextureAsset(KidsGamesActivity activity, String fnameSmall, int widthSmall, int heightSmall, 
			   String fnameMedium, int widthMedium, int heightMedium, 
			   String fnameLarge, int widthLarge, int heightLarge, TextureOptions options) {
		// the second set of parameters is kept only for wide screens with large textures enabled
		Point screenDimensions = activity.getScreenSize();
		// When the width is at most 800 or large textures are unsupported, the small set is used
		// above 480 pixels and the large set at 480 or below. For example, 720 uses small, 480
		// uses large, and 1280 with large textures keeps medium.
		if (screenDimensions.x <= 800 || !activity.supportsLargeTextures()) {
			if (screenDimensions.x > 480) {
				heightMedium = heightSmall;
				widthMedium = widthSmall;
				fnameMedium = fnameSmall;
			} else {
				heightMedium = heightLarge;
				widthMedium = widthLarge;
				fnameMedium = fnameLarge;
			}
		}

		if (atlas == null) {
			TextureManager textureManager = activity.getTextureManager();
			// The atlas is sized to exactly the chosen width and height, and the region starts at
			// 0,0, so the chosen image must fit those dimensions.
			atlas = new BitmapTextureAtlas(textureManager, widthMedium, heightMedium, options);
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, fnameMedium, 0, 0);

		}
		load();
	}
	
	public void load() {
		if (atlas != null)
			atlas.load();
	}
	
	public void unload() {
		if (atlas != null)
			atlas.unload();
	}

}
