/*
 * A particle modifier that, once a particle's y exceeds stopY, zeroes its velocity and
 * acceleration on both axes so it rests at that line.
 */
package com.evsavio.particles;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;

class StopAtHeightModifier implements IParticleModifier<Sprite>{

	final ParticleEffectFactory factory;
	final float stopY;
	
	StopAtHeightModifier(ParticleEffectFactory factory, float stopY) {
		this.factory = factory;
		this.stopY = stopY;
	}

	@Override
	public void onInitializeParticle(Particle<Sprite> particle) {
	}

	@Override
	public void onUpdateParticle(Particle<Sprite> particle) {
		Entity entity = particle.getEntity();
		float currentyVelocity = particle.getPhysicsHandler().getVelocityY();
		float currentyAcceleration = particle.getPhysicsHandler().getAccelerationY();
		if (entity.getY() > stopY)
		{
			// Resets only while vertical motion remains, so a particle left with only horizontal
			// motion is not stopped. Sway still moves x directly, outside the physics handler.
			if((currentyVelocity != 0) || (currentyAcceleration != 0)){
			particle.getPhysicsHandler().setVelocityY(0.f);
			particle.getPhysicsHandler().setAccelerationY(0.f);
			particle.getPhysicsHandler().setVelocityX(0.f);
			particle.getPhysicsHandler().setAccelerationX(0.f);
			}
		}
	}

	
	
}
