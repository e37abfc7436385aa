/*
 * A HUD that checks touch areas front to back and binds them on down and move, holding the
 * entities added to it under one child container; createContainer must run before addEntity or
 * removeEntity.
 */
package com.evsavio.kidsgames.hud;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class EntityHud extends HUD {
	private Entity container;
	
	public EntityHud() {
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	public void createContainer() {
		container = new Entity();
		attachChild(container);
		
	}
	
	public void addEntity(IEntity entity) {
		container.attachChild(entity);
	}
	
	public void removeEntity(IEntity entity) {
		container.detachChild(entity);
	}
	
}
