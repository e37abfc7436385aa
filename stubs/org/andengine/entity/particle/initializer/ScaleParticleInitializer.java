// Stand-in for AndEngine GLES2's ScaleParticleInitializer: a random scale in a range for each particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	public ScaleParticleInitializer(final float pMin, final float pMax) {
		super(pMin, pMax);
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getEntity().setScale(randomX());
	}
}
