/*
 * Loads one image into its own bitmap atlas and splits it into a tiled region of columns by rows.
 * It chooses the file and size the same way TextureAsset does and loads the atlas during
 * construction.
 */
package com.evsavio.kidsgames;

import android.graphics.Point;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledTextureAsset {
	public BitmapTextureAtlas atlas;
	public TiledTextureRegion tiledRegion;
	
	public TiledTextureAsset(KidsGamesActivity activity, String fnameSmall, int widthSmall, int heightSmall, 
									String fnameMedium, int widthMedium, int heightMedium, 
									String fnameLarge, int widthLarge, int heightLarge, int columns, int rows) {
		// the second set of parameters is kept only for wide screens with large textures enabled
		Point screenDimensions = activity.getScreenSize();
		// For example, a 600-pixel-wide screen takes the small set and a 320-pixel one the large
		// set; only a screen wider than 800 with large textures keeps medium.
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
			// Filtering is always BILINEAR, unlike TextureAsset, which accepts options; the tiles
			// are cut from a region starting at 0,0.
			atlas = new BitmapTextureAtlas(textureManager, widthMedium, heightMedium, TextureOptions.BILINEAR);
			tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, fnameMedium, 0, 0, columns, rows);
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
