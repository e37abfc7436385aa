// Stand-in for AndEngine GLES2's IEntity: a node of the scene graph.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);

	float getRotation();
	void setRotation(float pRotation);

	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	Color getColor();
	float getAlpha();
	void setColor(Color pColor);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	void setAlpha(float pAlpha);

	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void detachChildren();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	IEntity getFirstChild();
	void onDetached();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	/** One frame of this entity and its children. */
	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToParentCoordinates(float pX, float pY);
	float[] convertParentToLocalCoordinates(float pX, float pY);
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertLocalToSceneCoordinates(float[] pCoordinates);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float[] pCoordinates);
}
