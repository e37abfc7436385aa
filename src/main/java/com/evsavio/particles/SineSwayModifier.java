package com.evsavio.particles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;
import org.andengine.util.modifier.IModifier.DeepCopyNotSupportedException;

public class SineSwayModifier extends SingleValueSpanEntityModifier{
	
	private float startX;
	private float amplitudeStart;
	private float amplitudeEnd;
	
	 public SineSwayModifier(final float pDuration, final float pFromValue, final float pToValue, final float amplitudeStart, final float amplitudeEnd) {
		// The value runs from pFromValue to pToValue over pDuration seconds and is used as a sine
		// angle in radians.
		super(pDuration, pFromValue, pToValue);
		
		this.amplitudeStart = amplitudeStart;
		this.amplitudeEnd = amplitudeEnd;
	}
	
	@Override
	public SineSwayModifier deepCopy() {
		throw new DeepCopyNotSupportedException();
	}
	
	protected void captureStartX(IEntity pItem, float pValue){
		startX = pItem.getX();
	}
	
	protected void setSwayValue(IEntity pItem, float pPercentageDone, float pValue){
		// Amplitude is linear from amplitudeStart to amplitudeEnd as pPercentageDone goes from 0
		// to 1, so 10 and 30 at 0.5 give 20.
		float amplitude = this.amplitudeStart + (this.amplitudeEnd - this.amplitudeStart)*pPercentageDone;
		// The sway is centred on the X captured when the modifier started.
		pItem.setX(amplitude * (float)Math.sin(pValue) + startX);
	}
	
	
	@Override
	protected void onSetInitialValue(IEntity pItem, float pValue){
		captureStartX(pItem, pValue);
		
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentageDone, float pValue) {
		setSwayValue(pItem, pPercentageDone, pValue);	
	}
}
