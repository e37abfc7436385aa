/*
 * Keeps game save data in step between local preferences, registered save items and the cloud
 * app-state slot 0. After sign-in it loads the slot once; a loaded result is merged into
 * SavedPreferences and split out to each save item by its storage key, and then listeners are told
 * the data changed. A conflict is resolved by merging local and server bytes, and the resolve
 * result comes back through the same callback. saveToCloud goes the other way, building one JSON
 * object from the preferences plus every item and uploading it while connected. loadedFromCloud
 * stops repeat loads until signOut clears it.
 */
package com.evsavio.kidsgames;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evsavio.utils.cloud.Cloud;
import com.evsavio.utils.socialnetwork.SocialNetworkStatusListener;
import com.evsavio.utils.uilifecycle.IUiLifecycle;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.ResultCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KidsGamesCloud extends Cloud implements IUiLifecycle {
	
	private static String TAG = "[COLD-KID-KidsGamesCloud]";
	private static boolean DEBUG = false;
	
	/**
	 * Set once a load has been applied or the state key was reported missing; while it is true,
	 * later sign-ins skip the load. Network errors, reconnects and other failures leave it false,
	 * so the next sign-in tries again.
	 */
	boolean loadedFromCloud = false;
	
	private KidsGamesActivity context;
	private ArrayList<CloudListener> cloudListeners;
	
	SavedPreferences savedPreferences;

	/**
	 * Items registered with addSaveGame; each one owns the sub-object under its storage key in the
	 * cloud JSON.
	 */
	private ArrayList<CloudSaveItem> saveGames = new ArrayList<CloudSaveItem>();
	private SocialNetworkStatusListener socialNetworkListener;
	
	public KidsGamesCloud(KidsGamesActivity context) {
		super(context);
		if (DEBUG) Log.d(TAG, "KidsGamesCloud()");
		this.context = context;
		savedPreferences = new SavedPreferences(this.context);
		cloudListeners = new ArrayList<CloudListener>();
		initialize();		
	}
	
	/**
	 * Shared by load and resolve, so a resolve that conflicts again comes back to
	 * resolveStateConflict. As a field initializer, it already exists before the constructor body
	 * runs.
	 */
	ResultCallback<AppStateManager.StateResult> resultCallback = new StateResultCallback(this);

	/**
	 * Handles the result of a state load: on success the data is applied to
	 * the local app state, a missing state key only notifies the listeners,
	 * a required reconnect reconnects the client and other errors are logged.
	 * 
	 * @param result
	 *            The result object passed to the callback.
	 */
	void handleStateLoaded(AppStateManager.StateLoadedResult result) {
		if (DEBUG) Log.d(TAG,"processStateLoaded(): " + result.getStatus().getStatusCode());
		switch (result.getStatus().getStatusCode()) {
		case 0:
			if (DEBUG) Log.d(TAG,"processStateLoaded() STATUS_OK");
			updateLocalData(result.getLocalData());
			break;
		// Leaves loadedFromCloud false, so the load is retried on the next successful sign-in.
		case 2:
			if (DEBUG) Log.d(TAG,"processStateLoaded() STATUS_CLIENT_RECONNECT_REQUIRED");
			reconnectClient();
			break;
		// Both network cases only log and leave loadedFromCloud false; the no-data case prints
		// both messages.
		case 4:
			if (DEBUG) Log.d(TAG,"processStateLoaded() STATUS_NETWORK_ERROR_NO_DATA");
			Log.d(TAG,"Could not reach servers. Your existing game progress is not available right now, but will be synchronized later.");
			// fall through
		case 3:
			if (DEBUG) Log.d(TAG,"processStateLoaded() STATUS_NETWORK_ERROR_STALE_DATA");
			Log.d(TAG,"Could not reach servers. Your game progress may be out of date and will be synchronized later.");
			break;
		// With no stored state, nothing is applied and local data stays as it is, but listeners
		// are still notified and the load counts as done.
		case 2002:
			if (DEBUG) Log.d(TAG,"processStateLoaded() STATUS_STATE_KEY_NOT_FOUND");
			notifyListenersDataChanged();
			loadedFromCloud = true;
			break;
		default:
			if (DEBUG) Log.d(TAG,"processStateLoaded() default: error");
			Log.d(TAG,"Your game progress could not be loaded due to an error. "
					+ "Try again later.");
			break; 
		}
	}

	/**
	 * Handle a state conflict by merging the local data with the server data
	 * and sending the merged state to the server as the resolved state.
	 * 
	 * @param result
	 *            The StateConflictResult object that was passed to the callback
	 *            method.
	 */
	void resolveStateConflict(AppStateManager.StateConflictResult result) {
		if (DEBUG) Log.d(TAG, "processStateConflict()");

		// The resolve uses the conflict's resolved version; if merging yields null, that null is
		// what gets passed to resolve.
		byte[] serverData = result.getServerData();
		byte[] resolvedData = mergeServerData(result.getLocalData(), serverData);

		AppStateManager.resolve(getApiClient(), result.getStateKey(), result.getResolvedVersion(), resolvedData).setResultCallback(resultCallback);
	}

	/**
	 * Merges in two levels: unionBetween first combines the raw JSON bytes, then each save item
	 * replaces its own key with its unionData result, which is skipped when null. If the merged
	 * bytes do not parse, null is returned; if a put fails after parsing, the JSON built so far is
	 * still returned.
	 */
	private byte[] mergeServerData(byte[] localData, byte[] serverData) {
		
		byte[] mergedData = savedPreferences.unionBetween(localData, serverData);
		
		JSONObject mergedJson = null;
		try {
			// Decoded and re-encoded with the platform default charset, the same encoding
			// saveToCloud uses for upload.
			mergedJson = new JSONObject(new String(mergedData));

			if (DEBUG) Log.d(TAG, "mSaveGameList size: "	+ saveGames.size());
			for (CloudSaveItem saveData : saveGames) {
				if (DEBUG) Log.d(TAG, "setJsonSaveGame() " + saveData.getStorageKey());

				JSONObject itemJson = saveData.unionData(localData, serverData);
				if (itemJson != null) {
					mergedJson.put(saveData.getStorageKey(), itemJson);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return (mergedJson != null) ? mergedJson.toString().getBytes()
				: null;
	}

	/**
	 * Applies the data before notifying, so listeners read the updated preferences and items;
	 * loadedFromCloud is set last.
	 */
	private void updateLocalData(byte[] localData) {
		if (DEBUG) Log.d(TAG, "updateLocalData(" + new String(localData) +")");
		
		applySaveGameJson(localData);
		
		notifyListenersDataChanged();
		loadedFromCloud = true;
	}

	/**
	 * Null input changes nothing. Preferences are merged with the incoming bytes before parsing,
	 * so they update even if parsing fails, which is swallowed and leaves every item untouched. An
	 * item whose key is absent keeps its data; for example, incoming {"a":{...}} updates only the
	 * item keyed "a".
	 */
	private void applySaveGameJson(byte[] saveGameJsonStr) {
		if (DEBUG) Log.d(TAG, "setJsonSaveGame()");

		if (saveGameJsonStr != null){

			byte[] oldjsonStr = savedPreferences.getData();
			byte[] mergedJsonStr = savedPreferences.unionBetween(oldjsonStr, saveGameJsonStr);
			savedPreferences.setData(mergedJsonStr);
			
			JSONObject jsonFromServer = null;
			try {
				jsonFromServer = new JSONObject(new String(saveGameJsonStr));
			} catch (JSONException e) {
			}
			if (jsonFromServer != null) {

				if (DEBUG) Log.d(TAG, "mSaveGameList size: " + saveGames.size());
				for (CloudSaveItem saveData : saveGames) {
					if (DEBUG) Log.d(TAG, "setJsonSaveGame() " + saveData.getStorageKey());

					if (jsonFromServer.has(saveData.getStorageKey())) {
						if (DEBUG) Log.d(TAG, "setJsonSaveGame() has " + saveData.getStorageKey());

						try {
							saveData.setJsonData(jsonFromServer.getJSONObject(saveData.getStorageKey()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void initialize() {
		
	}

	private void notifyListenersSignedIn() {
		for (CloudListener l : cloudListeners) {
			l.onCloudSignedIn(this);	
		}
	}
	
	private void notifyListenersDataChanged() {
		for (CloudListener l : cloudListeners) {
			l.onCloudDataChanged(this);	
		}
	}
	
	/**
	 * Starts from the preferences' JSON and then writes each item's data under its storage key, so
	 * item data overrides any key of the same name from the preferences; a failed put is printed
	 * and skipped.
	 */
	private JSONObject buildSaveGameJson() {

		if (DEBUG) Log.d(TAG, "getJsonSaveGame()");

		JSONObject json = null;

		json = savedPreferences.getJsonData();

		if (DEBUG) Log.v(TAG, "getJsonSaveGame(). 1. json: "
				+ json.toString());

		for (CloudSaveItem saveData : saveGames) {
			try {
				json.put(saveData.getStorageKey(), saveData.getJsonData());

				if (DEBUG) Log.v(TAG, "getJsonSaveGame(). jsonTag: "
						+ saveData.getStorageKey() + ", jsonData: "
						+ saveData.getJsonData().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (DEBUG) Log.v(TAG, "getJsonSaveGame(). Return json: " + json.toString());

		return json;
	}
	
	/**
	 * State key 0 must match the key written by saveToCloud. Without a connection nothing is
	 * loaded and loadedFromCloud stays false.
	 */
	private void loadFromGoogleCloud() {
		if (DEBUG) Log.d(TAG, "loadFromGoogleCloud()");
		
		if(getApiClient().isConnected()) {
			AppStateManager.load(getApiClient(), 0).setResultCallback(resultCallback);
		}
	}
	
	protected void signInOnGooglePlus() {
		if (DEBUG) Log.d(TAG, "signinOnGooglePlus()");
		
		beginUserInitiatedSignIn();
	}

	/**
	 * A duplicate by equals is ignored, so each item is merged and uploaded once.
	 */
	public void addSaveGame(CloudSaveItem saveItem) {
		if (!saveGames.contains(saveItem)) {
			saveGames.add(saveItem);
		}
	}
	
	/**
	 * An already registered listener is not added again, so it is notified once per event.
	 */
	public void addCloudListener(CloudListener l) {
		if (!cloudListeners.contains(l)) {
			cloudListeners.add(l);
		}
	}
	
	public void setSocialNetworkStatusListener(
			SocialNetworkStatusListener listener) {
		if (DEBUG) Log.d(TAG, "setSocialNetworkStatusListener()");
		
		this.socialNetworkListener = listener;
	}
	
	public SavedPreferences getSavedPreferences() {
		if (DEBUG) Log.d(TAG, "getSavedPreferences()");
		
		return savedPreferences;
	}
	
	/**
	 * Does nothing while disconnected, and no result callback is attached to the update. The JSON
	 * captures the preferences and item data at call time; with DEBUG on, it is built twice.
	 */
	public void saveToCloud() {
		if (DEBUG) Log.d(TAG, "saveToCloud()");

		if (DEBUG) Log.v(TAG, "saving: " + buildSaveGameJson().toString());
		
		if(getApiClient().isConnected()) {
			AppStateManager.update(getApiClient(), 0, buildSaveGameJson().toString().getBytes());
			if (DEBUG) Log.d(TAG, "saveToCloud(): saved in google cloud.");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG) Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onSignInFailed() {
		if (DEBUG) Log.d(TAG, "onSignInFailed()");
	}

	/**
	 * Order: base handling first, then signed-in listeners, then the one-time load, then the
	 * social listener. The load result arrives later through resultCallback.
	 */
	@Override
	public void onSignInSucceeded() {
		if (DEBUG) Log.d(TAG, "onSignInSucceeded()");
		super.onSignInSucceeded();
		
		notifyListenersSignedIn();
		
		if(!loadedFromCloud) {
			loadFromGoogleCloud();
		}
		
		if(socialNetworkListener != null) {
			socialNetworkListener.onGooglePlusSessionOpened();
		}

	}

	@Override
	public void onStart() {
		if (DEBUG) Log.d(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		if (DEBUG) Log.d(TAG, "onStop()");
		super.onStop();
	}
	
	/**
	 * Clearing loadedFromCloud makes the next sign-in load the cloud state again.
	 */
	@Override
	public void signOut() {
		if (DEBUG) Log.d(TAG, "signOut()");
		super.signOut();
		
		if(socialNetworkListener != null) {
			socialNetworkListener.onGooglePlusSessionClosed();
		}
		
		loadedFromCloud = false;
	}

}
