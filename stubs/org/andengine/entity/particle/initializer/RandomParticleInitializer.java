// Part of the AndEngine GLES2 stand-in: the shared random source of the value initializers.
package org.andengine.entity.particle.initializer;

import java.util.Random;

import org.andengine.entity.IEntity;

abstract class RandomParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private static final Random RANDOM = new Random();

	/** Uniform in [pMin, pMax]. */
	static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
