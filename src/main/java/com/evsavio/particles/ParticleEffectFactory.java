/*
 * Builds an AndEngine sprite particle system from many numeric parameters and attaches it to the
 * given scene, which it then returns. Particles spawn inside a rectangle and get random velocity,
 * acceleration, rotation, lifespan, scale and a sine sway. Particles halt once they pass a ground
 * height. The scene's touch listener is also replaced so every touch on it is consumed.
 */
package com.evsavio.particles;

import android.annotation.SuppressLint;

import com.evsavio.kidsgames.KidsGamesActivity;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ParticleEffectFactory{
	/**
	 * Supplies the VertexBufferObjectManager for each particle system built.
	 */
	private KidsGamesActivity activity;
	private static String LOG_TAG = "[COLD-PUZ-Particles]";
	private static boolean initialized = false;
	
	/**
	 * The annotation only silences Android lint's NewApi check for this constructor.
	 */
	@SuppressLint("NewApi")
	public ParticleEffectFactory(KidsGamesActivity a)
	{
		activity = a;
	}
	
	/**
	 * Each min/max pair is a random range per particle. Scale is drawn between effectScale times
	 * variance and effectScale, so 2 and 0.5 give 1 to 2. The emit rectangle uses scene
	 * coordinates, because the system is attached directly to the scene.
	 */
	public Scene addParticleEffect(Scene scene, ITextureRegion tr, float effectScale, float variance, float emitrect_x, float emitrect_y, float emitrect_width, float emitrect_height, float rate_min, float rate_max, int particles_total, float velocityX_min, float velocityX_max, float velocityY_min, float velocityY_max, float accX_min, float accX_max, float accY_min, float accY_max, float rotation_min, float rotation_max, float expire, float swayDuration, float swaySpan_min, float swaySpan_max, float swayAmplitude_min, float swayAmplitude_max, float groundLevelStop){

		// In AndEngine, the two rates are particles per second, and particles_total caps how many
		// particles are alive at once.
		SpriteParticleSystem particleSys = new SpriteParticleSystem(
		new RectangleParticleEmitter(emitrect_x, emitrect_y, emitrect_width, emitrect_height), rate_min, rate_max, particles_total, tr, activity.getVertexBufferObjectManager());
		
		//set initial velocity of particles
		particleSys.addParticleInitializer(new VelocityParticleInitializer<Sprite>(velocityX_min, velocityX_max, velocityY_min, velocityY_max));
		//set initial acceleration of particles
		particleSys.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(accX_min, accX_max, accY_min, accY_max));
		//set rotation 
		particleSys.addParticleInitializer(new RotationParticleInitializer<Sprite>(rotation_min, rotation_max));
		// set particle lifespan
		particleSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(expire));
		//set scale 
		particleSys.addParticleInitializer(new ScaleParticleInitializer<Sprite>(effectScale * variance, effectScale)); 
		//sine waves
		particleSys.addParticleInitializer(new SwayParticleInitializer<Sprite>(swayDuration, swaySpan_min, swaySpan_max, swayAmplitude_min, swayAmplitude_max, true));
		//stop particles below the ground level
		particleSys.addParticleModifier(new StopAtHeightModifier(this, groundLevelStop));
       //consume all scene touches
		scene.setOnSceneTouchListener(new TouchConsumer(this));
		//add to scene
		scene.attachChild(particleSys);
		
		
		// The same scene is returned so calls can be chained. Any touch listener set on it before
		// is replaced.
		return scene;
	}
	
}
