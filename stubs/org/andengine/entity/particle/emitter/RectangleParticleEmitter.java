// Stand-in for AndEngine GLES2's RectangleParticleEmitter: a random point of a rectangle given by its centre.
package org.andengine.entity.particle.emitter;

import java.util.Random;

/**
 * Unlike AndEngine's emitter, this stub fixes its centre at construction, so it cannot be moved
 * later.
 */
public class RectangleParticleEmitter implements IParticleEmitter {
	private static final Random RANDOM = new Random();

	private final float mCenterX, mCenterY, mWidth, mHeight;

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX - this.mWidth * 0.5f + RANDOM.nextFloat() * this.mWidth;
		pOffset[1] = this.mCenterY - this.mHeight * 0.5f + RANDOM.nextFloat() * this.mHeight;
	}
}
