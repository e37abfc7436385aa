/*
 * Drives the puzzle game through a GameRobot in landscape: each test starts the game, opens a
 * level tile from the menu with open(), then plays it with touch sequences built by the drag
 * helpers. open() sets the shared scene and board fields, so it must run before loose, top,
 * dragTo, drag or shownPoint. Drags grab the point shownPoint finds, so the touch reaches the
 * intended piece rather than one drawn over it. The tests check how a level is cut and laid out,
 * snap and wrong sounds, joined neighbours, saving and unlocking on completion, and leaving with
 * the back key.
 */
package com.evsavio.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.evsavio.kidsgames.Board;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.kidsgames.zoom.ZoomView;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.ITexture;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Playing a puzzle by touch: opening a level from the menu, dragging its pieces onto the board,
 * finishing it, and leaving with the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PuzzleGameSceneTest {
	/**
	 * Set by each test; the solving test finishes it and starts a new one to read the saved state
	 * back.
	 */
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();
	/**
	 * Both are set by open() and point at the level last opened.
	 */
	private PuzzleGameScene scene;
	private Board board;

	@Test
	public void openingALevelCutsThePictureBesideABoardOfItsShape() {
		robot = GameRobot.start();
		PuzzleLevel level = (PuzzleLevel) robot.tile(1).getLevel();
		open(1);

		List<Piece> pieces = GameRobot.find(scene, Piece.class);
		// One piece per tile of the level's tiled region, rows times columns in all.
		assertEquals(level.getRows() * level.getColumns(), pieces.size());
		assertEquals(pieces.size(), level.getTiledRegion().getTileCount());
		assertEquals(level.getAspectRatio(), board.getWidth() / board.getHeight(), 0.01f);
		List<Integer> tilesShown = new ArrayList<Integer>();
		for (Piece piece : pieces) {
			TiledSprite tile = GameRobot.find(piece, TiledSprite.class).get(0);
			assertSame(level.getTiledRegion(), tile.getTextureRegion());
			// Each piece shows the tile toIndex gives for its own row and column, so the tiles
			// shown are all different (checked below).
			assertEquals(level.toIndex(piece.getRow(), piece.getColumn()), tile.getCurrentTileIndex());
			tilesShown.add(tile.getCurrentTileIndex());
			// A cell's size, lying beside the board.
			assertEquals(board.getCellWidth(), piece.getWidthScaled(), 0.01f);
			// Beside means wholly right of the board or wholly below it.
			assertTrue(piece.getX() >= board.getX() + board.getWidth() || piece.getY() >= board.getY() + board.getHeight());
		}
		assertEquals(pieces.size(), new HashSet<Integer>(tilesShown).size());

		// The zoom view on the HUD is still visible 4500 ms after opening but hidden by 5500 ms.
		ZoomView zoom = GameRobot.find(robot.activity.getCamera().getHUD(), ZoomView.class).get(0);
		assertTrue(zoom.isVisible());
		robot.tick(4500);
		assertTrue(zoom.isVisible());
		robot.tick(1000);
		assertFalse(zoom.isVisible());
	}

	@Test
	public void piecesSnapHomeWaitJoinAndComeBackFromOffTheBoard() {
		robot = GameRobot.start();
		open(1);
		Sound snap = GameManager.getInstance().getFirstSound();
		Sound wrong = GameManager.getInstance().getSecondSound();
		int snaps = snap.getPlayCount();
		int wrongs = wrong.getPlayCount();
		// Level 1 has two columns, so this is half the board: an x of 0 becomes W/2 and W/2
		// becomes 0 in freeX - x.
		float freeX = board.getWidth() - board.getCellWidth();
		// Room for a corner on the board: the board less a cell (level 1 is cut 2 by 2).
		float freeY = board.getHeight() / 2;

		// Let go 20 from its cell, a piece goes home and stays there when touched again.
		Piece home = top();
		// The 12 and 16 point inwards, so the drop stays on the board, and sqrt(12² + 16²) = 20.
		dragTo(home, home.getOriginX() + (home.getOriginX() == 0 ? 12 : -12),
				home.getOriginY() + (home.getOriginY() == 0 ? 16 : -16));
		assertTrue(home.isAtOrigin());
		assertEquals(snaps + 1, snap.getPlayCount());
		// A 30, 30 move (about 42 across) from the centre of a piece already home leaves it home.
		float[] c = GameRobot.centre(home, home.getWidth(), home.getHeight());
		robot.touch(scene, TouchEvent.ACTION_DOWN, c[0], c[1]);
		robot.touch(scene, TouchEvent.ACTION_MOVE, c[0] + 30, c[1] + 30);
		robot.touch(scene, TouchEvent.ACTION_UP, c[0] + 30, c[1] + 30);
		assertTrue(home.isAtOrigin());

		// Elsewhere on the board a piece waits, one cell off its own place.
		Piece waiting = top();
		Piece joining = null;
		// Keeps the last loose piece one row or one column from waiting; of its two neighbours in
		// a 2 by 2 cut at most one is home, so one is found.
		for (Piece p : loose()) {
			if (Math.abs(p.getRow() - waiting.getRow()) + Math.abs(p.getColumn() - waiting.getColumn()) == 1) {
				joining = p;
			}
		}
		boolean sideBySide = joining.getRow() == waiting.getRow();
		// The pair is moved one cell across the line that joins them, so neither lands home: same
		// row, so y swaps halves, e.g. 0 to H/2; same column, so x swaps 0 and W/2.
		float waitX = sideBySide ? waiting.getOriginX() : freeX - waiting.getOriginX();
		float waitY = sideBySide ? freeY - waiting.getOriginY() : waiting.getOriginY();
		dragTo(waiting, waitX, waitY);
		assertFalse(waiting.isAtOrigin());
		// Left on the board, the piece hangs three levels under it.
		assertSame(board, waiting.getParent().getParent().getParent());
		assertEquals(wrongs + 1, wrong.getPlayCount());
		assertEquals(snaps + 1, snap.getPlayCount());

		// Its neighbour let go beside it joins it, and the two move home as one.
		dragTo(joining, waitX + joining.getOriginX() - waiting.getOriginX(),
				waitY + joining.getOriginY() - waiting.getOriginY());
		assertSame(waiting.getParent(), joining.getParent());
		assertEquals(snaps + 2, snap.getPlayCount());
		// Dragging one piece of the group takes both home, with one snap sound.
		dragTo(joining, joining.getOriginX(), joining.getOriginY());
		assertTrue(waiting.isAtOrigin() && joining.isAtOrigin());
		assertEquals(snaps + 3, snap.getPlayCount());
		assertEquals(wrongs + 1, wrong.getPlayCount());

		// Let go off the board, the last piece goes back where it lay.
		Piece last = top();
		float x = last.getX();
		float y = last.getY();
		// Five below the board's bottom edge, in scene coordinates.
		float[] below = board.convertLocalToSceneCoordinates(0, board.getHeight() + 5);
		drag(last, below[0], below[1]);
		assertSame(scene, last.getParent());
		assertEquals(x, last.getX(), 0.001f);
		assertEquals(y, last.getY(), 0.001f);
		// The last piece is still off the board.
		assertFalse(board.isSolved());
		assertEquals(snaps + 3, snap.getPlayCount());
		assertEquals(wrongs + 1, wrong.getPlayCount());
	}

	@Test
	public void aPieceHeldByItsEdgeSnapsHomeWithTheFingerPastTheBoard() {
		robot = GameRobot.start();
		open(1);
		Piece right = null;
		// Row 0, column 1: the top-right cell of the 2 by 2 cut.
		for (Piece p : loose()) {
			right = p.getRow() == 0 && p.getColumn() == 1 ? p : right;
		}
		// Touched once, the piece lies over the others and stays where it was.
		float[] shown = shownPoint(right);
		robot.touch(scene, TouchEvent.ACTION_DOWN, shown[0], shown[1]);
		robot.touch(scene, TouchEvent.ACTION_UP, shown[0], shown[1]);
		assertSame(scene, right.getParent());

		// Held at 96% of its width and let go 10 right of its cell, the finger is past the board's edge.
		float[] grab = right.convertLocalToSceneCoordinates(right.getWidth() * 0.96f, right.getHeight() / 2);
		// The finger ends 96% of a piece width plus 10 right of the cell's left edge, which for
		// the right-hand column is past the board.
		float[] to = board.convertLocalToSceneCoordinates(right.getOriginX() + 10, right.getOriginY());
		float[] finger = drag(right, grab, to[0], to[1]);
		assertFalse(board.contains(finger[0], finger[1]));
		// The piece still snaps, however far past the board the finger is.
		assertTrue(right.isAtOrigin());
	}

	@Test
	public void solvingCompletesTheLevelAndUnlocksTheNextOneForGood() {
		Context context = RuntimeEnvironment.getApplication();
		// Seven entries in the form this test later finds for level 8, where ":8,3," matches the
		// award of 3.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.saved_completed_levels),
						":1,3,30:2,3,30:3,3,30:4,3,30:5,3,30:6,3,30:7,3,30")
				.commit();
		robot = GameRobot.start();
		LevelState eight = robot.tile(8).getLevel();
		LevelState nine = robot.tile(9).getLevel();
		LevelState thirteen = robot.tile(13).getLevel();
		assertTrue(thirteen.isLocked());
		open(8);
		// Each drop home moves the piece off the scene onto the board, so loose() shrinks by one
		// each pass.
		while (!loose().isEmpty()) {
			Piece piece = top();
			dragTo(piece, piece.getOriginX(), piece.getOriginY());
		}

		assertTrue(board.isSolved());
		assertTrue(eight.isCompleted());
		assertEquals(3, eight.getAward());
		assertFalse(thirteen.isLocked());
		assertTrue(nine.isLocked());
		String saved = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.saved_completed_levels), "");
		assertTrue(saved, saved.contains(":8,3,"));
		// The seven seeded levels plus level 8.
		assertEquals(8, robot.activity.saveManager.getData().getCompletedLevels());
		robot.tick(1000);
		// The particles are running within 1000 ms of the last piece going home.
		SpriteParticleSystem particles = GameRobot.find(scene, SpriteParticleSystem.class).get(0);
		assertFalse(particles.getParticles().isEmpty());

		// The game goes back to the menu by itself.
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 6000);
		TiledSprite badge = null;
		for (TiledSprite sprite : GameRobot.find(robot.tile(8), TiledSprite.class)) {
			// AnimatedSprite extends TiledSprite, so this keeps the last plain TiledSprite on the
			// tile.
			badge = sprite instanceof AnimatedSprite ? badge : sprite;
		}
		assertSame(GameManager.getInstance().getStarTiles().tiledRegion, badge.getTextureRegion());
		// Tile index 3, the same as the award.
		assertEquals(3, badge.getCurrentTileIndex());
		assertTrue(GameRobot.find(robot.tile(13), AnimatedSprite.class).get(0).isAnimationRunning());

		// A fresh start reads back only what was saved.
		robot.finish();
		robot = GameRobot.start();
		for (int n : new int[] {1, 8, 9, 13, 14}) {
			LevelState level = robot.tile(n).getLevel();
			assertEquals("level " + n, n <= 8, level.isCompleted());
			// Level 13 stays open and 9 and 14 stay locked.
			assertEquals("level " + n, n == 9 || n == 14, level.isLocked());
		}
		assertEquals(8, robot.activity.saveManager.getData().getCompletedLevels());
	}

	@Test
	public void backKeyLeavesForTheMenuAndFreesTheLevel() {
		robot = GameRobot.start();
		MainMenuScene menu = (MainMenuScene) robot.shown();
		PuzzleLevel level = (PuzzleLevel) robot.tile(1).getLevel();
		open(1);
		ITexture texture = level.getTiledRegion().getTexture();
		assertTrue(texture.isLoadedToHardware());

		// A full press, down then up.
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The menu rebuilds its tiles before the level's texture is unloaded.
		robot.waitFor(() -> robot.shown() == menu && !robot.tiles().isEmpty(), 5000);
		robot.waitFor(() -> !texture.isLoadedToHardware(), 5000);
		assertSame(menu, SceneManager.getInstance().getCurrentScene());
		assertNull(robot.activity.getCamera().getHUD());
		assertFalse(level.isCompleted());

		// The freed level opens again.
		open(1);
		assertTrue(level.getTiledRegion().getTexture().isLoadedToHardware());
		// Four pieces, the 2 by 2 cut of level 1.
		assertEquals(4, GameRobot.find(scene, Piece.class).size());
	}

	private void open(int levelNumber) {
		robot.tapTile(robot.tile(levelNumber));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 5000);
		scene = (PuzzleGameScene) robot.shown();
		// The first Board under the scene.
		board = GameRobot.find(scene, Board.class).get(0);
	}

	/** The pieces not yet on the board, in the order they are drawn. */
	private List<Piece> loose() {
		List<Piece> loose = new ArrayList<Piece>();
		for (Piece piece : GameRobot.find(scene, Piece.class)) {
			// Pieces on the board hang under it, not under the scene.
			if (piece.getParent() == scene) {
				loose.add(piece);
			}
		}
		return loose;
	}

	private Piece top() {
		List<Piece> loose = loose();
		// The last one found is drawn over the rest; with none loose, get(-1) throws.
		return loose.get(loose.size() - 1);
	}

	/** Drags the piece (by a part of it that shows) so that its corner lands on this board point. */
	private void dragTo(Piece piece, float boardX, float boardY) {
		// Turns the board point into scene coordinates, which drag takes.
		float[] to = board.convertLocalToSceneCoordinates(boardX, boardY);
		drag(piece, to[0], to[1]);
	}

	private void drag(Piece piece, float sceneX, float sceneY) {
		drag(piece, shownPoint(piece), sceneX, sceneY);
	}

	/** Drags the piece held at this scene point; returns where the finger lets go. */
	private float[] drag(Piece piece, float[] grab, float sceneX, float sceneY) {
		// The piece's corner in scene coordinates. The finger moves by the same dx, dy, so it
		// keeps its hold on the piece; e.g. corner (100,50), target (160,90), grab (120,70) ends
		// at (180,110).
		float[] corner = piece.convertLocalToSceneCoordinates(0, 0);
		float dx = sceneX - corner[0];
		float dy = sceneY - corner[1];
		robot.touch(scene, TouchEvent.ACTION_DOWN, grab[0], grab[1]);
		// The engine gets a 16 ms frame after the touch goes down and again after the halfway
		// move.
		robot.tick(16);
		robot.touch(scene, TouchEvent.ACTION_MOVE, grab[0] + dx / 2, grab[1] + dy / 2);
		robot.tick(16);
		robot.touch(scene, TouchEvent.ACTION_MOVE, grab[0] + dx, grab[1] + dy);
		// Let go where the last move ended.
		robot.touch(scene, TouchEvent.ACTION_UP, grab[0] + dx, grab[1] + dy);
		robot.tick(16);
		return new float[] {grab[0] + dx, grab[1] + dy};
	}

	/** A point of the piece that no piece drawn over it covers, where a player would touch it. */
	private float[] shownPoint(Piece piece) {
		List<Piece> drawn = GameRobot.find(scene, Piece.class);
		// Pieces after this one in find order are drawn over it.
		List<Piece> over = drawn.subList(drawn.indexOf(piece) + 1, drawn.size());
		// Tries a 99 by 99 grid from 1% to 99% of the piece, row by row, and returns the first
		// point no later piece contains.
		for (int j = 1; j < 100; j++) {
			for (int i = 1; i < 100; i++) {
				float[] point = piece.convertLocalToSceneCoordinates(piece.getWidth() * i / 100, piece.getHeight() * j / 100);
				boolean covered = false;
				for (Piece other : over) {
					covered |= other.contains(point[0], point[1]);
				}
				if (!covered) {
					return point;
				}
			}
		}
		fail("piece " + piece.getRow() + "," + piece.getColumn() + " is hidden");
		// Never reached; fail throws.
		return null;
	}
}
