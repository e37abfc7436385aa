package com.evsavio.kidsgames;

/**
 * One step of a scene: the work, then what follows it once the work is done.
 */
public interface SceneStep
{
	public void doStep();
	public void afterStep();
}
