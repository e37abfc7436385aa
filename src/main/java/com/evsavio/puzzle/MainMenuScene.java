/*
 * Builds the level-selection menu for the puzzle game. The constructor loads 30 image levels into
 * a PuzzleLevelList and puts some of them behind a social blocker and a premium blocker. It then
 * applies saved blocker state and hands the list and blockers to the activity's save manager.
 * onCreateScene builds a BlockerMenu over that same list and blockers. A level tap either runs a
 * callback level or opens the puzzle game scene. The social and premium actions post tasks to the
 * UI thread to show the matching activity screen.
 */
package com.evsavio.puzzle;

import android.graphics.Point;

import com.evsavio.kidsgames.CallbackLevel;
import com.evsavio.kidsgames.KidsGameScene;
import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.menu.BlockerListener;
import com.evsavio.kidsgames.menu.BlockerMenu;
import com.evsavio.kidsgames.menu.LevelIconPainter;
import com.evsavio.kidsgames.menu.MenuActionListener;
import com.evsavio.kidsgames.menu.MenuLevel;
import com.evsavio.utils.socialnetwork.SocialNetworkSharing;

import java.util.ArrayList;

import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;

public class MainMenuScene extends KidsGameScene implements MenuActionListener, BlockerListener {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-MainMenuScene]";
    // ===========================================================
    // Fields
    // ===========================================================
    private ArrayList<LevelBlocker> blockers;
    private BlockerMenu menu;
    /**
     * levelNames and gridSizes are parallel arrays, where index i describes level i+1. Levels 1-10
     * use a 2-cell grid side, 11-20 use 3 and 21-30 use 4.
     */
    private String[] levelNames = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    int[] gridSizes = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private LevelIconPainter iconPainter = new GridPainter(this);
    private GameManager game;
    private SceneManager sceneManager;
    MainActivity activity;
    private PuzzleLevelList levelList;

    // ===========================================================
    // Constructors
    // ===========================================================
    public MainMenuScene() {
        // GameManager's singleton must already hold the activity, since the superclass and every
        // field below read it.
        super(GameManager.getInstance().activity);
        game = GameManager.getInstance();
        sceneManager = SceneManager.getInstance();
        activity = GameManager.getInstance().activity;
        levelList = new PuzzleLevelList(activity);
        Point screen = activity.getScreenSize();
        if (screen.y > 600 && activity.isSignedIn() || screen.y >= 480) {
        }
        // Must run before createBlockers, because createBlocker looks up levels by id in levelList.
        levelList.loadFromAssets("animal/", levelNames, gridSizes, ".png");
        createBlockers();
        // Runs after createBlockers has created the blockers.
        levelList.loadLevels();
        // saveManager may be null. When present, it registers as a listener on this list and
        // recounts completed levels at once.
        if (activity.saveManager != null) {
            activity.saveManager.setPuzzleLevelList(levelList);
        }
    }

    /**
     * Looks up each listed level id in levelList and builds a blocker of the given type over those
     * levels. In the extra build, every blocker starts disabled.
     */
    private LevelBlocker createBlocker(int id, int[] levels, BlockerType type) {
        ArrayList<LevelState> blockedLevels = new ArrayList<LevelState>();
        for (int i = 0; i < levels.length; i++) {
            blockedLevels.add(levelList.getLevelById(levels[i]));
        }
        LevelBlocker result = new LevelBlocker(activity, id, levelList, blockedLevels, type);
        if (AppConfig.isExtraBuild() == true) {
            result.setEnabled(false);
        }
        return result;
    }

    /**
     * The social blocker covers levels 9-12, and the premium blocker covers 18-23 and 28-30. Only
     * premium-type blockers are excluded by getAvailableLevels when judging the puzzle master
     * achievement.
     */
    private void createBlockers() {
        blockers = new ArrayList<LevelBlocker>();
        LevelBlocker blocker;
        // Blocker ids 0 and 1 are matched against the saved resolved blocker ids below, so they must
        // stay distinct.
        blocker = createBlocker(0, new int[]{9, 10, 11, 12}, BlockerType.BLOCKER_SOCIAL);
        blockers.add(blocker);
        blocker = createBlocker(1, new int[]{18, 19, 20, 21, 22, 23, 28, 29, 30}, BlockerType.BLOCKER_PREMIUM);
        blockers.add(blocker);
        // Same pass as reloadBlockersAndLevels: blockers whose id is among the saved resolved blocker
        // ids get setEnabled(false).
        ArrayList<Integer> disabledBlockers = activity.getKidsGamesCloud().getSavedPreferences().getDisabledBlockers();
        for (LevelBlocker l : blockers) {
            if (disabledBlockers.contains(l.getBlockerId()) == true) {
                l.setEnabled(false);
            }
        }
        // The save manager receives the same list object, so later setEnabled calls on these
        // blockers are seen there too.
        if (activity.saveManager != null) {
            activity.saveManager.setBlockers(blockers);
        }
    }

    @Override
    public int getSceneType() {
        // The enum ordinal serves as this scene's integer type.
        return SceneManager.SceneType.SCENE_MENU.ordinal();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onLevelSelected(LevelState level) {
        // Callback levels run their own action and puzzle levels open the game scene; any other
        // level type is ignored.
        if (level instanceof CallbackLevel) {
            ((CallbackLevel) level).trigger();
        } else if (level instanceof PuzzleLevel) {
            sceneManager.showScene(SceneManager.SceneType.SCENE_GAME_PUZZLE_PL, (PuzzleLevel) level);
        }
    }

    @Override
    public void onMenuSelected(MenuLevel level) {

    }

    @Override
    public void onSocialAction() {
        // Posts ResumeMenuTask to the Android UI thread, which opens the social screen.
        activity.runOnUiThread(new ResumeMenuTask(this));
    }

    @Override
    protected void onLoadResources() {
        // Textures load first; the level list is then handed over together with the grid painter
        // for level icons.
        game.loadTextures();
        game.setLevelList(levelList, iconPainter);

    }

    @Override
    public void onPremiumAction() {
        activity.runOnUiThread(new PauseMenuTask(this));
    }

    @Override
    protected void onUnloadResources() {
        // Releases icons before unloading the textures, the reverse of the load order.
        game.releaseIcons();
        game.unloadTextures();
    }

    @Override
    protected void onCreateScene() {
        setBackground(new Background(Color.BLACK));
        // menu is only created here, so getMenu returns null until this has run once.
        menu = new BlockerMenu(activity, this, this, levelList, blockers, game, game);
        menu.setHeader(game.createHeader());
        menu.layout();
        menu.attachTo(this);
        setOnAreaTouchTraversalFrontToBack();
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        SocialNetworkSharing social = activity.getSocialNetworkSharing();
        if (social != null) {
            social.setSocialNetworkStatusListener(menu.getHeader());
            // Each connection flag is passed negated, so true means that service is not connected.
            menu.getHeader().updateStatus(false, social.isTwitterConnected() == false, social.isFacebookConnected() == false, activity.getKidsGamesCloud().isSignedIn() == false);
        }
    }

    @Override
    protected void onUnloadScene() {
        // Removes the touch areas, update handlers and children added by onCreateScene and the
        // menu.
        this.clearTouchAreas();
        this.clearUpdateHandlers();
        this.detachChildren();
    }

    @Override
    public void onBackKeyPressed() {
        // Back on the main menu ends the whole process rather than just leaving the scene.
        System.exit(0);
    }

    public BlockerMenu getMenu() {
        return menu;
    }

    /**
     * Reapplies the saved resolved blocker ids to the blockers, then reloads the levels.
     */
    public void reloadBlockersAndLevels() {
        // Only disables: a blocker that is already disabled stays disabled even if its id is no
        // longer saved.
        ArrayList<Integer> disabledBlockers = activity.getKidsGamesCloud().getSavedPreferences().getDisabledBlockers();
        for (LevelBlocker l : blockers) {
            if (disabledBlockers.contains(l.getBlockerId()) == true) {
                l.setEnabled(false);
            }
        }
        levelList.loadLevels();
    }
}
