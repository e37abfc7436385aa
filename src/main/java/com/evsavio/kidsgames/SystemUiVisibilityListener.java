/*
 * Receives the visibility flags that SystemUiVisibilityForwarder passes on for a watched View.
 */
package com.evsavio.kidsgames;

public interface SystemUiVisibilityListener {
	void onVisibilityChanged( int visibility );
}
