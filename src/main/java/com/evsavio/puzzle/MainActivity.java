/*
 * Activity of the free puzzle build. onPreCreate builds social sharing, banner and interstitial
 * ads, the save manager and achievements, and registers them as lifecycle and cloud listeners.
 * onCreate resets the GameManager and SceneManager singletons before the engine starts; the engine
 * callbacks then load the sounds, create a blank black scene and show the menu through
 * SceneManager. Cloud changes, sharing unlocks and back presses reach the main menu or the current
 * scene on the engine's update thread, while dialogs go to the UI thread. Image picker results go
 * to the custom puzzles scene when it is the one showing.
 */
package com.evsavio.puzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.evsavio.kidsgames.KidsGameScene;
import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.KidsGamesCloud;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.ScalingCamera;
import com.evsavio.kidsgames.imagepicker.ImagePicker;
import com.evsavio.kidsgames.menu.BlockerMenu;
import com.evsavio.puzzle.animal.baby.kids.free.R;
import com.evsavio.puzzle.custompuzzles.CustomPuzzlesScene;
import com.evsavio.utils.ads.AdsConfigurationCallback;
import com.evsavio.utils.ads.BannerAds;
import com.evsavio.utils.ads.InterstitialAds;
import com.evsavio.utils.ads.SplashScreen;
import com.evsavio.utils.socialnetwork.ApplicationSharingInfo;
import com.evsavio.utils.socialnetwork.SocialNetworkSharing;
import com.evsavio.utils.socialnetwork.SocialNetworkSharingListener;
import com.evsavio.utils.socialnetwork.SocialNetworkStatusListener;
import com.evsavio.utils.socialnetwork.TwitterSharingInfo;

import java.util.List;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.util.color.Color;

/**
 * The game's activity: sets up the engine, the cloud save and achievements, social sharing and
 * ads, and hands the menu to SceneManager.
 */
public class MainActivity extends KidsGamesActivity implements SocialNetworkSharingListener {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-MainActivity]";

    // ===========================================================
    // Fields
    // ===========================================================
    public PuzzleSaveManager saveManager;
    /**
     * Package-private so GameManager.HeaderAction can open the achievements screen.
     */
    AchievementManager achievementManager;
    private SocialNetworkSharing socialNetworkSharing;
    private BannerAds bannerAds;
    private InterstitialAds interstitialAds;
    private ImagePicker imagePicker;
    private ScalingCamera camera;

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public SocialNetworkSharing getSocialNetworkSharing() {
        return socialNetworkSharing;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * Creates the helpers that follow the activity lifecycle, before KidsGamesActivity passes
     * onCreate on to them, and wires the save manager and achievements to the cloud. The
     * achievements get the cloud before any save can update them.
     */
    @Override
    protected void onPreCreate() {
        // Runs the superclass's setup before getKidsGamesCloud is read on the next line.
        super.onPreCreate();
        KidsGamesCloud cloud = getKidsGamesCloud();
        Resources res = getResources();

        // App name, share caption, description, picture URL, app URL and short URL, all read from
        // string resources.
        ApplicationSharingInfo sharingInfo = new ApplicationSharingInfo(res.getString(R.string.app_name),
                res.getString(R.string.share_caption), res.getString(R.string.share_description),
                res.getString(R.string.share_picture_url), res.getString(R.string.share_app_url),
                res.getString(R.string.share_app_short_url));
        socialNetworkSharing = new SocialNetworkSharing(this, sharingInfo, this);
        socialNetworkSharing.setFacebookSharingEnabled(true);
        socialNetworkSharing.setGooglePlusSharingEnabled(true);
        // Twitter sharing needs the consumer key and secret, which come from string resources as
        // well.
        socialNetworkSharing.setTwitterSharingEnabled(true, new TwitterSharingInfo(
                res.getString(R.string.twitter_consumer_key), res.getString(R.string.twitter_consumer_secret)));
        // Google+ sharing is given the same cloud object that holds the save games and sign-in.
        socialNetworkSharing.setGooglePlusCloud(cloud);
        // Registered so that the lifecycle callbacks of the activity reach the sharing helper.
        addLifecycleListener(socialNetworkSharing);

        // One configuration object serves both the banner and the interstitial helpers.
        AdsConfig adsConfig = new AdsConfig(res);
        // The banner is given the platform's root content view as its container.
        bannerAds = new BannerAds(this, adsConfig, android.R.id.content);
        addLifecycleListener(bannerAds);
        interstitialAds = new InterstitialAds(this, adsConfig);
        addLifecycleListener(interstitialAds);

        // The local save is read before the manager is handed to the cloud, so it already holds
        // local data when the cloud gets it.
        saveManager = new PuzzleSaveManager(this);
        saveManager.loadLocally();
        cloud.addSaveGame(saveManager);
        cloud.addCloudListener(saveManager);

        achievementManager = new AchievementManager(this);
        achievementManager.setCloud(cloud);
        // Achievements listen to the save manager as well as to the cloud, so a saved result can
        // update them.
        saveManager.addListener(achievementManager);
        cloud.addCloudListener(achievementManager);

        imagePicker = new ImagePicker(this);
    }

    /**
     * The managers start over for this activity and its engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The managers are reset before super.onCreate, so every later call through getInstance,
        // starting with whatever super.onCreate runs, reaches managers bound to this activity.
        GameManager.reset(this);
        SceneManager.reset();
        super.onCreate(savedInstanceState);
        // The splash shows only on a fresh start, not when the activity is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            SplashScreen.showSplash(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the icon atlases and the menu textures of the GameManager bound to this activity.
        unloadResources();
    }

    /**
     * The camera shows the screen in pixels, as the scenes lay themselves out in screen pixels.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        Point size = getScreenSize();
        // The camera covers the screen one pixel per unit, from 0,0 to the full width and height.
        camera = new ScalingCamera(0, 0, size.x, size.y);
        // The first argument asks for full screen; the ratio policy keeps the screen's own aspect,
        // and the orientation is fixed to landscape.
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(size.x, size.y), camera);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback callback) {
        // Sounds load synchronously here, so the engine goes on only once they are loaded or have
        // failed.
        loadResources();
        callback.onCreateResourcesFinished();
    }

    /**
     * A blank scene until SceneManager sets the menu.
     */
    @Override
    public void onCreateScene(OnCreateSceneCallback callback) {
        Scene scene = new Scene();
        scene.setBackground(new Background(Color.BLACK));
        callback.onCreateSceneFinished(scene);
    }

    @Override
    public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) {
        // Shows the menu through SceneManager, which replaces the blank scene.
        createScene();
        callback.onPopulateSceneFinished();
    }

    @Override
    public ScalingCamera getCamera() {
        return camera;
    }

    @Override
    public boolean isSignedIn() {
        // Sign-in here means the cloud's Google+ session.
        return getKidsGamesCloud().isSignedIn();
    }

    @Override
    public boolean hasNetworkAccess() {
        // No active network gives null, which counts as no access, as does a network that is not
        // connected.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The listener hears the Google+ session of the cloud.
     */
    @Override
    public void addSocialNetworkListener(SocialNetworkStatusListener socialNetworkListener) {
        // The cloud holds a single listener slot, so adding replaces the one set before.
        getKidsGamesCloud().setSocialNetworkStatusListener(socialNetworkListener);
    }

    @Override
    public void removeSocialNetworkListener(SocialNetworkStatusListener socialNetworkListener) {
        // Clears the cloud's single slot, whichever listener is passed.
        getKidsGamesCloud().setSocialNetworkStatusListener(null);
    }

    @Override
    public void onGameStart() {
    }

    /**
     * A puzzle was left: a break where an interstitial may show.
     */
    @Override
    public void onGameEnd() {
        interstitialAds.showAd();
    }

    /**
     * Texture assets are read under gfx/ and sounds under sfx/.
     */
    @Override
    public void loadResources() {
        // The base paths come first, so "start.wav" and the other sound names in GameManager
        // resolve under sfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        SoundFactory.setAssetBasePath("sfx/");
        GameManager.getInstance().loadResources();
    }

    @Override
    public void createScene() {
        SceneManager.getInstance().showScene(SceneManager.SceneType.SCENE_MENU, null);
    }

    @Override
    public void unloadResources() {
        // Icons are released first, then the menu textures, so both GameManager atlas sets are
        // freed.
        GameManager.getInstance().releaseIcons();
        GameManager.getInstance().unloadTextures();
    }

    /**
     * New cloud data: the menu reloads its levels and blockers first, so the listeners registered
     * after this activity count from them. A menu on screen then shows them.
     */
    @Override
    public void onCloudDataChanged(KidsGamesCloud cloud) {
        // Null when the menu has not been built, in which case nothing is reloaded.
        final MainMenuScene mainMenu = SceneManager.getInstance().getMainMenu();
        if (mainMenu != null) {
            // The data reload runs on the calling thread; only the tile updates are posted to the
            // update thread, where the scene's entities are changed.
            mainMenu.reloadBlockersAndLevels();
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    // The menu is read inside the runnable, so a menu taken down in between is
                    // skipped.
                    BlockerMenu menu = mainMenu.getMenu();
                    if (menu != null) {
                        for (LevelState level : saveManager.getPuzzleLevels()) {
                            // Each puzzle level's tile refreshes its award and lock icons from the
                            // reloaded state.
                            menu.findMenuLevel(level).reloadAwardAndLockIcons();
                        }
                        // Run after the tiles, so the width reflects their new state.
                        menu.updateContentWidth();
                    }
                }
            });
        }
    }

    /**
     * A share went through: the social blocker of the menu lets its levels go.
     */
    @Override
    public void onSocialNetworkSharingUnlock() {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // notifySharing(true) runs on the update thread, like the other changes to the
                // menu's entities.
                SceneManager.getInstance().getMainMenu().getMenu().notifySharing(true);
            }
        });
    }

    /**
     * An image picked or captured for a custom puzzle becomes a new puzzle of the custom menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker turns the result into a uri; a null uri, or any scene other than the custom
        // puzzles, drops the result.
        Uri uri = imagePicker.onActivityResult(requestCode, resultCode, data);
        KidsGameScene scene = SceneManager.getInstance().getCurrentScene();
        if (uri != null && scene instanceof CustomPuzzlesScene) {
            ((CustomPuzzlesScene) scene).onImageSelected(uri);
        }
    }

    /**
     * Back goes to an interstitial that wants it, else to the shown scene.
     */
    @Override
    public void onBackPressed() {
        // An interstitial that takes the back press ends the handling here, and the scene never
        // sees it.
        if (interstitialAds.onBackKeyPressed()) {
            return;
        }
        final KidsGameScene scene = SceneManager.getInstance().getCurrentScene();
        // With no scene the press is ignored; otherwise the scene handles it on the update thread.
        if (scene != null) {
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    scene.onBackKeyPressed();
                }
            });
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Shows the dialog with the social sharing buttons.
     */
    public void showSocialScreen() {
        socialNetworkSharing.showLikeDialog();
    }

    /**
     * Shows the dialog offering the premium app, whose levels this build keeps blocked.
     */
    public void showPremiumScreen() {
        bannerAds.showPremiumLevelsDialog();
    }

    /**
     * Shows a yes/no dialog with the message; the answer goes to the listener with the tag.
     * Callable from any thread.
     */
    public void showBasicDialog(final BasicDialogListener listener, final int messageId, final String tag) {
        // The dialog is built on the UI thread, which lets callers on the engine thread use this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so the back key cannot dismiss the dialog; it closes only
                // through a button, and that button's callback gets the tag.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(messageId)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDialogPositiveClick(tag);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDialogNegativeClick(tag);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Ad network ids and the premium app's links, from the resources. The Amazon, RevMob and
     * Samsung networks are not used.
     */
    private static class AdsConfig implements AdsConfigurationCallback {
        /**
         * Held so each getter reads its string from resources when asked.
         */
        private final Resources res;

        AdsConfig(Resources res) {
            this.res = res;
        }

        @Override
        public String getAdColonyAppId() {
            return res.getString(R.string.adcolony_app_id);
        }

        @Override
        public String getAdColonyVideoZone() {
            return res.getString(R.string.adcolony_video_zone);
        }

        @Override
        public String getAdmobBannerAdUnitId() {
            return res.getString(R.string.admob_banner_id);
        }

        @Override
        public String getAdmobInterstitialAdUnitId() {
            return res.getString(R.string.admob_interstitial_id);
        }

        @Override
        public String getAmazonAppKey() {
            // Null for each network this build does not configure.
            return null;
        }

        @Override
        public String getChartboostAppId() {
            return res.getString(R.string.chartboost_app_id);
        }

        @Override
        public String getChartboostAppSignature() {
            return res.getString(R.string.chartboost_app_signature);
        }

        @Override
        public String getPremiumAppMarketUri() {
            return res.getString(R.string.premium_app_market_uri);
        }

        @Override
        public String getPremiumAppUrlUri() {
            return res.getString(R.string.premium_app_url);
        }

        @Override
        public int getPremiumIconId() {
            // The premium offer uses the platform's default app icon.
            return android.R.drawable.sym_def_app_icon;
        }

        @Override
        public String getRevMobAppId() {
            return null;
        }

        @Override
        public List<String> getRevMobUserInterests() {
            return null;
        }

        @Override
        public String getSamsungBannerInventoryId() {
            return null;
        }

        @Override
        public String getSamsungInterstitialInventoryId() {
            return null;
        }

        @Override
        public String getTapItBannerAdZoneId() {
            return res.getString(R.string.tapit_banner_zone_id);
        }

        @Override
        public String getTapItHDBannerAdZoneId() {
            return res.getString(R.string.tapit_hd_banner_zone_id);
        }

        @Override
        public String getTapItHDInterstitialAdZoneId() {
            return res.getString(R.string.tapit_hd_interstitial_zone_id);
        }

        @Override
        public String getTapItInterstitialAdZoneId() {
            return res.getString(R.string.tapit_interstitial_zone_id);
        }
    }
}
