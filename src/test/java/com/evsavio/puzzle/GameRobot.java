package com.evsavio.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.kidsgames.menu.MenuLevel;
import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.games.Games;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import twitterserver.TwitterServer;

/**
 * Plays the game in its host as a person would: starts MainActivity through its lifecycle, lets
 * the engine tick on the main Looper, and touches the screen. Timers and AsyncTasks of the game run
 * on real threads, so waiting mixes real time with the Looper's clock.
 */
public class GameRobot {
	private static final List<GameRobot> running = new ArrayList<GameRobot>();

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	private GameRobot(ActivityController<MainActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the game and waits for its main menu. */
	public static GameRobot start() {
		try {
			TwitterServer.start();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		GameRobot robot = new GameRobot(Robolectric.buildActivity(MainActivity.class).setup());
		running.add(robot);
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene && !robot.tiles().isEmpty(), 10000);
		return robot;
	}

	/** Lets ms of game time pass, a frame at a time. */
	public void tick(long ms) {
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Ticks, and gives the game's own threads real time, until the condition holds. */
	public void waitFor(BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not get there in " + maxMillis + " ms");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			tick(16);
		}
	}

	/** The scene the engine shows. */
	public Scene shown() {
		return activity.getEngine().getScene();
	}

	public void touch(Scene scene, int action, float x, float y) {
		scene.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
	}

	/** A short tap at a point of the scene, as a finger does it. */
	public void tap(Scene scene, float x, float y) {
		touch(scene, TouchEvent.ACTION_DOWN, x, y);
		tick(60);
		touch(scene, TouchEvent.ACTION_UP, x, y);
		tick(16);
	}

	/** The centre of an entity of the given size, in scene coordinates. */
	public static float[] centre(IEntity entity, float width, float height) {
		return entity.convertLocalToSceneCoordinates(width / 2, height / 2);
	}

	public void tapTile(MenuLevel tile) {
		float[] c = centre(tile, tile.getWidth(), tile.getHeight());
		tap(shown(), c[0], c[1]);
	}

	/** The level tiles on screen, in the order they were attached. */
	public List<MenuLevel> tiles() {
		return find(shown(), MenuLevel.class);
	}

	public MenuLevel tile(int levelNumber) {
		for (MenuLevel tile : tiles()) {
			if (tile.getLevelNumber() == levelNumber) {
				return tile;
			}
		}
		return null;
	}

	public static <T> List<T> find(IEntity root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(IEntity entity, Class<T> type, List<T> found) {
		if (entity == null) {
			return;
		}
		if (type.isInstance(entity)) {
			found.add(type.cast(entity));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), type, found);
		}
	}

	/** What the screen shows, a line a thing. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		Scene scene = shown();
		out.append("scene: ").append(scene == null ? "none" : scene.getClass().getSimpleName()).append('\n');
		for (MenuLevel tile : tiles()) {
			LevelState level = tile.getLevel();
			out.append("  level ").append(tile.getLevelNumber()).append(':')
					.append(level.isLocked() ? " locked" : " unlocked")
					.append(level.isBlocked() ? ", blocked" : "")
					.append(level.isCompleted() ? ", completed (award " + level.getAward() + ")" : "")
					.append(level.isNextToUnlock() ? ", next to unlock" : "")
					.append('\n');
		}
		for (BlockerRectangle blocker : find(scene, BlockerRectangle.class)) {
			if (blocker.isVisible() && blocker.hasParent()) {
				out.append("  ").append(blocker.getBlocker().getType()).append(" blocker square over levels");
				for (LevelState level : blocker.getBlocker().getBlockedLevels()) {
					out.append(' ').append(level.getLevel());
				}
				out.append('\n');
			}
		}
		return out.toString();
	}

	public void finish() {
		running.remove(this);
		controller.pause().stop().destroy();
	}

	/** A test class's rule: each test starts with the stand-ins' servers empty and ends with its games finished. */
	public static class Cleanup extends ExternalResource {
		@Override
		protected void before() {
			AppStateManager.states.clear();
			Games.Achievements.steps.clear();
			Games.Achievements.unlocked.clear();
			Session.setActiveSession(null);
			Request.posts.clear();
		}

		@Override
		protected void after() {
			while (!running.isEmpty()) {
				running.get(0).finish();
			}
		}
	}
}
