// Stand-in for AndEngine GLES2's EntityModifier: runs over its duration with an ease; tells its
// listeners when it starts (first update) and when it finishes (once, at the end of the duration).
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected final IEaseFunction mEaseFunction;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;
	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();

	protected EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
		if (pEntityModifierListener != null) {
			this.mModifierListeners.add(pEntityModifierListener);
		}
	}

	protected EntityModifier(final EntityModifier pEntityModifier) {
		this(pEntityModifier.mDuration, null, pEntityModifier.mEaseFunction);
		this.mModifierListeners.addAll(pEntityModifier.mModifierListeners);
	}

	/** Called on the first update, before the listeners hear onModifierStarted. */
	protected abstract void onManagedInitialize(IEntity pItem);

	protected abstract void onManagedUpdate(float pPercentageDone, IEntity pItem);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		// This stub has no reset, so a finished modifier stays finished for good, whereas
		// AndEngine's modifiers can be reset to run again.
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float used = Math.max(0, Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed));
		this.mSecondsElapsed += used;
		this.onManagedUpdate(this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration), pItem);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
