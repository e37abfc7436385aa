/*
 * Refreshes the ScrollRectangle's shadows when a scroll modifier finishes; starting it needs no
 * action.
 */
package com.evsavio.kidsgames.menu;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class ScrollModifierListener implements IEntityModifierListener {

	final ScrollRectangle rectangle; 
	
	ScrollModifierListener(ScrollRectangle r) {
		rectangle = r;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}	
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Unlike ScrollResetListener, this one leaves flingModifier untouched.
		rectangle.updateShadows();
	}
}
