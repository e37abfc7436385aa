// Stand-in for AndEngine GLES2's SoundFactory: checks that the asset (under the static base path)
// opens, then returns a Sound that plays nothing.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.andengine.util.StreamUtils;

public class SoundFactory {
	private static String sAssetBasePath = "";

	/** @param pAssetBasePath empty or ending with '/', e.g. "mfx/". */
	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.length() != 0 && !pAssetBasePath.endsWith("/")) {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be empty.");
		}
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		StreamUtils.close(pContext.getAssets().open(sAssetBasePath + pAssetPath));
		return new Sound(pSoundManager);
	}
}
