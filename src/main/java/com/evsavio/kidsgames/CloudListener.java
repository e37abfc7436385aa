/*
 * Callbacks that a cloud object fires after sign-in and whenever its save data changes.
 */
package com.evsavio.kidsgames;

public interface CloudListener {
	void onCloudSignedIn(KidsGamesCloud cloud);
	void onCloudDataChanged(KidsGamesCloud cloud);
}
