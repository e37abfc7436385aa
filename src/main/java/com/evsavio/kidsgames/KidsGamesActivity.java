/*
 * Abstract AndEngine game activity that subclasses complete with the camera, resources, scene and
 * sign-in state. onCreate builds the KidsGamesCloud and runs onPreCreate to create the listener
 * list. It then forwards onCreate and each lifecycle callback it overrides, plus activity results,
 * to every registered IUiLifecycle, and joins the cloud to that list. Pause and resume also stop
 * and restart the engine. Fullscreen or immersive mode is applied on create and again whenever the
 * window regains focus, using contentView and the visibility watcher set up in onCreate.
 */
package com.evsavio.kidsgames;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.evsavio.utils.socialnetwork.SocialNetworkStatusListener;
import com.evsavio.utils.uilifecycle.IUiLifecycle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.ui.activity.BaseGameActivity;

public abstract class KidsGamesActivity extends BaseGameActivity implements CloudListener
{
	private static String TAG = "[COLD-KID-KidsGamesActivity]";
	private static boolean DEBUG = false;

	/**
	 * Null until onPreCreate creates it, so listeners cannot be added before that.
	 */
	private List<IUiLifecycle> lifecycleListeners;
	private KidsGamesCloud kidsGamesCloud;
	private SystemUiVisibilityWatcher uiVisibility;
	/**
	 * Root content view, set in onCreate; package-visible so ApplyUiVisibilityTask can reset its
	 * flags.
	 */
	View contentView;
	
	public abstract ScalingCamera getCamera();
	public abstract boolean isSignedIn();
	public abstract boolean hasNetworkAccess();
	public abstract void addSocialNetworkListener(SocialNetworkStatusListener socialNetworkListener);
	public abstract void removeSocialNetworkListener(SocialNetworkStatusListener socialNetworkListener);
	public abstract void onGameStart(); 
	public abstract void onGameEnd(); 
	public abstract void loadResources(); 
	public abstract void createScene(); 
	public abstract void unloadResources(); 

	public Point getScreenSize()
	{
        final Point screenSize;
        
        // API 19 and later use GeometryUtils' API 19 measurement, and older releases use the
        // legacy one.
        if(Build.VERSION.SDK_INT >= 19)
        {
        	screenSize = GeometryUtils.getScreenSizeApi19(this);
        }
        else
        {
        	screenSize = GeometryUtils.getScreenSizeLegacy(this);
        }
        
        return screenSize;
	}
	
    public float getSmallerScreenSide()
    {
        Point screenSize = null;
        
        if(Build.VERSION.SDK_INT >= 19)
        {
        	screenSize = GeometryUtils.getScreenSizeApi19(this);
        }
        else
        {
        	screenSize = GeometryUtils.getScreenSizeLegacy(this);
        }
 
        // A null size from GeometryUtils yields 0 rather than failing; getLargerScreenSide does
        // the same.
        if(screenSize != null)
        	return Math.min(screenSize.x, screenSize.y); 
        else
        	return 0;
    }

    public float getLargerScreenSide()
    {
        Point screenSize = null;
        
        if(Build.VERSION.SDK_INT >= 19)
        {
        	screenSize = GeometryUtils.getScreenSizeApi19(this);
        }
        else
        {
        	screenSize = GeometryUtils.getScreenSizeLegacy(this);
        }
 
        if(screenSize != null)
        	return Math.max(screenSize.x, screenSize.y); 
        else
        	return 0;
    }
    
	/**
	 * Whether the device has the memory for the larger texture set that wide screens use.
	 */
	public boolean supportsLargeTextures()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes, so only heaps of 64 MB or more
		// qualify.
		return activityManager.getMemoryClass() >= 64;
	}
	
	public void addLifecycleListener(IUiLifecycle iUiLifecycle)
	{
		// Duplicates are ignored, so each listener receives each forwarded callback once.
		if(!this.lifecycleListeners.contains(iUiLifecycle))
			this.lifecycleListeners.add(iUiLifecycle);
	}
	
	/**
	 * Get the GooglePlus cloud api for interfacing with your game data
	 * 
	 * @return the games google plus api
	 */
	
	public KidsGamesCloud getKidsGamesCloud()
	{
		if(DEBUG) Log.d(TAG, "getKidsGamesCloud()");

		return this.kidsGamesCloud;
	}

	@SuppressLint("NewApi")
	public void applyImmersiveMode()
	{
		// API 19 and later hide both status and navigation bars in sticky immersive mode, where a
		// swipe shows them only briefly.
		if(Build.VERSION.SDK_INT >= 19)
		{
			this.contentView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} 
		else if((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 19))
		{
			// API 11 to 18 have no immersive mode, so the bars are only dimmed and the window is
			// made fullscreen.
			this.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// The listener is installed once. After any visibility change, it re-dims the bars one
			// second later through DelayedUiTask. This needs uiVisibility, which onCreate creates
			// before its first call here.
			if(this.uiVisibility.getListener() == null) {
				this.uiVisibility.setListener(new UiVisibilityListener(this));
			}
		}
		else
		{
			// Below API 11 only the fullscreen window flag is available.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Sign in on the google cloud.
	 */
	
	public void signInOnGooglePlus()
	{
		if(DEBUG) Log.d(TAG, "signinOnGooglePlus()");
		
		this.kidsGamesCloud.signInOnGooglePlus();
	}

	/**
	 * Signout on the google cloud 
	 */
	
	public void signOutOnGooglePlus()
	{
		if(DEBUG) Log.d(TAG, "signoutOnGooglePlus()");

		this.kidsGamesCloud.signOut();
	}

	/**
	 * Empty hook; subclasses override it to react when the cloud reports a sign-in.
	 */
	@Override
	public void onCloudSignedIn(KidsGamesCloud cloud)
	{
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if(DEBUG) Log.d(TAG, "onCreate()");
		
        // set up cloud connections
        this.kidsGamesCloud = new KidsGamesCloud(this);
        this.kidsGamesCloud.addCloudListener(this);
        
		// Runs before super.onCreate so that the list exists if listeners are added during
		// creation and for the forwarding loop below.
		onPreCreate();
		
		super.onCreate(savedInstanceState);
		
		// The cloud receives onCreate directly. It is added to the listener list only after the
		// loop, so it does not get onCreate twice.
		this.kidsGamesCloud.onCreate(savedInstanceState);
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onCreate(savedInstanceState);
		
		addLifecycleListener(kidsGamesCloud); // add cloud callback
		
		// Looked up after super.onCreate; both the watcher and applyImmersiveMode need it.
		this.contentView = this.findViewById(android.R.id.content);
		this.uiVisibility = new SystemUiVisibilityWatcher(this.contentView);
		
		applyImmersiveMode();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// mEngine may not exist yet, and the isRunning check avoids stopping an already stopped
		// engine; onResume mirrors this for start.
		if(mEngine != null && mEngine.isRunning())
			mEngine.stop();
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if(mEngine != null && !mEngine.isRunning())
			mEngine.start();

		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart()
	{
		if(DEBUG) Log.d(TAG, "onStart()");
		
		super.onStart();
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onStart();
	}
	
	@Override
	protected void onStop()
	{
		if(DEBUG) Log.d(TAG, "onStop()");
		
		super.onStop();
		
		for(IUiLifecycle iUiLifecycle : this.lifecycleListeners)
			iUiLifecycle.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(DEBUG) Log.d(TAG, "onWindowFocusChanged(" + hasFocus + ")");
		
		super.onWindowFocusChanged(hasFocus);
		
    	// Restores the chosen bar mode each time the window gets focus back.
    	if(hasFocus)
    	{
        	applyImmersiveMode();
    	}
	}
	
	protected void onPreCreate()
	{
		if(DEBUG) Log.d(TAG, "onPreCreate()");

		// The null check keeps an existing list, so repeated calls do not drop registered
		// listeners.
		if(this.lifecycleListeners == null)
			this.lifecycleListeners = new ArrayList<IUiLifecycle>();
	}
}
