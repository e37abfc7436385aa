/*
 * Wraps one icon source so that, after the wrapped bitmap is loaded, the manager's
 * LevelIconPainter draws over it for one level.
 */
package com.evsavio.kidsgames.menu;

import android.graphics.Canvas;

import com.evsavio.kidsgames.LevelState;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.decorator.BaseBitmapTextureAtlasSourceDecorator;

class LevelIconDecorator extends BaseBitmapTextureAtlasSourceDecorator {


    final MenuIconTextureManager manager;
    LevelState level;

    public LevelIconDecorator(MenuIconTextureManager manager, IBitmapTextureAtlasSource pBitmapTextureAtlasSource, LevelState level) {
        super(pBitmapTextureAtlasSource);
        this.manager = manager;
        this.level = level;
    }

    @Override
    public BaseBitmapTextureAtlasSourceDecorator deepCopy() {
        return null;
    }

    @Override
    protected void onDecorateBitmap(final Canvas pCanvas) {
        // Reads the painter through the manager at decoration time, and passes the decorator's own
        // mPaint and this tile's LevelState.
        manager.painter.drawIcon(pCanvas,mPaint,level);
    }
}
