package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.Action;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button of the ScrollHeader. It runs its action when a touch that went down on it is released on
 * it. A sign-in button shows frame `frame` signed out and the next frame signed in.
 */
class HeaderButton extends TiledSprite {
    final Action action;
    final int frame;
    private boolean pressed = false;

    HeaderButton(float pX, float pY, float pSize, ITiledTextureRegion pTiledTextureRegion, int frame,
            Action action, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pSize, pSize, pTiledTextureRegion, pVertexBufferObjectManager);
        this.action = action;
        this.frame = frame;
        setCurrentTileIndex(frame);
    }

    void setSignedIn(boolean signedIn) {
        setCurrentTileIndex(signedIn ? frame + 1 : frame);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            pressed = true;
        } else if (pSceneTouchEvent.isActionUp()) {
            if (pressed && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
                action.invoke();
            pressed = false;
        }
        return true;
    }
}
