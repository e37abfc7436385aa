/*
 * Shows the splash layout full screen for two seconds and then finishes itself. showSplash starts
 * it from any activity through an explicit intent that targets this class. onCreate stores the
 * container view that hideUI needs. Window focus arrives only after onCreate has run, so the
 * container is set before hideUI reads it. Each time focus returns, the window is made fullscreen
 * again, and on Honeycomb and later the system bars are dimmed.
 */
package com.evsavio.utils.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class SplashScreen extends Activity {

  private LinearLayout mContainer;

  public static final void showSplash(Activity activity) {
    Intent intent = new Intent();
    // Explicit component, so the activity must be declared in the app manifest to start.
    intent.setComponent(new ComponentName(activity.getApplicationContext(), SplashScreen.class));
    activity.startActivity(intent);
  }

  /**
   * Hide system UI.
   */
  @SuppressLint("NewApi")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @SuppressWarnings("deprecation")
  public void hideUI() {
    // Before Honeycomb there is no system UI visibility API, so only the window fullscreen flag is
    // set.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      this.mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);
    this.mContainer = (LinearLayout) findViewById(R.id.splashContainer);
    // This handler belongs to the main thread, because onCreate runs there, so removeSplashScreen
    // runs on the UI thread after 2000 ms. If the activity has already finished by then, finish is
    // called again.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        removeSplashScreen();
      }
    }, 2000);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reapplied whenever focus returns, for example after a dialog or the notification shade
    // closes.
    if (hasFocus) {
      hideUI();
    }
  }

  /**
   * Protected so a subclass can replace the default action, which simply finishes the activity.
   */
  protected void removeSplashScreen() {
    finish();
  }
}
