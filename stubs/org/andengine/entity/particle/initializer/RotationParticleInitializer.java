// Stand-in for AndEngine GLES2's RotationParticleInitializer: a random rotation (degrees) in a range for each particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	public RotationParticleInitializer(final float pMin, final float pMax) {
		super(pMin, pMax);
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setRotation(randomX());
	}
}
