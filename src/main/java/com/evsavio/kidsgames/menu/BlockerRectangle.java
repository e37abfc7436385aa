/*
 * Shades a square of locked levels behind a black border and an icon picked by blocker type, and
 * turns taps on it into share or purchase requests. Touches pass through an ExtendedClickDetector:
 * a down event schedules PressDownTask on touchTimer, and a click schedules BlockerResetTask and
 * EnableClickTask on clickTimer. onSharingCompleted hides the visuals and resolves the blocker.
 */
package com.evsavio.kidsgames.menu;

import android.util.Log;

import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.input.ExtendedClickDetector;
import com.evsavio.kidsgames.input.ExtendedClickListener;

import java.util.Timer;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class BlockerRectangle extends Rectangle implements ExtendedClickListener {
	private static String logTag = "[COLD-KID-BlockerMenuLevel]";
	private static boolean debugEnabled = false;
	
	private static final float LINE_WIDTH = 2f;
	
	private KidsGamesActivity activity;
	private BlockerListener listener;
	private Line topLine;
	private Line bottomLine;
	private Line leftLine;
	private Line rightLine;
	float margin = 30f; 
	MenuResources resources;
	final LevelBlocker blocker;
	VertexBufferObjectManager manager;
	final float width;
	final float height;
	final int gridSize;
	/**
	 * Resting position and scale of the icon, taken after it is sized; the press and reset tasks
	 * move it away and back.
	 */
	float originX;
	float originY;
	float originScale;
	/**
	 * Cleared by a click and set again by EnableClickTask 1000 ms later, limiting listener calls
	 * to at most one per second.
	 */
	boolean canClick = true; 
	Sprite sprite = null;
	
	private ExtendedClickDetector touchDetector;
	
	int dragOffset;
	/**
	 * touchTimer holds only the delayed press shrink and is replaced when a touch is rejected;
	 * clickTimer holds the click tasks and is cancelled only by BlockerMenu on detach.
	 */
	Timer clickTimer;
	Timer touchTimer;
	
	public BlockerRectangle(KidsGamesActivity activity, BlockerListener listener, MenuResources resources, LevelBlocker blocker, float x, float y, float width, float height) {
		super(x, y, width, height, activity.getVertexBufferObjectManager());
		
		this.activity = activity;
		this.listener = listener;
		this.resources = resources;
		this.blocker = blocker;
		
		manager = this.activity.getVertexBufferObjectManager();
	
		//Update sizing
		this.width = width;
		this.height = height;
		
		// Cells per side of a square grid, rounded down: 4 blocked levels give 2, and 5 levels
		// also give 2.
		gridSize = (int) Math.floor(Math.sqrt(this.blocker.getBlockedCount()));
		
		// width and height are one cell's pitch, so a 100 px pitch with gridSize 2 makes the
		// rectangle 200 by 200.
		setSize(gridSize * this.width, gridSize * this.height);
		
		setColor(0f, 0f, 0f, 0.3f);
		
		sprite = null;
		// Social blockers show a still texture; each premium kind loops its own frame pair of the
		// premium tiles, 0-1, 2-3 or 4-5, at 150 ms a frame.
		switch(blocker.getType()) {
			case BLOCKER_SOCIAL:
				sprite = new Sprite(0f, 0f, this.resources.getSocialTexture().region, manager);
				break;
			case BLOCKER_PREMIUM:
				AnimatedSprite premiumSprite =  new AnimatedSprite(0f, 0f, this.resources.getPremiumTiles().tiledRegion, manager);
				premiumSprite.animate(new long[] {150,150}, new int[] { 0, 1 }, true);
				sprite = premiumSprite;
				break; 
			case BLOCKER_PREMIUM_AMAZON:
				AnimatedSprite premiumAmazonSprite =  new AnimatedSprite(0f, 0f, this.resources.getPremiumTiles().tiledRegion, manager);
				premiumAmazonSprite.animate(new long[] {150,150}, new int[] { 2, 3 }, true);
				sprite = premiumAmazonSprite;
				break;
			case BLOCKER_PREMIUM_SAMSUNG:
				AnimatedSprite premiumSamsungSprite =  new AnimatedSprite(0f, 0f, this.resources.getPremiumTiles().tiledRegion, manager);
				premiumSamsungSprite.animate(new long[] {150,150}, new int[] { 4, 5 }, true);
				sprite = premiumSamsungSprite;
				break;
		}
		
		if(sprite != null) {
			sprite.setScaleCenter(0, 0);

			// Scaled about its top-left corner to 70% of the rectangle height, then centred by its
			// scaled size: a 200 px rectangle and a 100 px tall texture give scale 1.4 and y = 100
			// - 70 = 30.
			final float iconSize = getHeight() * 0.7f;
    		sprite.setScale(iconSize / sprite.getHeight());
    		
    		final float spriteX = getWidth() / 2 - sprite.getWidthScaled() / 2; 
    		final float spriteY = getHeight() / 2 - sprite.getHeightScaled() / 2; 
    		sprite.setPosition(spriteX, spriteY);
    		
			attachChild(sprite);
		}
		
		createBorder();
		
		originX = sprite.getX();
		originY = sprite.getY();
		originScale = sprite.getScaleX();
		
		
		touchDetector = new ExtendedClickDetector(this.activity, this);
		
		// Half of 10% of the icon's scaled width, so the icon shrunk to 90% stays centred: a 140 px
		// icon gives (140 - 126) / 2 = 7 px.
		dragOffset = (int)((sprite.getWidthScaled() - sprite.getWidthScaled() * 0.9f) / 2);
		
		clickTimer = new Timer();
		touchTimer = new Timer();
	}

	private void createBorder() {
		topLine = new Line(0, 0, getWidth(), 0, LINE_WIDTH, manager);
		bottomLine = new Line(0, getHeight(), getWidth(), getHeight(), LINE_WIDTH, manager);
		leftLine = new Line(0, 0, 0, getHeight(), LINE_WIDTH, manager);
		rightLine = new Line(getWidth(), 0, getWidth(), getHeight(), LINE_WIDTH, manager);
		
		topLine.setColor(Color.BLACK);
		bottomLine.setColor(Color.BLACK);
		leftLine.setColor(Color.BLACK);
		rightLine.setColor(Color.BLACK);
		
		attachChild(topLine);
		attachChild(bottomLine);
		attachChild(leftLine);
		attachChild(rightLine);
		
	}
	
	/**
	 * Social blockers request sharing and all three premium kinds request a purchase; a null
	 * listener or another type does nothing.
	 */
	private void notifyListener() {
		if(this.blocker.getType() == BlockerType.BLOCKER_SOCIAL) {
			if(listener != null) {
				listener.onSocialAction();				
			}
		} else if (this.blocker.getType() == BlockerType.BLOCKER_PREMIUM) {
			if(listener != null) {
				listener.onPremiumAction();				
			}
		} else if (this.blocker.getType() == BlockerType.BLOCKER_PREMIUM_AMAZON) {
			if(listener != null) {
				listener.onPremiumAction();				
			}
		} else if (this.blocker.getType() == BlockerType.BLOCKER_PREMIUM_SAMSUNG) {
			if(listener != null) {
				listener.onPremiumAction();				
			}
		}
	}
	
	
	/**
	 * Hides all the visual parts of this blocker: the icon, the border
	 * and the shaded background.
	 */
	public void hideVisuals() {
		
		if(debugEnabled)
			Log.d(logTag, "detach()");

		// The rectangle stays attached and registered for touch; only visibility and colour
		// change.
		sprite.setVisible(false);
		
		leftLine.setVisible(false);
		rightLine.setVisible(false);
		topLine.setVisible(false);
		bottomLine.setVisible(false);
		
		setColor(Color.TRANSPARENT);

	}

	@Override
	public void onExtendedClick(ExtendedClickDetector extendedClickDetector, int pointerID, float sceneX, float sceneY) {
		// Scheduled on every click, even while canClick is false, so the press shrink is always
		// undone 150 ms later.
		clickTimer.schedule(new BlockerResetTask(this), 150);
		
		// A second click within 1000 ms still plays the reset but calls no listener.
		if(canClick) {
			canClick = false;
			//Notify listener to show the appropriate action (share/buy)
			notifyListener();	
			
			//Reset clickability after some idle timeout
			clickTimer.schedule(new EnableClickTask(this), 1000);
		}
	}
	
	
	/**
	 * Called after user completes sharing with his/her friends
	 * @param shared
	 */
	public void onSharingCompleted(boolean shared) {
		// BlockerMenu.notifySharing calls this on each social blocker; visuals are hidden whether
		// or not sharing succeeded.
		if(debugEnabled)
			Log.d(logTag, "onSharingActionCompleted(" + shared + ")" );
		
		hideVisuals();
		
		this.blocker.resolve(shared);
	}

	public LevelBlocker getBlocker() {
		return blocker;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touch, float pTexturePositionX,
			float pTexturePositionY) {
		
		super.onAreaTouched(touch, pTexturePositionX, pTexturePositionY);
		
			// Only enabled blockers react to touch. BlockerMenu also attaches only enabled ones.
			if(blocker.isEnabled()) {
				// A touch the detector accepts schedules the press shrink on down and is forwarded
				// to the ScrollRectangle two parents up, so the scroller also sees it.
				if(touchDetector.onTouchEvent(touch)) {
					if(touch.isActionDown()) {
						touchTimer.schedule(new PressDownTask(this), 150);
					}
					
					//Pass touch event to parent
					IEntity parent = getParent().getParent();
					if(parent instanceof ScrollRectangle)
						((Shape) parent).onAreaTouched(touch, pTexturePositionX, pTexturePositionY);
					
					return true;
				} else {
					// A rejected touch cancels any pending shrink; a cancelled Timer cannot
					// schedule again, so a new one replaces it, and the icon snaps back to rest.
					touchTimer.cancel();
					touchTimer = new Timer();
					sprite.setScale(1 * originScale);
					sprite.setPosition(originX, originY);
				}
			}
		
		return false;
	}
}
