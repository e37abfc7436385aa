package com.evsavio.kidsgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.puzzle.GameRobot;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The board's rules on a 3 by 3 board of 100-unit cells at 50,50: where a dropped piece ends up,
 * which sound it makes, and when the puzzle is solved.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();
	private final Sound snap = new Sound(null);
	private final Sound wrong = new Sound(null);
	private final Piece[][] pieces = new Piece[3][3];

	@Before
	public void setUp() {
		robot = GameRobot.start();
	}

	private Board board(boolean previewMode) {
		SoundPair sounds = new SoundPair() {
			@Override
			public Sound getFirstSound() {
				return snap;
			}

			@Override
			public Sound getSecondSound() {
				return wrong;
			}
		};
		Board board = new Board(robot.activity, (KidsGameScene) robot.shown(), 50, 50, 300, 300, 3, 3,
				previewMode, sounds, robot.activity.getVertexBufferObjectManager());
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				float[] origin = board.cellPosition(row, col);
				pieces[row][col] = new Piece(col, row, origin[0], origin[1], 100, 100,
						robot.activity.getVertexBufferObjectManager());
			}
		}
		return board;
	}

	/** Lets the piece (or its group) go with the piece's corner at this board point, as the game scene does. */
	private void drop(Board board, int row, int col, float x, float y) {
		Piece piece = pieces[row][col];
		if (piece.isHeld()) {
			board.toSceneCoordinates(piece.getParent());
			piece.getParent().setPosition(50 + x - piece.getX(), 50 + y - piece.getY());
		} else {
			piece.setPosition(50 + x, 50 + y);
		}
		board.dropPiece(piece);
	}

	@Test
	public void aPieceSnapsHomeWithinFortyAndIsKeptInsideTheBoard() {
		Board board = board(true);
		drop(board, 0, 0, 24, 32);
		assertTrue(pieces[0][0].isAtOrigin());
		assertEquals(1, snap.getPlayCount());

		drop(board, 1, 1, 130, 130);
		assertTrue(pieces[1][1].isHeld());
		assertEquals(130, pieces[1][1].getParent().getX(), 0.001f);
		assertEquals(1, wrong.getPlayCount());

		// Half off the board, a piece is pushed back inside first, here onto its own cell.
		drop(board, 0, 2, 250, -30);
		drop(board, 2, 0, -60, 250);
		assertTrue(pieces[0][2].isAtOrigin() && pieces[2][0].isAtOrigin());
		assertEquals(3, snap.getPlayCount());
		assertEquals(1, wrong.getPlayCount());
	}

	@Test
	public void neighboursJoinOnlyInPreviewAndAJoinedGroupGoesHomeAsOne() {
		Board board = board(true);
		drop(board, 1, 1, 150, 150);
		// From its left and from above, each 11 and 5 off its place beside the waiting piece.
		drop(board, 1, 0, 60, 155);
		drop(board, 0, 1, 153, 46);
		IEntity group = pieces[1][1].getParent();
		assertSame(group, pieces[1][0].getParent());
		assertSame(group, pieces[0][1].getParent());
		assertEquals(-100, pieces[1][0].getX(), 0.001f);
		assertEquals(0, pieces[1][0].getY(), 0.001f);
		assertEquals(-100, pieces[0][1].getY(), 0.001f);
		assertEquals(2, snap.getPlayCount());
		// 50 off its place, a neighbour waits on its own.
		drop(board, 2, 1, 150, 200);
		assertNotSame(group, pieces[2][1].getParent());
		assertEquals(2, wrong.getPlayCount());

		drop(board, 1, 1, 103, 98);
		assertTrue(pieces[1][1].isAtOrigin() && pieces[1][0].isAtOrigin() && pieces[0][1].isAtOrigin());
		assertEquals(3, snap.getPlayCount());
		assertFalse(board.isSolved());
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (!pieces[row][col].isAtOrigin()) {
					drop(board, row, col, pieces[row][col].getOriginX(), pieces[row][col].getOriginY());
				}
			}
		}
		assertTrue(board.isSolved());

		Board plain = board(false);
		drop(plain, 1, 1, 150, 150);
		drop(plain, 1, 0, 60, 155);
		assertNotSame(pieces[1][1].getParent(), pieces[1][0].getParent());
		assertEquals(4, wrong.getPlayCount());
	}
}
