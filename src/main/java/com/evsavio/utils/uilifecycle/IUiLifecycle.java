package com.evsavio.utils.uilifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Lets a helper receive its host activity's lifecycle calls. The host must forward each one,
 * including onActivityResult.
 */
public interface IUiLifecycle {

	/**
	 * Activity's onCreate
	 */
	void onCreate(Bundle bundle);

	/**
	 * Activity's onResume
	 */
	void onResume();

	/**
	 * Activity's onStop
	 */
	void onStop();

	/**
	 * Activity's onStart
	 */
	void onStart();

	/**
	 * Activity's onSaveInstanceState
	 */
	void onSaveInstanceState(Bundle outState);

	/**
	 * Activity's onPause
	 */
	void onPause();

	/**
	 * Activity's onDestroy
	 */
	void onDestroy();

	/**
	 * Activity's onActivityResult
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

}
