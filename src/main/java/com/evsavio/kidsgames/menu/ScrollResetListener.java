/*
 * Refreshes the ScrollRectangle's shadows when a fling's modifier finishes, then drops the
 * rectangle's reference to it.
 */
package com.evsavio.kidsgames.menu;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ScrollResetListener implements IEntityModifierListener {

	final ScrollRectangle rectangle;
	
	ScrollResetListener(ScrollRectangle r) {
		rectangle = r;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		rectangle.updateShadows();
		// Cleared only after the shadows are updated; ScrollModifierListener leaves this field as
		// it is.
		rectangle.flingModifier = null;
	}
}
