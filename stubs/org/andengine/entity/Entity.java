// Stand-in for AndEngine GLES2's Entity: position (top-left, parent-local), rotation, scale with
// their centres, colour, visibility, children, update handlers and modifiers. Draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected final Color mColor = new Color(1, 1, 1, 1);
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }
	@Override public void setX(final float pX) { this.mX = pX; }
	@Override public void setY(final float pY) { this.mY = pY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() { return this.mScaleX; }
	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getAlpha() { return this.mColor.getAlpha(); }
	public void setColor(final Color pColor) { this.mColor.set(pColor); }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { this.mColor.set(pRed, pGreen, pBlue); }
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { this.mColor.set(pRed, pGreen, pBlue, pAlpha); }
	public void setAlpha(final float pAlpha) { this.mColor.setAlpha(pAlpha); }

	@Override public boolean isVisible() { return this.mVisible; }
	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }

	@Override public boolean hasParent() { return this.mParent != null; }
	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pEntity) { this.mParent = pEntity; }

	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
					+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		// AndEngine's Entity also calls the child's onAttached after setting its parent; this stub
		// only adds the child and sets its parent.
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		return parent != null && parent.detachChild(this);
	}

	public void detachChildren() {
		while (!this.mChildren.isEmpty()) {
			this.detachChild(this.mChildren.get(this.mChildren.size() - 1));
		}
	}

	@Override public int getChildCount() { return this.mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }
	public IEntity getFirstChild() { return this.mChildren.isEmpty() ? null : this.mChildren.get(0); }
	@Override public void onDetached() { }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }
	@Override public void registerEntityModifier(final IEntityModifier pEntityModifier) { this.mEntityModifiers.add(pEntityModifier); }
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) { return this.mEntityModifiers.remove(pEntityModifier); }

	/** One frame: nothing happens while updates are ignored. */
	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Modifiers, then update handlers, then the children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
			if (this.mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					this.mEntityModifiers.remove(modifier);
				}
			}
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Scale about the scale centre, then rotation (degrees, clockwise on screen) about the rotation centre, then position. */
	@Override
	public float[] convertLocalToParentCoordinates(final float pX, final float pY) {
		float x = (pX - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
		float y = (pY - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		if (this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dX = x - this.mRotationCenterX;
			final float dY = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dX * cos - dY * sin;
			y = this.mRotationCenterY + dX * sin + dY * cos;
		}
		return new float[] { x + this.mX, y + this.mY };
	}

	public float[] convertParentToLocalCoordinates(final float pX, final float pY) {
		float x = pX - this.mX;
		float y = pY - this.mY;
		if (this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dX = x - this.mRotationCenterX;
			final float dY = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dX * cos + dY * sin;
			y = this.mRotationCenterY - dX * sin + dY * cos;
		}
		return new float[] { (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX, (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY };
	}

	/** Through every parent up to the root (the scene). Returns a new array. */
	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// AndEngine's Entity writes this result into one shared static array that its next such
		// call overwrites, where this stub returns a fresh one.
		float[] coordinates = this.convertLocalToParentCoordinates(pX, pY);
		for (IEntity parent = this.mParent; parent != null; parent = parent.getParent()) {
			coordinates = parent.convertLocalToParentCoordinates(coordinates[0], coordinates[1]);
		}
		return coordinates;
	}

	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates) {
		return this.convertLocalToSceneCoordinates(pCoordinates[0], pCoordinates[1]);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Likewise a fresh array each call, where AndEngine reuses a shared static array for
		// scene-to-local results.
		final float[] parentCoordinates = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		return this.convertParentToLocalCoordinates(parentCoordinates[0], parentCoordinates[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates) {
		return this.convertSceneToLocalCoordinates(pCoordinates[0], pCoordinates[1]);
	}
}
