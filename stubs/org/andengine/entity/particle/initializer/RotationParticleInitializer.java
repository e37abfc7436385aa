// Stand-in for AndEngine GLES2's RotationParticleInitializer: a random rotation (degrees) in a range for each particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	private final float mMin, mMax;

	public RotationParticleInitializer(final float pMin, final float pMax) {
		this.mMin = pMin;
		this.mMax = pMax;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setRotation(random(this.mMin, this.mMax));
	}
}
