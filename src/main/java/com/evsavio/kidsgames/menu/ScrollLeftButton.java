/*
 * Arrow sprite that scrolls its ScrollRectangle back by one step per press.
 */
package com.evsavio.kidsgames.menu;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ScrollLeftButton extends AnimatedSprite {
	final ScrollRectangle rectangle; 

	ScrollLeftButton(ScrollRectangle r, float pX, float pY, float pWidth,
			float pHeight, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		rectangle = r;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		
		// Down plays frames 0 then 1 once and scrolls at once, so holding the button moves only
		// one step; up plays 1 then 0 to release it.
		if(pSceneTouchEvent.isActionDown()) {
			animate(new long[] { 50, 50 }, new int[] { 0, 1 }, false);
		
			// false is the backward direction; ScrollRightButton passes true.
			rectangle.scrollByStep(false);
		} else if(pSceneTouchEvent.isActionUp()) {
			animate(new long[] { 50, 50 }, new int[] { 1, 0 }, false);
		}
		
		return true;
	}
}
