/*
 * Texture atlas source whose bitmap is read from the app's assets through
 * BitmapLoader.loadAssetBitmap, using the stored AssetManager and path. The bitmap is requested at
 * this source's texture width and height, in the config the atlas asks for. The position inside
 * the atlas is kept in the base class fields.
 */
package com.evsavio.kidsgames.menu;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.evsavio.kidsgames.BitmapLoader;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class AssetTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

    private String assetPath;
    private final AssetManager assetManager;


    public AssetTextureAtlasSource(AssetManager assetManager, String pAssetPath,int pTextureX, int pTextureY,int pTextureWidth, int pTextureHeight) {
        super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
        this.assetManager = assetManager;
        this.assetPath = pAssetPath;
    }

    @Override
    public IBitmapTextureAtlasSource deepCopy() {
        // The copy shares the AssetManager and path and keeps the same position and size.
        return new AssetTextureAtlasSource(assetManager, assetPath, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        // Each call goes to BitmapLoader with the stored path and this source's width and height.
        return BitmapLoader.loadAssetBitmap(this.assetPath, this.mTextureWidth, this.mTextureHeight, pBitmapConfig, assetManager);
    }
}
