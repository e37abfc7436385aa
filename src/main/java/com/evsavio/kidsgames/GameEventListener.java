package com.evsavio.kidsgames;

/**
 * Callbacks for game lifecycle events, each receiving the scene concerned.
 */
public interface GameEventListener {

	void onGameStart(KidsGameScene scene);

	void onGameOver(KidsGameScene scene);

	void onLevelComplete(KidsGameScene scene);

	void onLevelFailed(KidsGameScene scene);

}
