// Part of the AndEngine GLES2 stand-in: the shared random source and ranges of the value initializers.
package org.andengine.entity.particle.initializer;

import java.util.Random;

import org.andengine.entity.IEntity;

abstract class RandomParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private static final Random RANDOM = new Random();

	private final float mMinX, mMaxX, mMinY, mMaxY;

	RandomParticleInitializer(final float pMin, final float pMax) {
		this(pMin, pMax, pMin, pMax);
	}

	RandomParticleInitializer(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		this.mMinX = pMinX;
		this.mMaxX = pMaxX;
		this.mMinY = pMinY;
		this.mMaxY = pMaxY;
	}

	/** Uniform in the first (or only) range. */
	float randomX() {
		return this.mMinX + RANDOM.nextFloat() * (this.mMaxX - this.mMinX);
	}

	/** Uniform in the second range. */
	float randomY() {
		return this.mMinY + RANDOM.nextFloat() * (this.mMaxY - this.mMinY);
	}
}
