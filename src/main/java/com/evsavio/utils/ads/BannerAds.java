/*
 * Manages one rotating banner slot laid over an activity's view, drawn from three ad units kept in
 * a list sorted by their natural ordering. showBannerAds builds a vertical layout holding both
 * close buttons and every unit's view and attaches it to a frame layout inside the given
 * container. onResume starts a BannerAdsLoop thread, which sends GET, SHOW and HIDE messages to
 * AdsHandler on the thread that built the object. GET walks the sorted list and asks one unit at a
 * time to load an ad; a success callback, an error callback or a per-unit timeout decides whether
 * the next unit is tried. The close buttons hide the banner and count down a stored counter that
 * opens a premium dialog each time it reaches zero.
 */
package com.evsavio.utils.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavio.utils.ads.adunit.AdUnit;
import com.evsavio.utils.ads.adunit.AdUnitCallback;
import com.evsavio.utils.ads.adunit.AdmobBannerAdUnit;
import com.evsavio.utils.ads.adunit.AppLovinBannerAdUnit;
import com.evsavio.utils.ads.adunit.BannerAdUnit;
import com.evsavio.utils.ads.adunit.TapItBannerAdUnit;
import com.evsavio.utils.uilifecycle.IUiLifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BannerAds implements AdUnitCallback, IUiLifecycle {

	/*
	 * Message codes handled by AdsHandler.
	 */
	private static final int GET = 0;
	private static final int SHOW = 1;
	private static final int HIDE = -1;

	/**
	 * SharedPreferences key of the close counter that the close buttons count down.
	 */
	private final static String PREFERENCE_ADS_CLOSED_FLAG_KEY = "ads_closed";

	/**
	 * Unit that was selected before the current search began; it is stopped once a different unit
	 * succeeds. Static, so it is shared by every instance.
	 */
	private static BannerAdUnit mPreviousSelectedBannerAdUnit;

	/**
	 * Unit being tried by the running search; forceOnShowAdErrorRunnable reports the timeout
	 * against whichever unit this holds when it fires.
	 */
	static BannerAdUnit mGetNewAdActualBannerAdUnit;
	/**
	 * Unit whose ad won the last search, or null while a search runs or after none succeeded;
	 * static and read by AdsHandler.
	 */
	static BannerAdUnit mSelectedBannerAdUnit;
	private AdmobBannerAdUnit mAdmobBannerAdUnit;
	private AppLovinBannerAdUnit mAppLovinBannerAdUnit;
	TapItBannerAdUnit mTapItBannerAdUnit;

	LinearLayout adBaseLayout;
	private ImageButton adCloseButtonUp;
	private ImageButton adCloseButtonDown;
	FrameLayout baseFrameLayout;

	/**
	 * Size of the frame layout, 0 until its first global layout pass records it.
	 */
	int baseFrameLayoutHeight;
	int baseFrameLayoutWidth;

	final Activity mActivity;
	final Handler mAdsHandler;
	/**
	 * Handler created on each size change of adBaseLayout; only the latest one is kept.
	 */
	Handler mHandler;

	private final AdsConfigurationCallback mCallback;
	private final List<BannerAdUnit> mBannerAdUnitList;
	private final int mBaseViewGroupResId;

	/**
	 * Walks mBannerAdUnitList in priority order during one search; replaced by
	 * startGetNewAdProcess.
	 */
	private Iterator<BannerAdUnit> mGetNewAdIterator;

	/**
	 * True while a search still has units left to try; a success or running out of units clears
	 * it.
	 */
	private boolean mGetNewAdProcessEnabled;
	private boolean mGetNewAdProcessAdAlreadyFound;
	/**
	 * Holds the per-unit search timeout; bound to the looper of the thread that ran the
	 * constructor.
	 */
	private Handler mGetNewAdTimeoutHandler;

	AlertDialog mAlert;
	private int mDialogCount;

	private TextView mDebugText;

	private String mDefaultColor = "#F08D19";
	/**
	 * "#RRGGBB" colour for the premium dialog text; the constructor replaces it with the device's
	 * default text colour.
	 */
	String mTextColor = mDefaultColor;

	private String mPreferencesFileName;
	/**
	 * Current side of the screen; show() flips it through toggleBannerPosition unless position
	 * flags or a lock prevent that.
	 */
	private boolean mBannerPositionTop = true;
	private boolean mBannerPositionLocked = false;
	/**
	 * Gates applied by AdsHandler: SHOW needs mBannerAllowShow, HIDE needs mBannerAllowHide, and
	 * GET needs mBannerAllowShow plus either hiding allowed or no unit selected yet.
	 */
	boolean mBannerAllowShow = true;
	boolean mBannerAllowHide = true;

	AdsInformationCallback mInfoCallback = null;

	private Thread mLoopThread = null;
	private BannerAdsLoop mLoop = null;
	private boolean mAutoStart = true;
	private boolean mUpOnly = false;
	private boolean mDownOnly = false;
	private boolean mLeftWhenUp = false;
	private boolean mRightWhenUp = false;
	private boolean mLeftWhenDown = false;
	private boolean mRightWhenDown = false;
	boolean mShowOnInit = false;
	private boolean mHideCloseButton = false;

	/**
	 * Fires when a unit has neither succeeded nor failed within its time share and treats it as a
	 * failure, which stops that unit and moves the search on.
	 */
	private Runnable forceOnShowAdErrorRunnable = new Runnable() {
		public void run() {
			onShowAdError(mGetNewAdActualBannerAdUnit);
		}
	};

	public BannerAds(final Activity activity,
					 final AdsConfigurationCallback callback,
					 final int baseViewGroupResId) {
		// All placement flags are false, so the banner alternates between top and bottom and is
		// centred.
		this(activity, callback, baseViewGroupResId, false, false, false, false, false, false, false);
	}

	public BannerAds(final Activity activity,
					 final AdsConfigurationCallback callback,
					 final int baseViewGroupResId, boolean showOnInit) {
		this(activity, callback, baseViewGroupResId, false, false, false, false, false, false, showOnInit);
	}

	@SuppressWarnings("deprecation")
	public BannerAds(final Activity activity,
					 final AdsConfigurationCallback callback,
					 final int baseViewGroupResId,
					 boolean upOnly, boolean downOnly, boolean leftWhenUp, boolean rightWhenUp, boolean leftWhenDown, boolean rightWhenDown, boolean showOnInit) {
		mGetNewAdProcessEnabled = false;
		mGetNewAdProcessAdAlreadyFound = false;

		mDialogCount = 1;

		// Created here, so the timeout runnable runs on the constructing thread's looper.
		mGetNewAdTimeoutHandler = new Handler();

		mUpOnly = upOnly;
		mDownOnly = downOnly;
		mLeftWhenUp = leftWhenUp;
		mRightWhenUp = rightWhenUp;
		mLeftWhenDown = leftWhenDown;
		mRightWhenDown = rightWhenDown;
		mShowOnInit = showOnInit;

		/*
		 * Get the base activity and initialize the ads callback.
		 */
		mActivity = activity;
		mCallback = callback;
		mBaseViewGroupResId = baseViewGroupResId;
		mAdsHandler = new AdsHandler(this);

		// One preferences file per app, named from the package name followed by ".Ads".
		mPreferencesFileName = mActivity.getPackageName() + ".Ads";

		mBannerAdUnitList = new ArrayList<>();

		// 1 Admob
		mAdmobBannerAdUnit = new AdmobBannerAdUnit(mActivity, this, mCallback.getAdmobBannerAdUnitId());
		// Units are appended in a fixed order, but orderAdUnitListByPriority re-sorts them at the
		// end of the constructor, and that sorted order is the search order.
		mBannerAdUnitList.add(mAdmobBannerAdUnit);

		// 2 AppLovin
		mAppLovinBannerAdUnit = new AppLovinBannerAdUnit(mActivity, this);
		mBannerAdUnitList.add(mAppLovinBannerAdUnit);

		// 3 TapIt
		mTapItBannerAdUnit = new TapItBannerAdUnit(mActivity, this, mCallback.getTapItBannerAdZoneId(), mCallback.getTapItHDBannerAdZoneId(), this.baseFrameLayoutWidth);
		// The TapIt unit was given baseFrameLayoutWidth while it is still 0; the real width
		// reaches it later through setScreenWidth in the global layout listener of showBannerAds.
		mBannerAdUnitList.add(mTapItBannerAdUnit);

		// Get dialog text color depending on device
		TextView testDialgText = new TextView(mActivity);
		// The alpha byte is masked off so the colour fits "#%06X"; for example opaque black
		// 0xFF000000 becomes 0 and is formatted as "#000000", which Color.parseColor accepts.
		int color = testDialgText.getTextColors().getDefaultColor() & 0x00FFFFFF;
		mTextColor = String.format("#%06X", color);

		// Sorting uses the units' compareTo, so mBannerAdUnitList must be sorted before
		// showBannerAds adds views or any search starts.
		orderAdUnitListByPriority();
	}

	/**
	 * Builds and shows the premium dialog on the UI thread from an inflated view; the result is
	 * kept in mAlert so the icon and key listeners can dismiss it.
	 */
	private void createDialog(View dialogView) {

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

				/*
				 * Clicking the icon opens the premium app page.
				 */
				ImageView icon = (ImageView) dialogView.findViewById(R.id.iconView);
				// The icon acts as a shortcut to the store page and closes the dialog, because it
				// does not go through the dialog's buttons.
				if (icon != null)
					icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							openPremiumUrl();

							if (mAlert != null)
								mAlert.dismiss();
						}
					});

				TextView premiumText = (TextView) dialogView.findViewById(R.id.premiumTextView);
				// Applies mTextColor, which must be a string Color.parseColor accepts.
				if (premiumText != null)
					premiumText.setTextColor(Color.parseColor(mTextColor));

				// Both buttons restore low profile mode on the system bars before the dialog
				// closes.
				builder.setView(dialogView)
						.setNegativeButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setLowProfileSystemUiVisibility();
							}
						})
						.setPositiveButton(R.string.dialog_view_gp, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setLowProfileSystemUiVisibility();
								openPremiumUrl();
							}
						});
				mAlert = builder.create();

				/*
				 * Allow dismissing the dialog by touching outside of it.
				 */
				mAlert.setCanceledOnTouchOutside(true);

				// Returns true for every key, so the dialog consumes all key events; only Back
				// dismisses it.
				mAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_BACK) {
							setLowProfileSystemUiVisibility();
							mAlert.dismiss();
						}

						return true;
					}

				});

				mAlert.show();
			}
		});
	}

	private int loadIntegerPreference(final Context context, final String key) {

		final SharedPreferences settings = context.getSharedPreferences(mPreferencesFileName,
				Context.MODE_PRIVATE);
		// Missing keys read as 1, so the first close click only lowers the counter to 0 and the
		// second click opens the dialog.
		return settings.getInt(key, 1);
	}

	final int loadPreferenceClosedAds() {

		return loadIntegerPreference(mActivity, PREFERENCE_ADS_CLOSED_FLAG_KEY);

	}

	final void openPremiumUrl() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market URI is tried first; if no activity handles it, the same intent is retried
		// with the web URL.
		final Uri marketUri = Uri.parse(mCallback.getPremiumAppMarketUri());
		try {
			intent.setData(marketUri);
			mActivity.startActivity(intent);

		} catch (final ActivityNotFoundException e) {

			// if Google Play is not installed open the browser to GP url
			final Uri premiumUrlUri = Uri.parse(mCallback.getPremiumAppUrlUri());
			intent.setData(premiumUrlUri);
			mActivity.startActivity(intent);
		}

	}

	/**
	 * Order the provided banner ads units by its static priority.
	 */
	private void orderAdUnitListByPriority() {
		// Relies on BannerAdUnit being Comparable; the loop below only logs the resulting order
		// when DEBUG is set.
		Collections.sort(mBannerAdUnitList);
		for (AdUnit bau : mBannerAdUnitList) {
			if (DEBUG) {
				Log.i(TAG, "BannerAdUnit 0 " + bau.getAdUnitType().name() + " " + bau.getAdUnitType().ordinal());
			}
		}
	}

	private void saveIntegerPreference(final Context context, final String key, final int value) {

		final SharedPreferences settings = context.getSharedPreferences(mPreferencesFileName,
				Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = settings.edit();

		editor.putInt(key, value);
		// commit() writes synchronously, so the new counter is stored before the click handler
		// goes on.
		editor.commit();
	}

	/**
	 * Stores the close counter that the close buttons read and count down.
	 */
	final void savePreferenceClosedAds(final int count) {

		saveIntegerPreference(mActivity, PREFERENCE_ADS_CLOSED_FLAG_KEY, count);

	}

	/*
	 * Dims the system bars (low profile mode).
	 */
	@SuppressLint("NewApi")
	final void setLowProfileSystemUiVisibility() {
		// Applied only on API levels above 14; lower levels are left as they are.
		if (android.os.Build.VERSION.SDK_INT > 14)
			mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	/**
	 * Starts one attempt: the timeout is posted first, then showAd runs on the UI thread, and a
	 * null unit is skipped straight to the next one.
	 */
	private void showAdOnUiThread(final BannerAdUnit unit) {

		if (unit != null) {
			// Each unit gets an equal share of the search time; with 15000 ms and three units that
			// is 15000 / 3 = 5000 ms per attempt.
			final int timeoutValueForNewAd = (int) Math.floor(ADS_GET_PROCESS_TIME / mBannerAdUnitList.size());

			if (DEBUG) {
				Log.v(TAG, "timeout to find new ads " + timeoutValueForNewAd);
			}
			mGetNewAdTimeoutHandler.postDelayed(forceOnShowAdErrorRunnable, timeoutValueForNewAd);

			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (DEBUG) {
						Log.d(TAG, "showAdOnUiThread " + unit.getAdUnitType().name());
					}
					unit.showAd();
				}
			});
		} else {
			tryNextAdUnit();
		}

	}

	/**
	 * Applies mBannerPositionTop: a top banner shows the down close button beneath it, and a
	 * bottom banner shows the up close button above it, so the button always sits on the side away
	 * from the screen edge.
	 */
	private void showBannerInPosition() {
		if (mBannerPositionTop) {
			FrameLayout.LayoutParams lp;
			if (mLeftWhenUp) {
				adBaseLayout.setGravity(Gravity.LEFT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.LEFT);
			} else if (mRightWhenUp) {
				adBaseLayout.setGravity(Gravity.RIGHT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.RIGHT);
			} else {
				adBaseLayout.setGravity(Gravity.RIGHT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
			}

			// Top placement uses the left, top and right margins and leaves the bottom at 0.
			lp.setMargins(mBannerMarginLeft, mBannerMarginTop, mBannerMarginRight, 0);
			adBaseLayout.setLayoutParams(lp);
			// mHideCloseButton only suppresses showing a button; the opposite button is hidden
			// either way.
			if (mHideCloseButton == false) {
				adCloseButtonDown.setVisibility(View.VISIBLE);
			}
			adCloseButtonUp.setVisibility(View.GONE);
		} else {
			FrameLayout.LayoutParams lp;
			if (mLeftWhenDown) {
				adBaseLayout.setGravity(Gravity.LEFT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.LEFT);
			} else if (mRightWhenDown) {
				adBaseLayout.setGravity(Gravity.RIGHT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.RIGHT);
			} else {
				adBaseLayout.setGravity(Gravity.RIGHT);
				lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
			}
			// Bottom placement uses the left, right and bottom margins and leaves the top at 0.
			lp.setMargins(mBannerMarginLeft, 0, mBannerMarginRight, mBannerMarginBottom);
			adBaseLayout.setLayoutParams(lp);
			if (mHideCloseButton == false) {
				adCloseButtonUp.setVisibility(View.VISIBLE);
			}
			adCloseButtonDown.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the search state before calling tryNextAdUnit, because that call can finish
	 * synchronously through the callbacks.
	 */
	final void startGetNewAdProcess() {
		if (DEBUG) {
			Log.d(TAG, "startGetNewAdProcess");
		}

		mGetNewAdProcessEnabled = true;
		mGetNewAdProcessAdAlreadyFound = false;
		mGetNewAdIterator = mBannerAdUnitList.iterator();
		// The old selection is remembered so onShowAdSuccess can stop it if a different unit wins;
		// clearing mSelectedBannerAdUnit makes size getters return 0 until then.
		mPreviousSelectedBannerAdUnit = mSelectedBannerAdUnit;
		mSelectedBannerAdUnit = null;

		tryNextAdUnit();

	}

	/**
	 * Order of precedence: mUpOnly, then mDownOnly, then the lock; only when none applies does
	 * each call alternate between top and bottom.
	 */
	private void toggleBannerPosition() {
		if (mUpOnly)
			mBannerPositionTop = true;
		else if (mDownOnly) {
			mBannerPositionTop = false;
		} else if (mBannerPositionLocked == false) {
			mBannerPositionTop = !mBannerPositionTop;
		}
		showBannerInPosition();
	}

	/**
	 * Takes the next unit in priority order; after the last one the search is disabled and
	 * mSelectedBannerAdUnit stays null if nothing succeeded.
	 */
	private void tryNextAdUnit() {
		if (DEBUG) {
			Log.d(TAG, "tryNextAdUnit");
		}

		if (mGetNewAdProcessEnabled) {
			if (mGetNewAdIterator.hasNext()) {
				mGetNewAdActualBannerAdUnit = mGetNewAdIterator.next();

				showAdOnUiThread(mGetNewAdActualBannerAdUnit);
			} else {
				mGetNewAdProcessEnabled = false;
			}

		}
	}

	/**
	 * Height in pixels of the selected unit's view, or 0 when nothing is selected or the view has
	 * not been laid out yet.
	 */
	public int getBannerAdHeight() {
		if (DEBUG) {
			Log.d(TAG, "getBannerAdHeight()");
		}

		int height = 0;

		if (mSelectedBannerAdUnit != null && mSelectedBannerAdUnit.getBannerView() != null) {
			height = mSelectedBannerAdUnit.getBannerView().getHeight();
			if (DEBUG) {
				Log.d(TAG, "getBannerAdHeight()=" + height);
			}

		} else {
			if (DEBUG) {
				Log.d(TAG, "getBannerAdHeight()=" + height);
			}
		}

		return height;
	}

	/**
	 * Width in pixels of the selected unit's view, or 0 when nothing is selected or it has no
	 * view.
	 */
	public int getBannerAdWidth() {
		int width = 0;

		if (mSelectedBannerAdUnit != null && mSelectedBannerAdUnit.getBannerView() != null) {
			width = mSelectedBannerAdUnit.getBannerView().getWidth();
			if (DEBUG) {
				Log.d(TAG, "getBannerAdHeight()=" + width);
			}

		} else {
			if (DEBUG) {
				Log.d(TAG, "getBannerAdWidth()=" + width);
			}
		}

		return width;
	}

	/**
	 * The container is always hidden; the unit views are hidden only when a unit is selected.
	 */
	public void hide() {
		if (adBaseLayout != null) {
			adBaseLayout.setVisibility(View.GONE);
		}
		if(mSelectedBannerAdUnit != null) {
			if(mAdmobBannerAdUnit != null && mAdmobBannerAdUnit.getBannerView() != null) {
				mAdmobBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
			if(mAppLovinBannerAdUnit != null && mAppLovinBannerAdUnit.getBannerView() != null) {
				mAppLovinBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
			if(mTapItBannerAdUnit != null && mTapItBannerAdUnit.getBannerView() != null) {
				mTapItBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts through AdsHandler so the mBannerAllowHide gate applies and the work runs on the
	 * handler's thread.
	 */
	public void hideBanner(){
		mAdsHandler.sendEmptyMessage(HIDE);
	}

	/**
	 * Call only after showBannerAds has created the buttons. The flag also keeps
	 * showBannerInPosition from showing them later.
	 */
	public void hideCloseButtons(){
		mHideCloseButton = true;
		adCloseButtonDown.setVisibility(View.GONE);
		adCloseButtonUp.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (DEBUG) {
			Log.d(TAG, "onActivityResult");
		}

	}

	/**
	 * setAutoStart(false) must be called before this runs, or the ad views are built and attached
	 * here.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		if (DEBUG) {
			Log.d(TAG, "onCreate");
		}

		if (mAutoStart) {
			showBannerAds();
		}

		AdsException.catchExceptions();
	}

	/**
	 * Removes every pending timeout and queued ads message, then releases the Admob unit. The loop
	 * thread is not stopped here; onPause does that.
	 */
	@Override
	public void onDestroy() {
		if (DEBUG) {
			Log.d(TAG, "onDestroy");
		}
		// Only callbacks posted to the most recent mHandler are removed here, with the pending
		// search timeout and the queued ads messages.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
		mGetNewAdTimeoutHandler.removeCallbacks(forceOnShowAdErrorRunnable);
		mAdsHandler.removeCallbacksAndMessages(null);
		/*
		 * Release the Admob banner unit.
		 */
		if (mAdmobBannerAdUnit != null)
			mAdmobBannerAdUnit.onDestroy();
	}

	@Override
	public void onPause() {
		if (DEBUG) {
			Log.d(TAG, "onPause");
		}

		if (mAdmobBannerAdUnit != null)
			mAdmobBannerAdUnit.onPause();

		// Blocks the caller until the loop thread ends, which happens within one 500 ms sleep of
		// terminate.
		stopBannerAdsLoop();

	}

	@Override
	public void onResume() {
		if (DEBUG) {
			Log.d(TAG, "onResume");
		}

		if (mAdmobBannerAdUnit != null)
			mAdmobBannerAdUnit.onResume();

		// Starts the loop, or leaves it alone when it is already running.
		startBannerAdsLoop();

	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		if (DEBUG) {
			Log.d(TAG, "onSaveInstanceState");
		}

	}

	/*
	 * AdUnitCallback implementation starts here
	 */

	@Override
	public void onShowAdError(final AdUnit unit) {
		if (DEBUG) {
			Log.d(TAG, "onShowAdError " + unit.getAdUnitType());
		}

		// Called when a unit fails, or by the timeout runnable; the pending timeout is removed so
		// it cannot report the same unit again, the unit is stopped, and the search moves to the
		// next unit while it is still enabled.
		if (unit instanceof BannerAdUnit) {
			mGetNewAdTimeoutHandler.removeCallbacks(forceOnShowAdErrorRunnable);
			((BannerAdUnit) unit).stopAd();
		}

		if (mGetNewAdProcessEnabled) {
			tryNextAdUnit();
		}
	}

	/**
	 * The first success of a search selects the unit; disabling the search first means the closing
	 * tryNextAdUnit call only runs for units that are not banner units.
	 */
	@Override
	public void onShowAdSuccess(final AdUnit unit) {
		if (DEBUG) {
			Log.d(TAG, "onShowAdSuccess " + unit.getAdUnitType());
		}

		if (unit instanceof BannerAdUnit) {
			mGetNewAdTimeoutHandler.removeCallbacks(forceOnShowAdErrorRunnable);
			final BannerAdUnit tmpBannerAdUnit = (BannerAdUnit) unit;

			mGetNewAdProcessEnabled = false;

			// A second success arriving in the same search, for example from a unit that had
			// already timed out, does not change the selection.
			if (mGetNewAdProcessAdAlreadyFound == false) {
				mGetNewAdProcessAdAlreadyFound = true;

				// We must stop the previous unit that is not shown anymore.
				if (mPreviousSelectedBannerAdUnit != null && mPreviousSelectedBannerAdUnit.equals(tmpBannerAdUnit) == false) {
					if (DEBUG) {
						Log.d(TAG, "mPreviousSelectedBannerAdUnit must be stopped " + mPreviousSelectedBannerAdUnit.getAdUnitType());
					}
					mPreviousSelectedBannerAdUnit.stopAd();
				}
				mSelectedBannerAdUnit = tmpBannerAdUnit;

				if (DEBUG) {
					if (mSelectedBannerAdUnit.equals(mAdmobBannerAdUnit)) {
						mDebugText.setText("Admob");
					}
					if (mSelectedBannerAdUnit.equals(mAppLovinBannerAdUnit)) {
						mDebugText.setText("Applovin");
					}
					if (mSelectedBannerAdUnit.equals(mTapItBannerAdUnit)) {
						mDebugText.setText("Tapit");
					}

				}

				// With mShowOnInit the banner is shown as soon as an ad is found, since the loop
				// then skips its own SHOW message.
				if(mShowOnInit){
					show();
				}
			}
		}

		if (mGetNewAdProcessEnabled) {

			tryNextAdUnit();
		}
	}

	/*
	 * Lifecycle Model
	 */
	@Override
	public void onStart() {
		if (DEBUG) {
			Log.d(TAG, "onStart");
		}

	}

	@Override
	public void onStop() {
		if (DEBUG) {
			Log.d(TAG, "onStop");
		}

	}

	/**
	 * Read only by onCreate, so it must be set before that call.
	 */
	public void setAutoStart(boolean autoStart){
		mAutoStart = autoStart;
	}

	/**
	 * Stores the static margin, then rewrites the layout params using the bottom placement
	 * margins, which sets the top margin to 0 whichever side the banner is on.
	 */
	public void setBannerBottomMargin(final int bottomMargin) {

		mBannerMarginBottom = bottomMargin;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (adBaseLayout != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adBaseLayout.getLayoutParams();
					lp.setMargins(mBannerMarginLeft, 0, mBannerMarginRight, mBannerMarginBottom);
					adBaseLayout.setLayoutParams(lp);
				}
			}
		});

	}

	/**
	 * Puts the banner at the bottom and locks it there, unless mUpOnly or mDownOnly override it in
	 * toggleBannerPosition.
	 */
	public void setBannerBottomPosition() {
		mBannerPositionTop = false;
		mBannerPositionLocked = true;
	}

	/**
	 * Read by AdsHandler for HIDE, and for GET, where false stops any new search once a unit is
	 * selected.
	 */
	public void setBannerHideEnabled(final boolean enabled) {
		mBannerAllowHide = enabled;
	}

	/**
	 * While locked, show() keeps the current side instead of flipping it.
	 */
	public void setBannerLockPosition(final boolean lockPosition) {
		mBannerPositionLocked = lockPosition;
	}

	public void setBannerShowEnabled(final boolean enabled) {
		mBannerAllowShow = enabled;
	}

	/**
	 * Stores the static margin, then rewrites the layout params using the top placement margins,
	 * which sets the bottom margin to 0.
	 */
	public void setBannerTopMargin(final int topMargin) {

		mBannerMarginTop = topMargin;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (adBaseLayout != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adBaseLayout.getLayoutParams();
					lp.setMargins(mBannerMarginLeft, mBannerMarginTop, mBannerMarginRight, 0);
					adBaseLayout.setLayoutParams(lp);
				}
			}
		});

	}

	/**
	 * Puts the banner at the top and locks it there, unless mUpOnly or mDownOnly override it.
	 */
	public void setBannerTopPosition() {
		mBannerPositionTop = true;
		mBannerPositionLocked = true;

	}

	/**
	 * The value must be a colour string that Color.parseColor accepts, because createDialog parses
	 * it.
	 */
	public void setDialogTextColor(String colorString) {
		mTextColor = colorString;
	}

	public void setInfoCallback(final AdsInformationCallback cb) {
		mInfoCallback = cb;
	}

	public void setShowOnInit(boolean showOnInit){
		mShowOnInit = showOnInit;
	}

	/**
	 * Each call first moves the banner through toggleBannerPosition, so successive shows alternate
	 * sides; then only the selected unit's view is made visible along with the container.
	 */
	public void show() {
		toggleBannerPosition();
		if (mSelectedBannerAdUnit != null) {
			if (mAdmobBannerAdUnit != null && mAdmobBannerAdUnit.getBannerView() != null){
				mAdmobBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
			if (mAppLovinBannerAdUnit != null && mAppLovinBannerAdUnit.getBannerView() != null){
				mAppLovinBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
			if (mTapItBannerAdUnit != null && mTapItBannerAdUnit.getBannerView() != null){
				mTapItBannerAdUnit.getBannerView().setVisibility(View.GONE);
			}
			if (mSelectedBannerAdUnit != null && mSelectedBannerAdUnit.getBannerView() != null){
				mSelectedBannerAdUnit.getBannerView().setVisibility(View.VISIBLE);
			}

			if (adBaseLayout != null){
				adBaseLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Posts SHOW only when a unit is selected; the handler still applies mBannerAllowShow.
	 */
	public void showBanner() {
		if(mSelectedBannerAdUnit != null){
			mAdsHandler.sendEmptyMessage(SHOW);
		}
	}

	/**
	 * Builds the ad container with the up close button, every unit view and the down close button
	 * in that vertical order, and attaches it to a frame layout inside mBaseViewGroupResId,
	 * starting out hidden.
	 */
	@SuppressLint("NewApi")
	public void showBannerAds() {
		if (DEBUG) {
			Log.d(TAG, "showBannerAds");
		}

		/*
		 * Create the top container for the layout.
		 */
		adBaseLayout = new LinearLayout(mActivity) {
			@Override
			protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);

				if (DEBUG) {
					Log.d(TAG, "onSizeChanged");
				}

				// Each size change makes a new Handler and posts a 300 ms delayed notice to
				// mInfoCallback; the callback is read when the notice runs, so unsetInfoCallback
				// stops later notices.
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DEBUG) {
							Log.d(TAG, "onSizeChanged delayed");
						}
						if (mInfoCallback != null) {
							mInfoCallback.onAdSizeChanged();
						}
					}
				}, 300);
			}
		};

		// Starts hidden; only show() makes it visible.
		adBaseLayout.setOrientation(LinearLayout.VERTICAL);
		adBaseLayout.setGravity(Gravity.RIGHT);
		adBaseLayout.setVisibility(View.GONE);

		/*
		 * Debug only text view
		 */
		if (DEBUG) {
			final LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mDebugText = new TextView(mActivity);
			mDebugText.setText("None");
			adBaseLayout.addView(mDebugText, tvLp);
		}

		final LinearLayout.LayoutParams adCloseButtonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin of -1 pixel overlaps each close button by one pixel with the view above
		// it.
		adCloseButtonLp.setMargins(0, -1, 0, 0);
		int version = Build.VERSION.SDK_INT;

		/*
		 * Create the up close button
		 */

		adCloseButtonUp = new ImageButton(mActivity);
		int drawable;
		// The up button appears only while the banner is at the bottom, so its left-facing image
		// follows mLeftWhenDown.
		if(mLeftWhenDown){
			drawable = R.drawable.close_left;
		}else{
			drawable = R.drawable.close;

		}
		adCloseButtonUp.setImageResource(drawable);

		adCloseButtonUp.setVisibility(View.GONE);

		if (version < 16)
			adCloseButtonUp.setBackgroundDrawable(null);
		else
			adCloseButtonUp.setBackground(null);

		adCloseButtonUp.setPadding(0, 0, 0, 0);

		adCloseButtonUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				hideBanner();

				// Close counter with mDialogCountMax 2 and a default of 1: the first click saves
				// 0; the second reads 0, saves 2, opens the dialog, then saves 1; the third saves
				// 0 again. From then on the dialog opens on every second close.
				int adsClosed = loadPreferenceClosedAds();

				if (adsClosed == 0) {
					adsClosed = mDialogCountMax;
					savePreferenceClosedAds(adsClosed);

					showPremiumDialog();

				}

				adsClosed--;

				savePreferenceClosedAds(adsClosed);
			}
		});

		/*
		 * Create the down close button
		 */

		adCloseButtonDown = new ImageButton(mActivity);
		// The down button appears only while the banner is at the top, so its image follows
		// mLeftWhenUp.
		if(mLeftWhenUp)
			drawable = R.drawable.close_inv_left;
		else
			drawable = R.drawable.close_inv;
		adCloseButtonDown.setImageResource(drawable);

		adCloseButtonDown.setVisibility(View.GONE);

		if (version < 16)
			adCloseButtonDown.setBackgroundDrawable(null);
		else
			adCloseButtonDown.setBackground(null);

		adCloseButtonDown.setPadding(0, 0, 0, 0);

		// Same counter logic as the up button.
		adCloseButtonDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				hideBanner();

				int adsClosed = loadPreferenceClosedAds();

				if (adsClosed == 0) {
					adsClosed = mDialogCountMax;
					savePreferenceClosedAds(adsClosed);

					showPremiumDialog();

				}

				adsClosed--;

				savePreferenceClosedAds(adsClosed);
			}
		});

		/*
		 * Add the up close button to the base layout
		 */
		adBaseLayout.addView(adCloseButtonUp, adCloseButtonLp);

		/*
		 * Add each ad unit view to the vertical linear layout.
		 */
		final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, mActivity.getResources().getDisplayMetrics());
		// Each unit view is fixed at 320 by 50 dp; at a density of 2.0 that is 640 by 100 pixels.
		final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

		// Unit views start hidden; show() reveals only the selected one.
		for (BannerAdUnit unit : mBannerAdUnitList) {
			final View view = unit.getBannerView();
			view.setVisibility(View.GONE);
			adBaseLayout.addView(view, lp);
		}

		/*
		 * Add the down close button at the bottom of the base layout
		 */
		adBaseLayout.addView(adCloseButtonDown, adCloseButtonLp);

		/*
		 * Finally insert the new layout under the base view group of the root activity.
		 */
		final ViewGroup container = (ViewGroup) mActivity.findViewById(mBaseViewGroupResId);
		// When the container is missing, nothing is attached, but the views and buttons still
		// exist so the other methods do not hit null fields.
		if (container == null) {
			// If base view group is null then do nothing.
			if (DEBUG) {
				Log.e(TAG, "Base View group not found");
			}
		} else {
			/*
			 * If the container is a frame layout then use it.
			 */
			if (container instanceof FrameLayout) {
				// A FrameLayout container is used as it is; any other container gets a new
				// full-size FrameLayout appended as its last child.
				baseFrameLayout = (FrameLayout) container;
			} else {
				/*
				 * Create a new frame layout and insert it to the container.
				 */
				baseFrameLayout = new FrameLayout(mActivity);
				ViewGroup.LayoutParams parentLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				container.addView(baseFrameLayout, parentLp);
			}

			// Records the frame size after the first layout pass, passes the width to the TapIt
			// unit, then removes itself so this runs only once; the removal method changed name at
			// API level 16.
			baseFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {

					baseFrameLayoutHeight = baseFrameLayout.getHeight();
					baseFrameLayoutWidth = baseFrameLayout.getWidth();

					if (mTapItBannerAdUnit != null) {
						mTapItBannerAdUnit.setScreenWidth(baseFrameLayoutWidth);
					}

					if (android.os.Build.VERSION.SDK_INT < 16) {
						baseFrameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						baseFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
			/*
			 * Add the ads layout at the bottom center of the base frame layout.
			 */
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// Initial placement is bottom centre; showBannerInPosition replaces these params on
			// the first show.
			baseFrameLayout.addView(adBaseLayout, flp);

		}
	}

	/**
	 * Only clears the flag; the buttons become visible again on the next showBannerInPosition.
	 */
	public void showCloseButtons(){
		mHideCloseButton = false;
	}

	public void showPremiumDialog() {

		if (DEBUG) {
			Log.d(TAG, "showPremiumDialog()");
		}
		// Inflates a fresh dialog view each call, sets the premium icon, and hands the view to
		// createDialog.
		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.premium_dialog, null);

		ImageView imageView = (ImageView) dialogView.findViewById(R.id.iconView);
		imageView.setImageResource(mCallback.getPremiumIconId());

		createDialog(dialogView);
	}

	public void showPremiumLevelsDialog() {
		showPremiumLevelsDialog(null);
	}

	/**
	 * Same dialog as showPremiumDialog with its message replaced; a null text falls back to the
	 * levels upgrade string.
	 */
	public void showPremiumLevelsDialog(String text) {
		if (DEBUG) {
			Log.d(TAG, "showPremiumLevelsDialog()");
		}

		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.premium_dialog, null);

		ImageView imageView = (ImageView) dialogView.findViewById(R.id.iconView);
		imageView.setImageResource(mCallback.getPremiumIconId());

		TextView dialogText = (TextView) dialogView.findViewById(R.id.premiumTextView);
		if(text != null)
			dialogText.setText(text);
		else
			dialogText.setText(R.string.dialog_upgrade_levels);

		createDialog(dialogView);
	}
	/**
	 * Returns when the current loop reports it is running; otherwise any old loop is terminated
	 * and joined before a new BannerAdsLoop thread starts.
	 */
	public void startBannerAdsLoop() {
		if (DEBUG) {
			Log.d(TAG, "startBannerAdsLoop");
		}

		if (mLoopThread != null) {
			if (DEBUG) {
				Log.d(TAG, "mLoopThread not null");
			}
			if (mLoop != null) {
				if (DEBUG) {
					Log.d(TAG, "mLoop not null");
				}
			}

			if (mLoop != null && mLoop.isRunning()) {
				if (DEBUG) {
					Log.d(TAG, "mLoop already running");
				}
				return;
			} else if (mLoop != null) {
				if (DEBUG) {
					Log.d(TAG, "mLoop not running");
				}
			}

			// A thread that has been created but has not yet entered run also reports not running,
			// so it is terminated and joined before being replaced.
			if (mLoop != null && mLoop.isRunning() == false) {
				if (DEBUG) {
					Log.d(TAG, "startBannerAdsLoop restarting starting loop");
				}
				mLoop.terminate();

				try {
					mLoopThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
		if (DEBUG) {
			Log.d(TAG, "startBannerAdsLoop starting new loop");
		}
		// A new loop object is always made because a terminated loop cannot be restarted.
		mLoop = new BannerAdsLoop(this);
		mLoopThread = new Thread(mLoop);
		mLoopThread.start();
	}

	/**
	 * Does nothing when no loop was ever started. The thread reference is kept, so a later start
	 * sees it finished and replaces it.
	 */
	public void stopBannerAdsLoop() {
		if (DEBUG) {
			Log.d(TAG, "stopBannerAdsLoop");
		}

		if (mLoopThread == null) {
			if (DEBUG) {
				Log.d(TAG, "stopBannerAdsLoop banner ads loop was not running");
			}
		} else {
			if (DEBUG) {
				Log.d(TAG, "stopBannerAdsLoop stopping banner ads loop");
			}

			// terminate only clears the flag; join then blocks until the loop notices it at its
			// next 500 ms check.
			mLoop.terminate();

			try {
				mLoopThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	public void unsetInfoCallback() {
		mInfoCallback = null;
	}

	/**
	 * Runs the loop's GET, SHOW and HIDE requests on the looper that created it, which lets the
	 * loop thread drive the views.
	 */
	static class AdsHandler extends Handler {

		/**
		 * Held weakly so queued messages do not keep the BannerAds object alive; messages for a
		 * collected object are dropped.
		 */
		private final WeakReference<BannerAds> mBannerAds;

		public AdsHandler(final BannerAds bannerAds) {

			mBannerAds = new WeakReference<BannerAds>(bannerAds);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(final Message msg) {
			if (DEBUG) {
				Log.d(TAG, "handleMessage " + msg.what);
			}

			final BannerAds bannerAds = mBannerAds.get();

			if (bannerAds != null) {
				if (msg.what == GET) {
					if (DEBUG) {
						Log.d(TAG, "handleMessage GET_ADS");
					}
					// When hiding is disabled, a search only runs until a unit is selected, so a
					// banner already showing is never replaced.
					if (bannerAds.mBannerAllowShow && (bannerAds.mBannerAllowHide || mSelectedBannerAdUnit == null))
						bannerAds.startGetNewAdProcess();
				} else if (msg.what == SHOW) {
					if (DEBUG) {
						Log.d(TAG, "handleMessage SHOW");
					}
					if (bannerAds.mBannerAllowShow)
						bannerAds.show();
				} else if (msg.what == HIDE) {
					if (DEBUG) {
						Log.d(TAG, "handleMessage HIDE");
					}
					if (bannerAds.mBannerAllowHide)
						bannerAds.hide();
				}
			}
		}
	}

	/**
	 * Background cycle of ADS_LOOP_TIME: GET, wait ADS_GET_PROCESS_TIME, SHOW, wait
	 * ADS_DISPLAYED_TIME, then HIDE and wait out the rest. All waits are 500 ms sleeps that check
	 * runThread between them.
	 */
	static class BannerAdsLoop implements Runnable {

		final BannerAds bannerAds;

		/**
		 * Volatile so terminate, called from another thread, is seen by the sleep loops.
		 */
		private volatile boolean runThread;
		/**
		 * Which half of the cycle the next pass runs; it flips after every pass.
		 */
		private boolean showBannerAds;
		/**
		 * True only between the start and the end of run, and read by startBannerAdsLoop.
		 */
		private boolean threadIsRunning;
		/**
		 * Makes the next SHOW be skipped; it is set after every wait while mShowOnInit is true, so
		 * in that mode showing is left to onShowAdSuccess.
		 */
		private boolean avoidOneShow;

		BannerAdsLoop(final BannerAds bannerAds) {

			this.bannerAds = bannerAds;

			this.runThread = true;
			this.showBannerAds = false;
			this.threadIsRunning = false;
			this.avoidOneShow = false;
		}

		public boolean isRunning() {
			return threadIsRunning;
		}

		@Override
		public void run() {

			// With mShowOnInit the first pass searches right away; otherwise the first pass hides
			// and waits before the first GET.
			if(bannerAds.mShowOnInit){
				this.showBannerAds = true;
			}

			this.threadIsRunning = true;

			while (runThread) {

				if (showBannerAds) {

					/*
					 * Send request of new ad message.
					 */
					if (DEBUG) {
						Log.d(TAG, "getAds");
					}
					if (bannerAds.mAdsHandler != null) {
						bannerAds.mAdsHandler.sendEmptyMessage(GET);
					}

					/*
					 * Waiting for get ad process
					 */
					try {
						// 15000 / 500 = 30 sleeps, about 15 seconds for the search before SHOW is
						// sent.
						final int getAdProcessLoopWaitTime = (int) Math.floor(ADS_GET_PROCESS_TIME / 500);
						for (int i = 0; i < getAdProcessLoopWaitTime && runThread; i++)
							Thread.sleep(500);

						if(bannerAds.mShowOnInit){
							avoidOneShow = true;
						}
					} catch (InterruptedException e) {
					}

					// Stops before sending SHOW when terminate arrived during the wait.
					if (runThread == false) {
						break;
					}

					/*
					 * Show the ad found by the get process.
					 */
					if (DEBUG) {
						Log.d(TAG, "showBanner");
					}
					if (bannerAds.mAdsHandler != null) {
						if(!avoidOneShow){
							bannerAds.mAdsHandler.sendEmptyMessage(SHOW);
						}else{
							avoidOneShow = false;
						}
					}

					/*
					 * Wait for displaying the ads
					 */
					try {
						// 30000 / 500 = 60 sleeps, about 30 seconds of display.
						final int displayAdLoopWaitTime = (int) Math.floor(ADS_DISPLAYED_TIME / 500);
						for (int i = 0; i < displayAdLoopWaitTime && runThread; i++)
							Thread.sleep(500);
					} catch (InterruptedException e) {
					}

				} else {
					/*
					 * Hide the banner ad.
					 */
					if (DEBUG) {
						Log.d(TAG, "hideBanner");
					}
					if (bannerAds.mAdsHandler != null) {
						bannerAds.mAdsHandler.sendEmptyMessage(HIDE);
					}

					/*
					 * Wait for the next time to show the add.
					 */
					try {
						// (60000 - 30000 - 15000) / 500 = 30 sleeps, about 15 seconds hidden, so
						// one full cycle totals about 60 seconds.
						final int hideAdLoopWaitTime = (int) Math
								.floor((ADS_LOOP_TIME - ADS_DISPLAYED_TIME - ADS_GET_PROCESS_TIME) / 500);
						for (int i = 0; i < hideAdLoopWaitTime && runThread; i++)
							Thread.sleep(500);
					} catch (InterruptedException e) {
					}

				}

				showBannerAds = !showBannerAds;
			}

			// Cleared only after the while loop exits, so a join that returns means this flag is
			// already false.
			this.threadIsRunning = false;
		}

		/**
		 * Only clears the flag; the thread ends at its next check, within about 500 ms.
		 */
		public void terminate() {
			this.runThread = false;
		}
	}

	/*
	 * Static constants.
	 */
	static String TAG = "[COLD-ADS-" + BannerAds.class.getSimpleName() + "]";
	/**
	 * All logging and the debug label in the ad container depend on this flag.
	 */
	static boolean DEBUG = false;

	/**
	 * Timings in milliseconds: ADS_LOOP_TIME must be at least the display time plus the search
	 * time, or the hidden wait count is negative and the hide phase ends at once.
	 */
	static int ADS_LOOP_TIME = 60000;
	static int ADS_DISPLAYED_TIME = 30000;
	/**
	 * Split equally among the units as each unit's timeout, and also the time the loop waits
	 * before SHOW.
	 */
	static int ADS_GET_PROCESS_TIME = 15000;

	/**
	 * Static, so margins set on one instance apply to every instance.
	 */
	static int mBannerMarginTop = 0;
	static int mBannerMarginBottom = 0;
	static int mBannerMarginLeft = 0;
	static int mBannerMarginRight = 0;

	/**
	 * Value the close counter is reset to each time it reaches zero and the premium dialog opens.
	 */
	int mDialogCountMax = 2;
}
