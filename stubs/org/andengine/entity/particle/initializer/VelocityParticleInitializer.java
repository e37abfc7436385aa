// Stand-in for AndEngine GLES2's VelocityParticleInitializer: a random velocity for each particle, x and y
// each in their range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	public VelocityParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		super(pMinX, pMaxX, pMinY, pMaxY);
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getPhysicsHandler().setVelocity(randomX(), randomY());
	}
}
