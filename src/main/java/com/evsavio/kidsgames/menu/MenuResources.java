/*
 * Supplies the menu's sounds and textures: PressDownTask and PressTimerTask play the press sound,
 * the reset and click timer tasks play the click sound, and lock animations play the start sound.
 */
package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.TextureAsset;
import com.evsavio.kidsgames.TiledTextureAsset;

import org.andengine.audio.sound.Sound;

public interface MenuResources {

	Sound getStartSound();

	Sound getPressSound();

	Sound getClickSound();
	
	TextureAsset getLockTexture();

	TextureAsset getLevelTexture(int id);

	TiledTextureAsset getPlayTiles();

	TiledTextureAsset getLockTiles();

	TiledTextureAsset getStarTiles();

	TiledTextureAsset getBackTiles();

	TiledTextureAsset getNextTiles();

	TiledTextureAsset getCloseTiles();

	TextureAsset getSocialTexture();

	TiledTextureAsset getPremiumTiles();
	
	TiledTextureAsset getAmazonTiles();
}
