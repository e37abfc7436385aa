// Stand-in for AndEngine GLES2's IEntity: a node of the scene graph.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);

	void setRotation(float pRotation);

	void setScale(float pScale);

	boolean isVisible();

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void onDetached();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	/** One frame of this entity and its children. */
	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToParentCoordinates(float pX, float pY);
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
