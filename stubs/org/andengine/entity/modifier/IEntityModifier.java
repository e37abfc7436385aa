// Stand-in for AndEngine GLES2's IEntityModifier: a modifier of an entity, run by the entity's update.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	@Override
	IEntityModifier deepCopy() throws DeepCopyNotSupportedException;

	interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
