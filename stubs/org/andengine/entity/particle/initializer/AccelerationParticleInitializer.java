// Stand-in for AndEngine GLES2's AccelerationParticleInitializer: a random acceleration for each particle, x and y
// each in their range.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class AccelerationParticleInitializer<T extends IEntity> extends RandomParticleInitializer<T> {
	private final float mMinX, mMaxX, mMinY, mMaxY;

	public AccelerationParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		this.mMinX = pMinX;
		this.mMaxX = pMaxX;
		this.mMinY = pMinY;
		this.mMaxY = pMaxY;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.getPhysicsHandler().setAcceleration(random(this.mMinX, this.mMaxX), random(this.mMinY, this.mMaxY));
	}
}
