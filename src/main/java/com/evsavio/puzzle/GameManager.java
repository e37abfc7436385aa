/*
 * Singleton that loads and hands out the assets the scenes share. MainActivity calls reset on
 * every onCreate, then loadResources for the sounds and the particle. The menu textures are built
 * once into the Textures holder, then only loaded again or unloaded; whether levelTexture is null
 * tells the two cases apart. Icon atlases are rebuilt whole by setLevelList and freed by
 * releaseIcons. The scenes read everything back through the MenuResources, MenuTextures, SoundPair
 * and IconTextureProvider getters. Header taps come back through HeaderAction, which sends the
 * custom puzzles button to SceneManager and every other button to sign-in or achievements on the
 * UI thread.
 */
package com.evsavio.puzzle;

import android.graphics.Point;
import android.util.Log;

import com.evsavio.kidsgames.Action;
import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.SoundPair;
import com.evsavio.kidsgames.TextureAsset;
import com.evsavio.kidsgames.TiledTextureAsset;
import com.evsavio.kidsgames.menu.IconTextureProvider;
import com.evsavio.kidsgames.menu.LevelIconPainter;
import com.evsavio.kidsgames.menu.MenuIconTextureManager;
import com.evsavio.kidsgames.menu.MenuResources;
import com.evsavio.kidsgames.menu.MenuTextures;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.utils.socialnetwork.SocialNetworkSharing;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Holds the textures and sounds shared by the scenes: the menu skin, the menu header, the icons of
 * the level list shown, and the sounds and particle of the game.
 */
public class GameManager implements MenuResources, MenuTextures, SoundPair, IconTextureProvider {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-GameManager]";
    /**
     * Theme colour, RGB in 0..1.
     */
    public static float[] colors = {1.0f, 0.8f, 0.1f};
    // Icons are packed 5 to a row in 128-pixel cells.
    private static final int ICON_COLUMNS = 5;
    /**
     * 640 = ICON_COLUMNS × 128, so one row of five cells fills the atlas width exactly; the same
     * size is used for the height.
     */
    private static final int ICON_TEXTURE_SIZE = 640;
    /**
     * These are HeaderAction ids, not texture frames: ScrollHeader draws the buttons from frames
     * 0, 2, 4, 6 and 7, while these run 0 to 4.
     */
    private static final int HEADER_TWITTER = 0;
    private static final int HEADER_FACEBOOK = 1;
    private static final int HEADER_GOOGLE_PLUS = 2;
    private static final int HEADER_ACHIEVEMENTS = 3;
    private static final int HEADER_CUSTOM_PUZZLES = 4;

    /**
     * Created lazily by getInstance and replaced by reset, so a reference kept from before a reset
     * points to a manager of an earlier activity.
     */
    private static GameManager instance;

    // ===========================================================
    // Fields
    // ===========================================================
    public MainActivity activity;
    /**
     * Final, but reset builds a new manager, so every activity starts with an empty holder and the
     * first loadTextures builds it again.
     */
    public final Textures resources = new Textures();
    /**
     * Null until setLevelList and again after releaseIcons; getIconTextureRegion needs
     * setLevelList to have run first.
     */
    private MenuIconTextureManager icons;
    /**
     * The latest createHeader wins; HeaderAction passes this header to the Twitter and Facebook
     * sign-in calls so the button frame can follow the result.
     */
    private ScrollHeader header;
    private Sound startSound;
    private Sound pressSound;
    private Sound clickSound;
    private Sound snapSound;
    private Sound wrongSound;
    /**
     * Null until loadResources; getParticleRegion reads its region.
     */
    private TextureAsset particle;

    /**
     * The menu textures, built by the first loadTextures.
     */
    public static class Textures {
        /**
         * Public copy of backgroundTexture.region, set at the same moment as the texture.
         */
        public ITextureRegion background;
        TextureAsset backgroundTexture;
        TextureAsset levelTexture;
        TextureAsset lockTexture;
        TextureAsset socialTexture;
        TextureAsset shadowTexture;
        TiledTextureAsset lockTiles;
        TiledTextureAsset starTiles;
        TiledTextureAsset playTiles;
        TiledTextureAsset backTiles;
        TiledTextureAsset nextTiles;
        TiledTextureAsset closeTiles;
        TiledTextureAsset premiumTiles;
        TiledTextureAsset amazonTiles;
        TiledTextureAsset arrowUpTiles;
        TiledTextureAsset arrowDownTiles;
        /**
         * Eight frames wide, matching the eight header frames that ScrollHeader uses.
         */
        TiledTextureAsset headerTiles;
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    private GameManager() {
    }

    /**
     * Before the first reset this returns a manager whose activity is null, so the loaders must
     * not run on it until MainActivity.onCreate has called reset.
     */
    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    /**
     * Starts over with no textures or sounds, for a new activity and its engine.
     */
    static void reset(MainActivity activity) {
        // The old instance is dropped without unloading anything; MainActivity.onDestroy unloads
        // icons and textures through getInstance before the next activity resets.
        instance = new GameManager();
        instance.activity = activity;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Loads what the whole game keeps: the sounds and the celebration particle.
     */
    public void loadResources() {
        // All five sounds share one try, so the first failure skips the rest: if press.wav fails,
        // start stays loaded while the click, snap and wrong sounds stay null.
        try {
            startSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "start.wav");
            pressSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "press.wav");
            clickSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "click.wav");
            snapSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "snap.wav");
            wrongSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "wrong.wav");
        } catch (IOException e) {
            Log.e(TAG, "loadResources() cannot load a sound", e);
        }
        // Outside the try, so the particle loads even when a sound fails.
        particle = texture("game/particle.png", 16, 16);
    }

    /**
     * Builds the menu textures the first time, and loads them again after unloadTextures.
     */
    public void loadTextures() {
        Textures t = resources;
        // levelTexture is the marker for the whole set: the first branch assigns every field in
        // one pass, so one null check covers them all.
        if (t.levelTexture == null) {
            t.backgroundTexture = texture("menu/background.png", 64, 64);
            t.background = t.backgroundTexture.region;
            t.levelTexture = texture("menu/level_background.png", 64, 64);
            t.lockTexture = texture("menu/lock.png", 32, 32);
            t.socialTexture = texture("menu/social.png", 64, 64);
            t.shadowTexture = texture("menu/scroll_shadow.png", 8, 16);
            t.lockTiles = tiles("menu/lock_tiles.png", 96, 32, 3);
            t.starTiles = tiles("menu/star_tiles.png", 128, 32, 4);
            t.playTiles = tiles("menu/play_tiles.png", 64, 32, 2);
            t.backTiles = tiles("menu/back_tiles.png", 64, 32, 2);
            t.nextTiles = tiles("menu/next_tiles.png", 64, 32, 2);
            t.closeTiles = tiles("menu/close_tiles.png", 64, 32, 2);
            t.premiumTiles = tiles("menu/premium_tiles.png", 192, 32, 6);
            t.amazonTiles = tiles("menu/amazon_tiles.png", 64, 32, 2);
            t.arrowUpTiles = tiles("menu/arrow_up_tiles.png", 64, 32, 2);
            t.arrowDownTiles = tiles("menu/arrow_down_tiles.png", 64, 32, 2);
            t.headerTiles = tiles("menu/header_buttons.png", 256, 32, 8);
        } else {
            // The assets already exist from an earlier call, so they are only loaded again; this
            // follows an unloadTextures, which dropped them without clearing the fields.
            t.backgroundTexture.load();
            t.levelTexture.load();
            t.lockTexture.load();
            t.socialTexture.load();
            t.shadowTexture.load();
            t.lockTiles.load();
            t.starTiles.load();
            t.playTiles.load();
            t.backTiles.load();
            t.nextTiles.load();
            t.closeTiles.load();
            t.premiumTiles.load();
            t.amazonTiles.load();
            t.arrowUpTiles.load();
            t.arrowDownTiles.load();
            t.headerTiles.load();
        }
    }

    public void unloadTextures() {
        Textures t = resources;
        // Nothing is built before the first loadTextures, so there is nothing to unload; the
        // fields stay set so a later loadTextures takes the reload branch.
        if (t.levelTexture != null) {
            t.backgroundTexture.unload();
            t.levelTexture.unload();
            t.lockTexture.unload();
            t.socialTexture.unload();
            t.shadowTexture.unload();
            t.lockTiles.unload();
            t.starTiles.unload();
            t.playTiles.unload();
            t.backTiles.unload();
            t.nextTiles.unload();
            t.closeTiles.unload();
            t.premiumTiles.unload();
            t.amazonTiles.unload();
            t.arrowUpTiles.unload();
            t.arrowDownTiles.unload();
            t.headerTiles.unload();
        }
    }

    /**
     * Builds and loads the icons of the list's levels, one per level in list order, each decorated
     * by the painter when one is given. The icons of the previous list are released.
     */
    public void setLevelList(LevelList list, LevelIconPainter painter) {
        // The previous atlases are freed before the new ones are built, so two lists' icons are
        // never held at once.
        releaseIcons();
        // The painter may be null; the comment above treats it as optional.
        icons = new MenuIconTextureManager(ICON_TEXTURE_SIZE, ICON_TEXTURE_SIZE, ICON_COLUMNS, list, activity, "gfx/",
                activity.getTextureManager(), activity.getAssets(), painter);
        icons.loadAtlases();
    }

    /**
     * Releases the icons built by setLevelList.
     */
    public void releaseIcons() {
        if (icons != null) {
            icons.unloadAtlases();
            icons = null;
        }
    }

    /**
     * A new header for the main menu, with its Twitter, Facebook, Google+, achievements and custom
     * puzzles buttons. It also hears the Google+ session of the cloud.
     */
    public ScrollHeader createHeader() {
        // The header spans the full screen width at one sixth of its height: on a 1280×720 screen
        // it is 1280×120.
        Point size = activity.getScreenSize();
        header = new ScrollHeader(activity, size.x, size.y / 6f, resources.headerTiles,
                new HeaderAction(HEADER_TWITTER), new HeaderAction(HEADER_FACEBOOK),
                new HeaderAction(HEADER_GOOGLE_PLUS), new HeaderAction(HEADER_ACHIEVEMENTS),
                new HeaderAction(HEADER_CUSTOM_PUZZLES));
        // The cloud keeps one status listener, so this replaces the header of an earlier
        // createHeader.
        activity.addSocialNetworkListener(header);
        return header;
    }

    public ITextureRegion getParticleRegion() {
        return particle.region;
    }

    private TextureAsset texture(String file, int width, int height) {
        // The same file and size go into all three sets of arguments TextureAsset takes.
        return new TextureAsset(activity, file, width, height, file, width, height, file, width, height);
    }

    private TiledTextureAsset tiles(String file, int width, int height, int columns) {
        // The strip is cut into columns frames across and one down: lock_tiles at 96×32 with 3
        // columns gives three 32×32 frames.
        return new TiledTextureAsset(activity, file, width, height, file, width, height, file, width, height, columns, 1);
    }

    /**
     * A tap on a header button. Sign-in, sign-out and the achievements screen run on the UI thread.
     */
    private class HeaderAction implements Action, Runnable {
        /**
         * One of the HEADER_ ids; it picks the branch in both invoke and run.
         */
        private final int button;

        HeaderAction(int button) {
            this.button = button;
        }

        @Override
        public void invoke() {
            // Custom puzzles change scene at once, on the calling thread; every other button posts
            // this object to the UI thread, where run handles it.
            if (button == HEADER_CUSTOM_PUZZLES) {
                SceneManager.getInstance().showScene(SceneManager.SceneType.SCENE_CUSTOM_PUZZLES, null);
            } else {
                activity.runOnUiThread(this);
            }
        }

        @Override
        public void run() {
            SocialNetworkSharing social = activity.getSocialNetworkSharing();
            // There is no custom puzzles case, as invoke never posts that button.
            switch (button) {
                case HEADER_TWITTER:
                    // Twitter and Facebook ask SocialNetworkSharing whether they are connected,
                    // and a tap toggles the state; sign-in gets the header so the button can
                    // update.
                    if (social.isTwitterConnected()) {
                        social.signoutOnTwitter();
                    } else {
                        social.signinOnTwitter(header);
                    }
                    break;
                case HEADER_FACEBOOK:
                    if (social.isFacebookConnected()) {
                        social.signoutOnFacebook();
                    } else {
                        social.signinOnFacebook(header);
                    }
                    break;
                case HEADER_GOOGLE_PLUS:
                    // Google+ asks the activity, which asks the cloud, so this button tracks the
                    // cloud's sign-in rather than SocialNetworkSharing.
                    if (activity.isSignedIn()) {
                        activity.signOutOnGooglePlus();
                    } else {
                        activity.signInOnGooglePlus();
                    }
                    break;
                case HEADER_ACHIEVEMENTS:
                    activity.achievementManager.showAchievements();
                    break;
            }
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public ITextureRegion getIconTextureRegion(int index) {
        // Delegates to the atlases of the current list; the index is the level's position in the
        // list given to setLevelList.
        return icons.getIconTextureRegion(index);
    }

    @Override
    public Sound getFirstSound() {
        // The first sound of the pair is the snap and the second the wrong-move sound.
        return snapSound;
    }

    @Override
    public Sound getSecondSound() {
        return wrongSound;
    }

    @Override
    public Sound getStartSound() {
        return startSound;
    }

    @Override
    public Sound getPressSound() {
        return pressSound;
    }

    @Override
    public Sound getClickSound() {
        return clickSound;
    }

    @Override
    public TextureAsset getLockTexture() {
        return resources.lockTexture;
    }

    /**
     * Every level, button and custom puzzle shares one tile background.
     */
    @Override
    public TextureAsset getLevelTexture(int id) {
        // The id is ignored, so every id gets the same texture.
        return resources.levelTexture;
    }

    @Override
    public TiledTextureAsset getPlayTiles() {
        return resources.playTiles;
    }

    @Override
    public TiledTextureAsset getLockTiles() {
        return resources.lockTiles;
    }

    @Override
    public TiledTextureAsset getStarTiles() {
        return resources.starTiles;
    }

    @Override
    public TiledTextureAsset getBackTiles() {
        return resources.backTiles;
    }

    @Override
    public TiledTextureAsset getNextTiles() {
        return resources.nextTiles;
    }

    @Override
    public TiledTextureAsset getCloseTiles() {
        return resources.closeTiles;
    }

    @Override
    public TextureAsset getSocialTexture() {
        return resources.socialTexture;
    }

    @Override
    public TiledTextureAsset getPremiumTiles() {
        return resources.premiumTiles;
    }

    @Override
    public TiledTextureAsset getAmazonTiles() {
        return resources.amazonTiles;
    }

    @Override
    public ITextureRegion getShadowRegion() {
        // The region of the shadow texture built by loadTextures.
        return resources.shadowTexture.region;
    }

    @Override
    public ITiledTextureRegion getUpArrowRegion() {
        return resources.arrowUpTiles.tiledRegion;
    }

    @Override
    public ITiledTextureRegion getDownArrowRegion() {
        return resources.arrowDownTiles.tiledRegion;
    }
}
