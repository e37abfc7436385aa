/*
 * Texture atlas source whose bitmap comes from BitmapLoader.loadBitmap, given a Context and the
 * stored name. The bitmap is requested at this source's texture width and height, in the config
 * the atlas asks for. MenuIconTextureManager uses it for level names that contain a colon.
 */
package com.evsavio.kidsgames.menu;

import android.content.Context;
import android.graphics.Bitmap;

import com.evsavio.kidsgames.BitmapLoader;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class ResourceTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {

    private String resourceName;
    private final Context context;

    public ResourceTextureAtlasSource(Context activityContext, String pAssetPath,int pTextureX, int pTextureY,int pTextureWidth, int pTextureHeight) {
        super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
        this.context = activityContext;
        this.resourceName = pAssetPath;
    }

    @Override
    public IBitmapTextureAtlasSource deepCopy() {
        // The copy shares the Context and name and keeps the same position and size.
        return new ResourceTextureAtlasSource(context, resourceName, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
    }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        // Each call goes to BitmapLoader with the stored Context, name, width and height.
        return BitmapLoader.loadBitmap(this.context, this.resourceName, this.mTextureWidth, this.mTextureHeight, pBitmapConfig);
    }
}
