/*
 * Starts the game in landscape and inspects the main menu's entity tree: tile layout, icons,
 * locks, badges, blocker squares and the header. Progress is seeded by writing the default shared
 * preferences before `GameRobot.start`, so the game reads them at start-up. The icon checks reach
 * into AndEngine's atlas with reflection and draw the icon source's decoration on a Robolectric
 * canvas that records lines. The tap test reads the tiles' private timers to see that leaving the
 * menu cancels them.
 */
package com.evsavio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.kidsgames.menu.MenuLevel;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.atlas.TextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The main menu as the player meets it: what the start shows, saved progress, and tapping tiles.
 * The game runs in landscape, as its manifest asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainMenuTest {
	/**
	 * Levels under the social blocker.
	 */
	private static final List<Integer> SOCIAL = Arrays.asList(9, 10, 11, 12);
	/**
	 * Levels under the premium blocker; with the social ones, 13 levels start blocked.
	 */
	private static final List<Integer> PREMIUM = Arrays.asList(18, 19, 20, 21, 22, 23, 28, 29, 30);

	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void startShowsThirtyTilesWithIconsLocksBlockersAndHeader() throws Exception {
		robot = GameRobot.start();
		assertTrue(robot.shown() instanceof MainMenuScene);
		assertEquals(30, robot.tiles().size());

		MenuLevel first = robot.tile(1);
		// The column step comes from tiles 1 and 2, the row step from tiles 1 and 6, since rows
		// hold 5 tiles. A step larger than the tile means gaps between them.
		float stepX = robot.tile(2).getX() - first.getX();
		float stepY = robot.tile(6).getY() - first.getY();
		assertTrue(stepX > first.getWidth() && stepY > first.getHeight());
		// Right edge of the fifth column, index 4.
		float gridRight = first.getX() + 4 * stepX + first.getWidth();
		assertTrue(gridRight <= robot.activity.getScreenSize().x);
		float gridBottom = 0;
		for (int n = 1; n <= 30; n++) {
			MenuLevel tile = robot.tile(n);
			// The grid snakes: even rows run left to right, odd rows right to left. For n = 6, row
			// = 1 and (n-1)%5 = 0, so column = 4 and level 6 sits under level 5. For n = 12, row =
			// 2 and column = 1.
			int row = (n - 1) / 5;
			int column = row % 2 == 0 ? (n - 1) % 5 : 4 - (n - 1) % 5;
			assertEquals("x of level " + n, first.getX() + column * stepX, tile.getX(), 0.01f);
			assertEquals("y of level " + n, first.getY() + row * stepY, tile.getY(), 0.01f);
			gridBottom = Math.max(gridBottom, tile.getY() + tile.getHeight());

			// The icon is the level's picture, decorated with a grid of its puzzle size.
			IBitmapTextureAtlasSource source = iconSource(tile);
			// For example, level 7 reads "gfx/animal/07.png".
			String asset = String.format("gfx/animal/%02d.png", n);
			// Mean colours allow comparing a decorated icon of another size with the plain asset,
			// within 3 per channel.
			int[] expected = averageColour(decodeAsset(asset));
			int[] icon = averageColour(source.onLoadBitmap(Bitmap.Config.ARGB_8888));
			for (int c = 0; c < 3; c++) {
				assertEquals(asset, expected[c], icon[c], 3);
			}
			// Levels 1 to 10 use 2 cells, 11 to 20 use 3 and 21 to 30 use 4. Level 13 gives 3 * 2
			// * (3 + 1) = 24 lines, and its puzzle has 9 pieces below.
			int cells = n <= 10 ? 2 : n <= 20 ? 3 : 4;
			assertEquals("grid lines of level " + n, 3 * 2 * (cells + 1), gridLines(source, source.getTextureWidth()));

			AnimatedSprite lock = lock(tile);
			if (n == 1) {
				assertFalse(tile.getLevel().isLocked());
				assertNull(lock);
			} else {
				assertTrue(tile.getLevel().isLocked());
				// Lock tile 1 marks the next level to unlock, tile 0 the rest.
				assertEquals("lock of level " + n, n == 2 ? 1 : 0, lock.getCurrentTileIndex());
			}
			assertEquals(n == 2, tile.getLevel().isNextToUnlock());
			assertEquals(SOCIAL.contains(n) || PREMIUM.contains(n), tile.getLevel().isBlocked());
		}

		List<BlockerRectangle> squares = squares();
		// One social and one premium square.
		assertEquals(2, squares.size());
		for (BlockerRectangle square : squares) {
			// Same parent as the tiles, so their x and y compare directly.
			assertSame(first.getParent(), square.getParent());
			List<Integer> covered = square.getBlocker().getType() == BlockerType.BLOCKER_SOCIAL ? SOCIAL : PREMIUM;
			for (MenuLevel tile : robot.tiles()) {
				// A tile counts as covered only when it lies wholly inside the square, and each
				// tile must be covered exactly when it is in that square's list.
				boolean inside = tile.getX() >= square.getX() && tile.getY() >= square.getY()
						&& tile.getX() + tile.getWidth() <= square.getX() + square.getWidth()
						&& tile.getY() + tile.getHeight() <= square.getY() + square.getHeight();
				assertEquals("level " + tile.getLevelNumber() + " under " + covered, covered.contains(tile.getLevelNumber()), inside);
			}
		}

		List<ScrollHeader> headers = GameRobot.find(robot.shown(), ScrollHeader.class);
		assertEquals(1, headers.size());
		ScrollHeader header = headers.get(0);
		assertSame(first.getParent(), header.getParent());
		// The header sits below the grid, within one row step of it.
		assertTrue(header.getY() >= gridBottom && header.getY() < gridBottom + stepY);
	}

	@Test
	public void savedProgressIsAppliedAtStart() {
		Context context = RuntimeEnvironment.getApplication();
		// Entries read ":level,award,…"; levels 1 to 8 are saved complete, and ":0" turns off
		// blocker 0, the social one.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.saved_completed_levels),
						":1,3,40:2,2,50:3,1,60:4,3,30:5,3,30:6,3,30:7,3,30:8,3,30")
				.putString(context.getString(R.string.saved_disabled_blockers), ":0")
				.commit();
		robot = GameRobot.start();

		for (int n = 1; n <= 30; n++) {
			MenuLevel tile = robot.tile(n);
			// With 8 levels done, level 9 is playable and every level from 10 on keeps its lock.
			assertEquals("level " + n, n > 9, tile.getLevel().isLocked());
			assertEquals("level " + n, PREMIUM.contains(n), tile.getLevel().isBlocked());
			assertEquals("level " + n, n <= 8, tile.getLevel().isCompleted());
			assertEquals("lock of level " + n, n > 9, lock(tile) != null);
		}
		assertTrue(robot.tile(10).getLevel().isNextToUnlock());
		assertEquals(1, lock(robot.tile(10)).getCurrentTileIndex());
		assertEquals(0, lock(robot.tile(13)).getCurrentTileIndex());

		// The badge tile index equals the saved award.
		assertEquals(3, badge(robot.tile(1)).getCurrentTileIndex());
		assertEquals(2, badge(robot.tile(2)).getCurrentTileIndex());
		assertEquals(1, badge(robot.tile(3)).getCurrentTileIndex());
		assertNull(badge(robot.tile(9)));

		List<BlockerRectangle> squares = squares();
		// The social square is gone, since its blocker was turned off.
		assertEquals(1, squares.size());
		assertEquals(BlockerType.BLOCKER_PREMIUM, squares.get(0).getBlocker().getType());
	}

	@Test
	public void tappingALockedTileDoesNothingAndAnUnlockedOneOpensItsPuzzle() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.saved_completed_levels), ":1:2:3:4:5:6:7:8")
				.commit();
		robot = GameRobot.start();
		MainMenuScene menu = (MainMenuScene) robot.shown();

		robot.tapTile(robot.tile(14));
		// Real time as well as ticks, so a scene change started on the tiles' timer threads would
		// have time to land.
		idle(600);
		assertSame(menu, robot.shown());
		assertSame(menu, SceneManager.getInstance().getCurrentScene());

		// Kept now, since `tiles()` reads the scene shown and that changes after the tap.
		List<MenuLevel> tiles = robot.tiles();
		// Level 13 is the next level past the social blocker; its puzzle is cut 3 by 3.
		robot.tapTile(robot.tile(13));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 5000);
		assertEquals(9, GameRobot.find(robot.shown(), Piece.class).size());

		// The menu left behind ends its tiles' timer threads.
		for (MenuLevel tile : tiles) {
			for (String name : new String[] {"clickTimer", "touchTimer"}) {
				// The timers are private fields, read by reflection.
				Field field = MenuLevel.class.getDeclaredField(name);
				field.setAccessible(true);
				// `Timer.schedule` throws `IllegalStateException` once the timer is cancelled. The
				// `fail` call's `AssertionError` is not caught by this handler, so a live timer
				// fails the test.
				try {
					((Timer) field.get(tile)).schedule(new TimerTask() {
						@Override
						public void run() {
						}
					}, 1000);
					fail(name + " of level " + tile.getLevelNumber() + " still runs");
				} catch (IllegalStateException cancelled) {
				}
			}
		}
	}

	/**
	 * Each 10 ms of real sleep advances the Looper by 16 ms, so Looper time runs ahead of the real
	 * time waited.
	 */
	private void idle(long realMillis) {
		long end = System.currentTimeMillis() + realMillis;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			robot.tick(16);
		}
	}

	private List<BlockerRectangle> squares() {
		List<BlockerRectangle> shown = new ArrayList<BlockerRectangle>();
		for (BlockerRectangle square : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			// A square that is detached, hidden or fully faded out does not count as shown.
			if (square.hasParent() && square.isVisible() && square.getAlpha() > 0) {
				shown.add(square);
			}
		}
		return shown;
	}

	/** The lock drawn on a tile, if any. */
	private static AnimatedSprite lock(MenuLevel tile) {
		List<AnimatedSprite> locks = GameRobot.find(tile, AnimatedSprite.class);
		// More than one `AnimatedSprite` on a tile fails the test.
		assertTrue(locks.size() <= 1);
		return locks.isEmpty() ? null : locks.get(0);
	}

	/** The award badge of a tile, if any. */
	private static TiledSprite badge(MenuLevel tile) {
		TiledSprite badge = null;
		for (TiledSprite sprite : GameRobot.find(tile, TiledSprite.class)) {
			// `AnimatedSprite` extends `TiledSprite`, so locks are skipped here, and a second
			// badge fails the test.
			if (!(sprite instanceof AnimatedSprite)) {
				assertNull(badge);
				badge = sprite;
			}
		}
		return badge;
	}

	/** The atlas source that fills the region of the tile's icon. */
	private static IBitmapTextureAtlasSource iconSource(MenuLevel tile) throws Exception {
		ITextureRegion region = tile.sprite.getTextureRegion();
		// The atlas keeps its sources in a private list. The icon's source is the one placed at
		// the region's texture position.
		Field field = TextureAtlas.class.getDeclaredField("mTextureAtlasSources");
		field.setAccessible(true);
		for (Object source : (List<?>) field.get(region.getTexture())) {
			IBitmapTextureAtlasSource bitmapSource = (IBitmapTextureAtlasSource) source;
			if (bitmapSource.getTextureX() == region.getTextureX() && bitmapSource.getTextureY() == region.getTextureY()) {
				return bitmapSource;
			}
		}
		throw new AssertionError("no source for " + region);
	}

	/** How many lines the source's decoration draws on an icon of this size. */
	private static int gridLines(IBitmapTextureAtlasSource source, int size) throws Exception {
		// Runs the source's own decoration on a blank square canvas; `ShadowCanvas` records each
		// line drawn.
		Method decorate = source.getClass().getDeclaredMethod("onDecorateBitmap", Canvas.class);
		decorate.setAccessible(true);
		Canvas canvas = new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
		decorate.invoke(source, canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(i);
			// The mark sits in the lower right corner.
			assertTrue(Math.min(line.startX, line.stopX) >= size * 0.6f && Math.max(line.startX, line.stopX) <= size);
			assertTrue(Math.min(line.startY, line.stopY) >= size * 0.6f && Math.max(line.startY, line.stopY) <= size);
		}
		// Every line has passed the corner check above.
		return drawn.getLinePaintHistoryCount();
	}

	private static Bitmap decodeAsset(String path) throws Exception {
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** The mean colour, to compare pictures of different sizes. */
	private static int[] averageColour(Bitmap bitmap) {
		// Sums are longs: at 255 per channel, an int would overflow past about 8.4 million pixels.
		long r = 0, g = 0, b = 0;
		int count = bitmap.getWidth() * bitmap.getHeight();
		int[] pixels = new int[count];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			// Shifts pick red, green and blue out of each ARGB pixel; alpha is left out.
			r += (pixel >> 16) & 0xff;
			g += (pixel >> 8) & 0xff;
			b += pixel & 0xff;
		}
		return new int[] {(int) (r / count), (int) (g / count), (int) (b / count)};
	}
}
