/*
 * A scene touch listener that reports every touch as handled, so touches on that scene go no
 * further.
 */
package com.evsavio.particles;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

//consumes every touch on the scene
class TouchConsumer implements IOnSceneTouchListener{
final ParticleEffectFactory factory;

	TouchConsumer(ParticleEffectFactory factory) {
		this.factory = factory;
	}


	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		return true;
	}
}
