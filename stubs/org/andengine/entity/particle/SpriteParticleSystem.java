// Stand-in for AndEngine GLES2's SpriteParticleSystem: while updated it emits sprites at a random rate
// between rateMin and rateMax per second, at most max alive; each new particle goes through the
// initializers and then the modifiers' onInitializeParticle, and every frame through onUpdateParticle.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity {
	private static final Random RANDOM = new Random();

	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final ArrayList<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private final ArrayList<IParticleModifier<Sprite>> mParticleModifiers = new ArrayList<IParticleModifier<Sprite>>();
	private final ArrayList<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
	private float mParticlesDueCount;

	public SpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	/** The particles alive now. */
	public ArrayList<Particle<Sprite>> getParticles() {
		return this.mParticles;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// AndEngine's ParticleSystem spawns before updating and lets spawning be turned off; here
		// live particles update first, so new ones get their first update a frame later, and
		// spawning never stops.
		for (int i = this.mParticles.size() - 1; i >= 0; i--) {
			final Particle<Sprite> particle = this.mParticles.get(i);
			for (final IParticleModifier<Sprite> modifier : this.mParticleModifiers) {
				modifier.onUpdateParticle(particle);
			}
			particle.onUpdate(pSecondsElapsed);
			if (particle.isDead()) {
				this.mParticles.remove(i);
			}
		}

		final float rate = this.mRateMinimum + RANDOM.nextFloat() * (this.mRateMaximum - this.mRateMinimum);
		this.mParticlesDueCount += rate * pSecondsElapsed;
		final int due = Math.min(this.mParticlesMaximum - this.mParticles.size(), (int) this.mParticlesDueCount);
		this.mParticlesDueCount -= (int) this.mParticlesDueCount;
		for (int i = 0; i < due; i++) {
			this.spawnParticle();
		}
	}

	private void spawnParticle() {
		final float[] position = new float[2];
		this.mParticleEmitter.getPositionOffset(position);
		// A new Sprite for every particle, where AndEngine's ParticleSystem keeps a fixed array
		// and reuses the entities of expired particles.
		final Particle<Sprite> particle = new Particle<Sprite>(new Sprite(position[0], position[1], this.mTextureRegion, this.mVertexBufferObjectManager));
		for (final IParticleInitializer<Sprite> initializer : this.mParticleInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for (final IParticleModifier<Sprite> modifier : this.mParticleModifiers) {
			modifier.onInitializeParticle(particle);
		}
		this.mParticles.add(particle);
	}
}
