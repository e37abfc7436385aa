// Stand-in for AndEngine GLES2's Scene: the root entity. It hands a touch to its touch areas (the one
// bound to the pointer first, then every area whose contains() holds, in traversal order, until one
// takes it) and else to its scene touch listener. It counts its own seconds.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private float mSecondsElapsedTotal;

	public Scene() {
	}

	public float getSecondsElapsedTotal() {
		return this.mSecondsElapsedTotal;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsedTotal += pSecondsElapsed;
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void setBackground(final Background pBackground) { }

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreaBindings.values().remove(pTouchArea);
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
		this.mTouchAreaBindings.clear();
	}

	/** The last registered area is offered a touch first. */
	public void setOnAreaTouchTraversalFrontToBack() { this.mOnAreaTouchTraversalBackToFront = false; }

	/** The area that takes a DOWN gets the later events of that pointer first, until UP or CANCEL. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
		if (!pEnabled && !this.mTouchAreaBindingOnActionMoveEnabled) {
			this.mTouchAreaBindings.clear();
		}
	}

	/** As above for the area that takes a MOVE. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
		if (!pEnabled && !this.mTouchAreaBindingOnActionDownEnabled) {
			this.mTouchAreaBindings.clear();
		}
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) { this.mOnSceneTouchListener = pOnSceneTouchListener; }

	/** pSceneTouchEvent holds scene coordinates. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean upOrCancel = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
		final Integer pointerID = pSceneTouchEvent.getPointerID();

		ITouchArea bound = null;
		if (action != TouchEvent.ACTION_DOWN) {
			bound = upOrCancel ? this.mTouchAreaBindings.remove(pointerID) : this.mTouchAreaBindings.get(pointerID);
			if (bound != null && this.onAreaTouchEvent(pSceneTouchEvent, bound)) {
				return true;
			}
		}

		final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = 0; i < areas.length; i++) {
			final ITouchArea area = areas[this.mOnAreaTouchTraversalBackToFront ? i : areas.length - 1 - i];
			if (area != bound && area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& this.onAreaTouchEvent(pSceneTouchEvent, area)) {
				if ((action == TouchEvent.ACTION_DOWN && this.mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && this.mTouchAreaBindingOnActionMoveEnabled)) {
					this.mTouchAreaBindings.put(pointerID, area);
				}
				return true;
			}
		}

		if (this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
