package com.evsavio.puzzle;

import com.evsavio.kidsgames.GameEventListener;
import com.evsavio.kidsgames.KidsGameScene;
import com.evsavio.puzzle.custompuzzles.CustomPuzzlesScene;

import java.util.ArrayList;

/**
 * Switches the engine between the scenes. A scene is entered with loadScene, then, once loaded,
 * built with createScene and set on the engine; it is left with unloadScene and then
 * unloadResources, which frees its textures. The main menu is kept; the other scenes are made anew
 * each time.
 */
public class SceneManager implements GameEventListener {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-SceneManager]";

    public enum SceneType {
        SCENE_MENU, SCENE_GAME_PUZZLE_PL, SCENE_CUSTOM_PUZZLES
    }

    private static SceneManager instance;

    // ===========================================================
    // Fields
    // ===========================================================
    private MainMenuScene mainMenu;
    private KidsGameScene currentScene;
    private SceneType currentType;
    /**
     * The scenes to go back to, oldest first.
     */
    private final ArrayList<SceneType> history = new ArrayList<SceneType>();

    // ===========================================================
    // Constructors
    // ===========================================================
    private SceneManager() {
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * Starts over with no scenes, for a new activity.
     */
    static void reset() {
        instance = new SceneManager();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Leaves the current scene for a scene of this type; level is the puzzle of a game scene.
     * Callable from any thread: the switch runs on the update thread. Going to a scene that is in
     * the history goes back to it.
     */
    public void showScene(final SceneType type, final PuzzleLevel level) {
        GameManager.getInstance().activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                int index = history.indexOf(type);
                if (index >= 0) {
                    while (history.size() > index) {
                        history.remove(history.size() - 1);
                    }
                } else if (currentType != null) {
                    history.add(currentType);
                }
                switchTo(type, level);
            }
        });
    }

    public void loadScene(SceneType type, PuzzleLevel level) {
        showScene(type, level);
    }

    /**
     * Goes back to the scene shown before the current one, or to the menu.
     */
    public void loadPreviousScene() {
        GameManager.getInstance().activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                SceneType type = SceneType.SCENE_MENU;
                if (!history.isEmpty()) {
                    type = history.remove(history.size() - 1);
                }
                switchTo(type, null);
            }
        });
    }

    public KidsGameScene getCurrentScene() {
        return currentScene;
    }

    /**
     * The main menu, or null before it is first shown.
     */
    public MainMenuScene getMainMenu() {
        return mainMenu;
    }

    private void switchTo(SceneType type, PuzzleLevel level) {
        MainActivity activity = GameManager.getInstance().activity;
        KidsGameScene previous = currentScene;
        SceneType previousType = currentType;
        if (previous != null) {
            previous.unloadScene();
            previous.unloadResources();
        }
        KidsGameScene next;
        switch (type) {
            case SCENE_GAME_PUZZLE_PL:
                next = new PuzzleGameScene(level);
                break;
            case SCENE_CUSTOM_PUZZLES:
                next = new CustomPuzzlesScene();
                break;
            default:
                if (mainMenu == null) {
                    mainMenu = new MainMenuScene();
                }
                next = mainMenu;
                break;
        }
        currentScene = next;
        currentType = type;
        next.setSceneListener(this);
        next.loadScene();
        if (previousType == SceneType.SCENE_GAME_PUZZLE_PL) {
            activity.onGameEnd();
        }
        if (type == SceneType.SCENE_GAME_PUZZLE_PL) {
            activity.onGameStart();
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    /**
     * The scene has loaded its resources: it is built and shown, unless another scene was asked
     * for in the meantime.
     */
    @Override
    public void onResourcesLoaded(KidsGameScene scene) {
        if (scene == currentScene) {
            scene.createScene();
            GameManager.getInstance().activity.getEngine().setScene(scene);
        }
    }

    @Override
    public void onSceneCreated(KidsGameScene scene) {
    }

    @Override
    public void onSceneUnloaded(KidsGameScene scene) {
    }

    @Override
    public void onResourcesUnloaded(KidsGameScene scene) {
    }
}
