// Stand-in for AndEngine GLES2's Particle: an emitted entity with a physics handler and a lifetime.
package org.andengine.entity.particle;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;

public class Particle<T extends IEntity> {
	private final T mEntity;
	private final PhysicsHandler mPhysicsHandler;
	private float mLifeTime;
	private float mExpireTime = -1;
	private boolean mDead;

	public Particle(final T pEntity) {
		this.mEntity = pEntity;
		this.mPhysicsHandler = new PhysicsHandler(pEntity);
	}

	public T getEntity() { return this.mEntity; }
	public PhysicsHandler getPhysicsHandler() { return this.mPhysicsHandler; }
	public boolean isDead() { return this.mDead; }

	/** A negative time means the particle never expires. */
	public void setExpireTime(final float pExpireTime) { this.mExpireTime = pExpireTime; }

	/** The entity's own update (modifiers), then the physics; dies once past its expire time. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mDead) {
			return;
		}
		this.mLifeTime += pSecondsElapsed;
		this.mEntity.onUpdate(pSecondsElapsed);
		this.mPhysicsHandler.onUpdate(pSecondsElapsed);
		if (this.mExpireTime >= 0 && this.mLifeTime >= this.mExpireTime) {
			this.mDead = true;
		}
	}
}
