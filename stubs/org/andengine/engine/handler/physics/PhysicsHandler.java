// Stand-in for AndEngine GLES2's PhysicsHandler: moves an entity by its velocity and acceleration.
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/**
 * Unlike AndEngine's PhysicsHandler, this stub has no enabled switch and no angular velocity, so
 * its updates can't be paused and never rotate the entity.
 */
public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private float mVelocityX, mVelocityY;
	private float mAccelerationX, mAccelerationY;

	public PhysicsHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public float getVelocityY() { return this.mVelocityY; }
	public void setVelocityX(final float pVelocityX) { this.mVelocityX = pVelocityX; }
	public void setVelocityY(final float pVelocityY) { this.mVelocityY = pVelocityY; }
	public void setVelocity(final float pVelocityX, final float pVelocityY) { this.mVelocityX = pVelocityX; this.mVelocityY = pVelocityY; }
	public float getAccelerationY() { return this.mAccelerationY; }
	public void setAccelerationX(final float pAccelerationX) { this.mAccelerationX = pAccelerationX; }
	public void setAccelerationY(final float pAccelerationY) { this.mAccelerationY = pAccelerationY; }
	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) { this.mAccelerationX = pAccelerationX; this.mAccelerationY = pAccelerationY; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		if (this.mVelocityX != 0 || this.mVelocityY != 0) {
			this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		this.mVelocityX = this.mVelocityY = this.mAccelerationX = this.mAccelerationY = 0;
	}
}
