// Stand-in for AndEngine GLES2's IParticleModifier: initialises each particle and then updates it every frame.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T extends IEntity> extends IParticleInitializer<T> {
	void onUpdateParticle(Particle<T> pParticle);
}
