/*
 * Callbacks a KidsGameScene listener receives at resource-loading, scene-creation and unloading
 * stages.
 */
package com.evsavio.kidsgames;

public interface GameEventListener {

	void onResourcesLoaded(KidsGameScene scene);

	void onSceneCreated(KidsGameScene scene);

	void onSceneUnloaded(KidsGameScene scene);

	void onResourcesUnloaded(KidsGameScene scene);

}
