/*
 * Gives each new particle its own SineSwayModifier, all with the same duration. The end angle and
 * end amplitude are either fixed or drawn at random per particle.
 */
package com.evsavio.particles;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

//registers a sine sway modifier on every new particle
public class SwayParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private float duration;
	private float minSpan;
	private float maxSpan;
	private float amplitudeStart;
	private float amplitudeEnd;
	private boolean randomized;
	/**
	 * One clock-seeded generator is shared by every instance.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	public SwayParticleInitializer(float duration, float minSpan, float maxSpan, float amplitudeStart, float amplitudeEnd, boolean randomized) {
		this.duration =  duration;
		this.minSpan =  minSpan;
		this.maxSpan =  maxSpan;
		this.amplitudeStart =  amplitudeStart;
		this.amplitudeEnd =  amplitudeEnd;
		this.randomized = randomized;
	}

	@Override
	public void onInitializeParticle(Particle<T> particle) {
			
		if (this.randomized){
			// Both values start at their minimums. The end angle falls in [minSpan, maxSpan) and
			// the end amplitude in [amplitudeStart, amplitudeEnd). For example, span 0 to 10 with
			// a draw of 0.5 ends at angle 5.
			particle.getEntity().registerEntityModifier(new SineSwayModifier(this.duration, this.minSpan,
					this.minSpan + random.nextFloat() * (this.maxSpan - this.minSpan), 
					this.amplitudeStart,
					this.amplitudeStart + random.nextFloat() * (this.amplitudeEnd - this.amplitudeStart)));
		}else{
			// Otherwise every particle sways identically across the full ranges.
			particle.getEntity().registerEntityModifier(new SineSwayModifier(this.duration, this.minSpan, this.maxSpan, this.amplitudeStart, this.amplitudeEnd));
		}
		
	}
}
