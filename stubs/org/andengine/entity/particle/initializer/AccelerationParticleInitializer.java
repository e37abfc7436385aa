// Stand-in for AndEngine GLES2's AccelerationParticleInitializer: a random acceleration for each particle, x and y
// each in their range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class AccelerationParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	public AccelerationParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		super(pMinX, pMaxX, pMinY, pMaxY);
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getPhysicsHandler().setAcceleration(randomX(), randomY());
	}
}
