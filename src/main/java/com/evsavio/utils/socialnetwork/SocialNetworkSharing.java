package com.evsavio.utils.socialnetwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavio.utils.cloud.Cloud;
import com.evsavio.utils.uilifecycle.IUiLifecycle;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusOneButton;

/**
 * SocialNetworkSharing manager class. This class provides handling of
 * social network services to enable sharing on social networks.
 *
 */
public class SocialNetworkSharing implements SocialNetworkSharingResultListener, IUiLifecycle {
    /** Log tag. */
    private static String LOG_TAG = "[COLD-SNL-SocialNetworkSharing]";    
    
    /** Is Debug enabled?. */
    private static boolean DEBUG = false;    

    /** Request code for Google Plus error resolution. */
    public static final int GPLUS_RESOLVE_ERR_REQUEST_CODE = 101;  
    
    /** Request code for Google Plus sign in. */
    public static final int GPLUS_RESOLVE_LOGIN_REQUEST_CODE = 100;   
    
    /** Request code for Google Plus +1. */
    public static final int GPLUS_RESOLVE_PLUS_ONE_REQUEST_CODE = 102;

    /** Request code for undoing a Google Plus +1. */
    public static final int GPLUS_UNDO_PLUS_ONE_REQUEST_CODE = 103;

    /** Request code for GOOGLE+ share. */
    public static final int GPLUS_SHARE_REQUEST_CODE = 104;    
    
    /** Twitter login request code. */
    public static final int TWITTER_LOGIN_REQUEST_CODE = 105;
    
    /** Shared preference flag key. */
    private static final String PREFERENCE_SHARED_FLAG_KEY = "shared";          
    
    /** AlertDialog instance. */
    AlertDialog mAlert;
    
    /** Facebook sharing instance. */
    FacebookSharing mFacebookSharing;
    
    /** Google plus sharing instance. */
    GooglePlusSharing mGooglePlusSharing;
    
    /** Twitter sharing instance. */
    TwitterSharing mTwitterSharing;
    
    /** Application sharing information. */
    private final ApplicationSharingInfo mApplicationSharingInfo;

    /** Activity instance. */
    final Activity mActivity;  
    
    /** Social network sharing listener. */
    private final SocialNetworkSharingListener mSocialNetworkSharingListener;

    /** Default Color of Dialog Text. */
    private String mDefaultColor = "#F08D19";    
    
    /** Color of Dialog Text. */
    private String mTextColor = mDefaultColor;

    /** The preference file name. */
    private String mPreferencesFileName;    
    
    /**
     * Constructor.
     *
     * @param pActivity The reference to activity for UI purposes instance.
     * @param applicationSharingInfo - Application sharing information
     * @param pSocialNetworkSharingListener - listener
     */
    public SocialNetworkSharing(final Activity pActivity,
            ApplicationSharingInfo applicationSharingInfo,
            SocialNetworkSharingListener pSocialNetworkSharingListener) {
    	// Only the fields are set here; no network is enabled until one of the set...Enabled
    	// methods is called.
    	if(DEBUG) Log.d(LOG_TAG, "SocialNetworkSharing()");
        
        this.mActivity = pActivity;
        this.mApplicationSharingInfo = applicationSharingInfo;
        this.mSocialNetworkSharingListener = pSocialNetworkSharingListener;
        
        // One preference file per package, so each app using this class keeps its own shared flag.
        mPreferencesFileName = 
                        mActivity.getPackageName() + ".SocialNetworkSharing";
        
        TextView dummyTextView = new TextView(mActivity);
        // Samples the theme's default text color from a throwaway TextView and keeps only the RGB
        // bits, so the alpha byte is dropped; for example 0xDE212121 becomes "#212121". This
        // replaces mDefaultColor, so the orange is only used if a caller sets it explicitly.
        mTextColor = String.format("#%06X", (0xFFFFFF & dummyTextView.getTextColors()
        .getDefaultColor()));
    }        
        
    /**
     * Shows a dialog with the given view and initializes the social network buttons.
     *
     * @param pView - View to be added as center view of the dialog
     */
    private void createDialog(final View pView) {
        // Runs on the UI thread so callers may be on any thread; mAlert is only assigned when this
        // runnable runs, so code reading mAlert right after the call can still see the previous
        // dialog or null.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alertDialogBuilder =
                                          new AlertDialog.Builder(mActivity);

                alertDialogBuilder.setView(pView).setPositiveButton(
                                   R.string.dialog_close,
                                   new DialogInterface.OnClickListener() {
                                       // Empty on purpose: the positive button already dismisses
                                       // the dialog.
                                       public void onClick(DialogInterface dialogInterface,
                                                            int which) {
                                       }
                                   }
                );

                mAlert = alertDialogBuilder.create();
                mAlert.setCanceledOnTouchOutside(true);
                mAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                        	mAlert.dismiss();
                        }

                        // Returning true consumes every key, so only back does anything while the
                        // dialog is open. Back dismisses on both key down and key up; the second
                        // dismiss has no effect.
                        return true;
                    }
                });
                // The dialog must be shown before the lookups below, because its view hierarchy is
                // only built when it is shown; before that, findViewById on mAlert finds nothing.
                mAlert.show();
                
                // API Necessary to initialize Google Plus dialog with All buttons
           if (mGooglePlusSharing != null) {
                // These ids must exist in the inflated layout; a missing one is passed on as null.
                SignInButton pSignInButton = (SignInButton) mAlert
                    .findViewById(R.id.sign_in_button);
                PlusOneButton pPlusOneButton = (PlusOneButton) mAlert
                    .findViewById(R.id.gplus_one_button);

                Button pShareButton = (Button) mAlert
                    .findViewById(R.id.GPlusShareButton);

                Button pLogoutButton = (Button) mAlert
                    .findViewById(R.id.GPlusLogoutButton);
                
                mGooglePlusSharing.initializeButtons(
                      pSignInButton, pPlusOneButton,
                      pShareButton, pLogoutButton);
            }
                
                
          if(mFacebookSharing != null) {
            LoginButton pFacebookLoginButton = (LoginButton) mAlert
                                          .findViewById(R.id.FacebookLoginButton);
            
            Button pFacebookShare = (Button) mAlert
                                          .findViewById(R.id.FacebookShareButton);
            
            mFacebookSharing.initializeFacebookButtons(pFacebookLoginButton, pFacebookShare);
          }
          
          if(mTwitterSharing != null) {
              Button pTwitterLoginButton = (Button) mAlert
                                                 .findViewById(R.id.TwitterLoginButton);
              
              Button pTwitterShareButton = (Button) mAlert
                                                    .findViewById(R.id.TwitterShareButton);
              
              mTwitterSharing.initializeTwitterButtons(pTwitterLoginButton, pTwitterShareButton);
          }
            }
        });
    }

    /**
     * Load a boolean value from a specific preference file.
     *
     * @param pContext - Context for the shared preference
     * @param pPrefKey - The key used store the preference shared in social.
     * @return True if shared, false otherwise
     */
    private boolean loadBooleanPreference(Context pContext, String pPrefKey) {
        SharedPreferences sharedPreferences =
                 pContext.getSharedPreferences(
                 mPreferencesFileName, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(pPrefKey, false);
    }

    /**
     * Load shared in social network flag from preferences.
     *
     * @return True if the app has been shared, false otherwise
     */
    private boolean loadPreferenceSharedInSocialNetwork() {

        return loadBooleanPreference(mActivity, PREFERENCE_SHARED_FLAG_KEY);
    }

    /**
     * Notify the listener that social network sharing has been unlocked.
     */
    private void notifySocialNetworkSharingUnlock() {
        if (mSocialNetworkSharingListener != null) {
            mSocialNetworkSharingListener.onSocialNetworkSharingUnlock();
        }
    }

    /**
     * Save boolean value in a specific preference file.
     *
     * @param pContext - Context for the shared preference
     * @param pPrefKey - The key to bet set in preference file.
     * @param pValue - True or False
     */
    private void saveBooleanPreference(Context pContext,
                                       String pPrefKey, 
                                       boolean pValue) {
        
        SharedPreferences sharedPreferences = pContext.getSharedPreferences(
                mPreferencesFileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(pPrefKey, pValue);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Save shared in social network flag in preferences.
     */
    private void savePreferenceSharedInSocialNetwork() {
            // The flag is written once and this class never clears it, so unlocking is permanent
            // for the preference file.
            if (!loadPreferenceSharedInSocialNetwork()) {
        	saveBooleanPreference(
                                mActivity, PREFERENCE_SHARED_FLAG_KEY, true);
            }
    }

    /**
     * Set the UI in low profile mode.
     */
     @SuppressLint("NewApi")
	private void setLowProfileSystemUiVisibility() {
        // Enable UI low profile if available
        if (Build.VERSION.SDK_INT > 14) {
            // Runs only on API 15 and above.
            mActivity.getWindow().getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
	
	/**
	 * Check if application social sharing is unlocked.
	 * 
	 * @return True if unlocked, false otherwise
	 */
	public boolean checkSocialNetworkSharingUnlocked() {

		return loadPreferenceSharedInSocialNetwork();
	}
	
	/**
	 * Returns whether the Facebook session is opened.
	 *
	 * @return true if the session is opened
	 */
	public boolean isFacebookConnected() {
		// Throws NullPointerException unless setFacebookSharingEnabled(true) was called first. The
		// same precondition holds for the other is...Connected, signin... and signout... methods
		// of each network.
		return mFacebookSharing.isConnected();
	}
	
	   /**
     * Returns whether the Google Plus session is opened.
     *
     * @return true if the session is opened
     */
	public boolean isGooglePlusConnected() {
        return mGooglePlusSharing.isConnected();
	}
	
	/**
	 * Returns whether the Twitter session is opened.
	 *
	 * @return true if the session is opened
	 */
	public boolean isTwitterConnected(){
		return mTwitterSharing.isConnected();
	}

	/**
	 * This method has to be called in activity.onActivityResult()
	 *
	 * @param requestCode the requestCode as passed into onActivityResult()
	 * @param resultCode the resultCode as passed into onActivityResult()
	 * @param data the data as passed into onActivityResult()
	 */
	@Override
	public void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {

		// Every enabled network receives every result. The request codes 100 to 105 above are what
		// lets each one pick out its own.
		if (mGooglePlusSharing != null) {
			mGooglePlusSharing.onActivityResult(
					requestCode, resultCode, data);
		}
		
		if(mFacebookSharing != null){
			mFacebookSharing.onActivityResult(requestCode, resultCode, data);
		}
		
		if(mTwitterSharing != null) {
			mTwitterSharing.onActivityResult(requestCode, resultCode, data);
		}

	}
	
	/**
	 * This method has to be called in activity.onCreate()
	 *
	 * @param savedInstanceState a previous state if any, or null
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(DEBUG) Log.d(LOG_TAG, "onCreate()");
		
		// Only Google+ and Facebook take part in activity lifecycle callbacks; Twitter gets only
		// onActivityResult.
		if (mGooglePlusSharing != null) {
			mGooglePlusSharing.onCreate(savedInstanceState);
		}
		
		if(mFacebookSharing != null){
			mFacebookSharing.onCreate(savedInstanceState);
		}
	}

	/**
	 * This method has to be called in activity.onDestroy()
	 */
	@Override
	public void onDestroy() {
		if(DEBUG) Log.d(LOG_TAG, "onDestroy()");
		
		if(mFacebookSharing != null){
			mFacebookSharing.onDestroy();
		}

	}

	/**
	 * This method has to be called in activity.onPause()
	 */
	@Override
	public void onPause() {
		if(DEBUG) Log.d(LOG_TAG, "onPause()");
		
		if(mFacebookSharing != null){
			mFacebookSharing.onPause();
		}

	}

	/**
	 * This method has to be called in activity.onResume()
	 */
	@Override
	public void onResume() {
		if(DEBUG) Log.d(LOG_TAG, "onResume()");
		
		if (mGooglePlusSharing != null) {
			mGooglePlusSharing.onResume();
		}
		
		if(mFacebookSharing != null){
			mFacebookSharing.onResume();
		}
	}

	/**
	 * This method has to be called in activity.onSaveInstanceState()
	 *
	 * @param outState the bundle where to save the instance information
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		if(mFacebookSharing != null){
			mFacebookSharing.onSaveInstanceState(outState);
		}

	}
	
	@Override
	public void onSocialNetworkSharingCompleted() {
		if(DEBUG) Log.d(LOG_TAG, "onSocialNetworkSharingCompleted");
		
		// Dismisses the most recent dialog, if any, before the flag is saved.
		if(mAlert != null) {
			mAlert.dismiss();
		}

	    // The flag is saved before the listener is notified, so checkSocialNetworkSharingUnlocked
	    // already returns true inside onSocialNetworkSharingUnlock.
	    savePreferenceSharedInSocialNetwork();
	    // Reapplies low profile mode after the dialog closes.
	    setLowProfileSystemUiVisibility();
	    notifySocialNetworkSharingUnlock();
	}

	@Override
	public void onSocialNetworkSharingError() {
		if(DEBUG) Log.d(LOG_TAG, "onSocialNetworkSharingError");
		
	}

	@Override
	public void onSocialNetworkSharingPreview(
			SocialNetworkSharing.PreviewData pPeviewData) {
		// A null preview is ignored here without logging.
		if(pPeviewData != null){
			showPreviewBeforePublish(pPeviewData);
		}
		
	}

	/**
	 * This method has to be called in activity.onStart()
	 */
	@Override
	public void onStart() {
		if(DEBUG) Log.d(LOG_TAG, "onStart()");
		
		if(mFacebookSharing != null){
			mFacebookSharing.onStart();
		}

	}

	/**
	 * This method has to be called in activity.onStop()
	 */
	@Override
	public void onStop() {
		if(DEBUG) Log.d(LOG_TAG, "onStop()");
		
		if(mFacebookSharing != null){
			mFacebookSharing.onStop();
		}
	}
	
	/**
     * Set the dialog text color.
     *
     * @param pTextColor - "#RRGGBB", e.g. "#F08D19" for orange
     */
    public void setDialogTextColor(String pTextColor){
    	// Must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise showLikeDialog
    	// throws IllegalArgumentException.
    	mTextColor = pTextColor;
    }
	
	/**
     * Set Facebook sharing as available or not.
     *
     * @param pEnable - true if it is, false otherwise
     */
    public void setFacebookSharingEnabled(boolean pEnable) {
        // Each enable builds a new instance and drops the previous one with its state. Call
        // setGooglePlusCloud and setSocialNetworkStatusListener after enabling, since both only
        // reach networks that exist at that moment.
        if (pEnable) {
            mFacebookSharing = new FacebookSharing(
            		mActivity, 
                    mApplicationSharingInfo,
                    this);
        }
        else {
            mFacebookSharing = null;
        }
    }
    
	  /**
     * Set Google+ cloud instance.
     *
     * @param pCloud -  Cloud instance.
     */
    public void setGooglePlusCloud(Cloud pCloud) {
        // Does nothing unless setGooglePlusSharingEnabled(true) was called first.
        if (mGooglePlusSharing != null) {
        	mGooglePlusSharing.setCloud(pCloud);
        }
    }	
    
    /**
     * Set Google+ sharing as available or not.
     *
     * @param pEnable - true if it is, false otherwise
     */
    public void setGooglePlusSharingEnabled(boolean pEnable) {
        if (pEnable) {
        	mGooglePlusSharing = new GooglePlusSharing(
                    mActivity, 
                    mApplicationSharingInfo,
                    this);
        }
        else {
        	mGooglePlusSharing = null;
        }
    }
    
    /**
     * Set social network status listener.
     *
     * @param pSocialNetworkStatusListener - social network status listener
     */
    public void setSocialNetworkStatusListener(SocialNetworkStatusListener
    		pSocialNetworkStatusListener){
    	if(DEBUG) Log.d(LOG_TAG, "setSocialNetworkStatusListener()");
    	
    	 // Only networks enabled at this moment get the listener; a network enabled later starts
    	 // without one.
    	 if(mFacebookSharing != null){
    		 mFacebookSharing.setSocialNetworkStatusListener(pSocialNetworkStatusListener);
         }
    	 
    	 if(mTwitterSharing != null) {
    		 mTwitterSharing.setSocialNetworkStatusListener(pSocialNetworkStatusListener);
    	 }
    	 
    	 if (mGooglePlusSharing != null) {
    		 mGooglePlusSharing.setSocialNetworkStatusListener(pSocialNetworkStatusListener);
    	 }
    }
   
    /**
     * Set Twitter sharing as available or not.
     *
     * @param pEnable - true if it is, false otherwise
     * @param pTwitterSharingInfo - information to share.
     */
    public void setTwitterSharingEnabled(boolean pEnable, TwitterSharingInfo pTwitterSharingInfo) {
        if (pEnable) {
        	mTwitterSharing = new TwitterSharing(
                    mActivity, 
                    mApplicationSharingInfo, 
                    pTwitterSharingInfo,
                    this);
        }
        else {
        	mTwitterSharing = null;
        }
    }

	/**
	 * Show a custom Dialog "about" on the screen. 
	 * The view content also set as param
	 * @param pView - View to be added in the dialog.
	 */
	public void showAboutDialog(final View pView) {
		
		LayoutInflater layoutInflater  = mActivity.getLayoutInflater();		
		View popupView = layoutInflater.inflate(R.layout.about_dialog, null);
		
		FrameLayout frameLayout = 
				(FrameLayout) popupView.findViewById(R.id.about_dialog_info_framelayout);
		// pView must not already have a parent, or addView throws IllegalStateException.
		frameLayout.addView(pView);
		
		View gplusOneContainer = popupView.findViewById(R.id.gplus_one_container);
		
		// The +1 container is hidden in the about dialog. The null check lets the layout leave it
		// out.
		if(gplusOneContainer != null){
			gplusOneContainer.setVisibility(View.GONE);
		}
		
		createDialog(popupView);

	}

    /**
     * Show a custom Dialog "Like" on the screen.
     */
    public void showLikeDialog() {
    	if(DEBUG) Log.d(LOG_TAG, "showLikeDialog()");
    	
        LayoutInflater layoutInflater  = mActivity.getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.like_dialog, null);
        
        TextView header = (TextView) popupView.findViewById(R.id.like_dialog_title);

        if(header != null) {
            // parseColor throws on a malformed string set through setDialogTextColor.
            header.setTextColor(Color.parseColor(mTextColor));
        }
        
         createDialog(popupView);
    }
	
	/**
	 * Show a preview before publish. 
	 * 
	 * <p>
	 * 
	 * This method hides the View containing social sharing information and shows the one used for 
	 * the preview, filled with the given data.
	 * </p>
     *
     * @param pPreviewData - Preview data
     * @see PreviewData
	 */
	public void showPreviewBeforePublish(SocialNetworkSharing.PreviewData pPreviewData) {		
		if(pPreviewData == null) {
			Log.e(LOG_TAG, "showPreviewBeforePublish: pPreviewData is null");
		} else {
			// Requires that showLikeDialog or showAboutDialog has already shown a dialog; the
			// preview is filled into whichever dialog mAlert holds last.
			RelativeLayout preview = (RelativeLayout) 
                mAlert.findViewById(R.id.SocialSharePreview);
			
			if(preview == null) {
				Log.e(LOG_TAG, "showPreviewBeforePublish: mPreview is null");
			}else {
				TextView previewName = (TextView)
                    preview.findViewById(R.id.preview_name);

                TextView previewCaption = (TextView)
                    preview.findViewById(R.id.preview_caption);

                TextView previewDescription = (TextView) 
                    preview.findViewById(R.id.preview_description);
                
                Button shareButton = (Button) 
                    preview.findViewById(R.id.preview_share_button);
                
                // A null field leaves the text from the layout in place instead of clearing it.
                if(pPreviewData.name != null) {
                    previewName.setText(pPreviewData.name);
                }

                if(pPreviewData.caption != null) {
                    previewCaption.setText(pPreviewData.caption);
                }

                if(pPreviewData.description != null) {
                    previewDescription.setText(pPreviewData.description);
                }
                
                if(shareButton != null) {
                    shareButton.setBackgroundResource(
                        pPreviewData.buttonBackgroundResId);

                    // Zero means no drawable on the top, right and bottom sides.
                    shareButton.setCompoundDrawablesWithIntrinsicBounds(
                            pPreviewData.buttonLeftDrawableResId,
                            0,
                            0,
                            0);
                    
                    shareButton.setVisibility(View.VISIBLE);

                    shareButton.setOnClickListener(pPreviewData.onClickListener);
                    
                    float densityDpi = mActivity.getResources()
                            .getDisplayMetrics().densityDpi;

                    // Scales 13 by the screen density over the 160 baseline; at 320 dpi this
                    // gives round(2 * 13) = 26 px of left and right padding.
                    int paddingSide = Math.round(densityDpi/160f * 13);
                    shareButton.setPadding(paddingSide, 0, paddingSide, 0);
                }
                
                // The preview replaces the main sharing view inside the same dialog instead of
                // opening a new one.
                View main = mAlert.findViewById(R.id.SocialShareMain);

                if(main != null) {
                    main.setVisibility(View.GONE);
                }
                
				preview.setVisibility(View.VISIBLE);
			}
		}		
	}
	
	/**
     * Method implemented in order to provide Facebook authorization to access
     * the application.
     * 
     * @param pSocialNetworkStatusListener - Object that is informed about
     * application status.
     */
	public void signinOnFacebook(SocialNetworkStatusListener pSocialNetworkStatusListener) {
	    if(DEBUG) Log.d(LOG_TAG, "signinOnFacebook()");

		mFacebookSharing.signin(pSocialNetworkStatusListener);
	}

    /**
     * Method implemented in order to provide Google Plus authorization to
     * access the application.
     * 
     * @param pSocialNetworkStatusListener - Object that is informed about
     * application status.
     */
    public void signinOnGooglePlus(SocialNetworkStatusListener pSocialNetworkStatusListener) {
        if(DEBUG) Log.d(LOG_TAG, "signinOnGooglePlus()");
        
        mGooglePlusSharing.signin(pSocialNetworkStatusListener);
    }
    
	 /**
     * Method implemented in order to provide Twitter authorization to
     * access the application.
     * 
     * @param pSocialNetworkStatusListener - Object that is informed about application status.
     */
	public void signinOnTwitter(SocialNetworkStatusListener pSocialNetworkStatusListener) {
	    if(DEBUG) Log.d(LOG_TAG, "signinOnTwitter()");
		
		mTwitterSharing.signin(pSocialNetworkStatusListener);
	}
	
	/**
     * Method implemented in order to sign out from facebook
     * the application.
     */
	public void signoutOnFacebook() {
	    if(DEBUG) Log.d(LOG_TAG, "signoutOnFacebook()");
		
		mFacebookSharing.signout();
	}
	
    /**
     * Method implemented in order to sign out from Google Plus
     * the application.
     */
    public void signoutOnGooglePlus() {
        if(DEBUG) Log.d(LOG_TAG, "signoutOnGooglePlus()");
                
        mGooglePlusSharing.signout();
    }
	
	 /**
     * Method implemented in order to sign out from Twitter
     * the application.
     */
	public void signoutOnTwitter() {
	    if(DEBUG) Log.d(LOG_TAG, "signoutOnTwitter()");
		
		mTwitterSharing.signout();
	}	
	
	/**
	 * Immutable data for the preview view. Null text fields leave the layout defaults, and the
	 * resource ids are applied as given.
	 */
	public static class PreviewData
	{
		public final String name;
		public final String caption;
		public final String description;
		public final View.OnClickListener onClickListener;
		public final int buttonBackgroundResId;
		public final int buttonLeftDrawableResId;
		
		public PreviewData(String pName, String pCaption, String pDescription,
				View.OnClickListener pOnClickListener, int pButtonBackgroundResId, 
				int pButtonLeftDrawableResId) {
			name = pName;
			caption = pCaption;
			description = pDescription;
			onClickListener = pOnClickListener;
			buttonBackgroundResId = pButtonBackgroundResId;
			buttonLeftDrawableResId = pButtonLeftDrawableResId;
		}
	}
}
