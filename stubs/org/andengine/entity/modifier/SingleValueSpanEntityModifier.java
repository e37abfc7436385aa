// Stand-in for AndEngine GLES2's SingleValueSpanEntityModifier: one value eased from a start to an end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's class, this stub has no constructor that takes just a listener or just an
 * ease function.
 */
public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	protected final float mFromValue;
	protected final float mToValue;

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		this(pDuration, pFromValue, pToValue, null, null);
	}

	public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener, pEaseFunction);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected SingleValueSpanEntityModifier(final SingleValueSpanEntityModifier pModifier) {
		super(pModifier);
		this.mFromValue = pModifier.mFromValue;
		this.mToValue = pModifier.mToValue;
	}

	/** pValue is the start value. */
	protected abstract void onSetInitialValue(IEntity pItem, float pValue);

	/** pPercentageDone runs from 0 to 1 (eased); pValue is the value for it. */
	protected abstract void onSetValue(IEntity pItem, float pPercentageDone, float pValue);

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		this.onSetInitialValue(pItem, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(final float pPercentageDone, final IEntity pItem) {
		this.onSetValue(pItem, pPercentageDone, this.mFromValue + (this.mToValue - this.mFromValue) * pPercentageDone);
	}
}
