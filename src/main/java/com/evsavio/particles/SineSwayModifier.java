package com.evsavio.particles;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.SingleValueSpanEntityModifier;
import org.andengine.util.modifier.IModifier.DeepCopyNotSupportedException;

public class SineSwayModifier extends SingleValueSpanEntityModifier{
	
	private float applySway;
	private float amplitudeStart;
	private float amplitudeEnd;
	
	 public SineSwayModifier(final float pDuration, final float pSpan, final float frequency, final float amplitudeStart, final float amplitudeEnd) {
		// The value runs from pSpan to frequency over pDuration seconds and is used as a sine
		// angle in radians.
		super(pDuration, pSpan, frequency);
		
		this.amplitudeStart = amplitudeStart;
		this.amplitudeEnd = amplitudeEnd;
	}
	
	@Override
	public SineSwayModifier deepCopy() {
		throw new DeepCopyNotSupportedException();
	}
	
	protected void captureStartX(IEntity pItem, float pSecondsElapsed){
		applySway = pItem.getX();
	}
	
	protected void setSwayValue(IEntity pItem, float pSecondsElapsed, float pValue){
		// Amplitude is linear from amplitudeStart to amplitudeEnd as pSecondsElapsed goes from 0
		// to 1, so 10 and 30 at 0.5 give 20.
		float amplitude = this.amplitudeStart + (this.amplitudeEnd - this.amplitudeStart)*pSecondsElapsed;
		// The sway is centred on the X captured when the modifier started.
		pItem.setX(amplitude * (float)Math.sin(pValue) + applySway);
	}
	
	
	@Override
	protected void onSetInitialValue(IEntity pItem, float pSecondsElapsed){
		captureStartX(pItem, pSecondsElapsed);
		
	}

	@Override
	protected void onSetValue(IEntity pItem, float pSecondsElapsed, float pValue) {
		setSwayValue(pItem, pSecondsElapsed, pValue);	
	}
}
