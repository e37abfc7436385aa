package com.evsavio.puzzle;

import android.graphics.Point;
import android.graphics.RectF;

import com.evsavio.kidsgames.Board;
import com.evsavio.kidsgames.KidsGameScene;
import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.kidsgames.zoom.ZoomView;
import com.evsavio.particles.ParticleEffectFactory;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * The puzzle itself: one piece per tile of the level image, scattered beside a board with the
 * image's aspect. A piece dropped on the board goes to dropPiece; anywhere else it goes back to
 * where it was picked up. Once the board is solved the level is completed, a celebration runs and
 * the menu comes back.
 */
public class PuzzleGameScene extends KidsGameScene {
	private static final float MARGIN = 20f;
	// Every finished puzzle earns the top award, as saves without an award assume.
	private static final int AWARD = 3;
	private static final float RETURN_DELAY = 4f;

	private final PuzzleLevel level;
	private final MainActivity activity = GameManager.getInstance().activity;
	private final GameManager game = GameManager.getInstance();
	private final Random random = new Random();

	private Board board;
	private HUD hud;
	private final ArrayList<Piece> pieces = new ArrayList<Piece>();

	// The piece, or the group of the piece, being dragged; null when nothing is held.
	private IEntity dragged;
	private float startX, startY;
	private float lastX, lastY;

	public PuzzleGameScene(PuzzleLevel level) {
		super(GameManager.getInstance().activity);
		this.level = level;
	}

	@Override
	protected void onLoadResources() {
		level.loadTextures(activity);
	}

	@Override
	public int getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_PUZZLE_PL.ordinal();
	}

	/**
	 * The step that runs after the scene is left: it frees the level's textures.
	 */
	@Override
	protected void onUnloadResources() {
		level.release();
	}

	/**
	 * The step that runs once the textures are loaded: it builds the board and the pieces.
	 */
	@Override
	protected void onCreateScene() {
		VertexBufferObjectManager vbom = activity.getVertexBufferObjectManager();
		setBackground(new Background(new Color(0.4f, 0.6f, 0.8f, 1f)));
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// The board takes 60% of the longer side and the pieces wait in the rest.
		Point size = activity.getScreenSize();
		boolean wide = size.x >= size.y;
		float trayLeft = wide ? size.x * 0.6f : 0;
		float trayTop = wide ? 0 : size.y * 0.6f;
		float boxW = (wide ? trayLeft : size.x) - 2 * MARGIN;
		float boxH = (wide ? size.y : trayTop) - 2 * MARGIN;
		float boardW = Math.min(boxW, boxH * level.getAspectRatio());
		float boardH = boardW / level.getAspectRatio();
		float boardX = MARGIN + (boxW - boardW) / 2;
		float boardY = MARGIN + (boxH - boardH) / 2;
		board = new Board(activity, this, boardX, boardY, boardW, boardH, level.getRows(),
				level.getColumns(), true, game, vbom);
		attachChild(board);

		// Loose pieces get the scale the board gives them, so they keep their size when dropped.
		float scale = board.getCellWidth() / level.getCellWidth();
		for (int row = 0; row < level.getRows(); row++) {
			for (int col = 0; col < level.getColumns(); col++) {
				float[] origin = board.cellPosition(row, col);
				Piece piece = new Piece(col, row, origin[0], origin[1], level.getCellWidth(),
						level.getCellHeight(), vbom) {
					@Override
					public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
						return onPieceTouched(this, event);
					}
				};
				TiledSprite tile = new TiledSprite(0, 0, level.getTiledRegion(), vbom);
				tile.setCurrentTileIndex(level.toIndex(row, col));
				piece.attachChild(tile);
				piece.setScale(scale);
				float x = trayLeft + MARGIN + random.nextFloat()
						* Math.max(0, size.x - trayLeft - 2 * MARGIN - piece.getWidthScaled());
				float y = trayTop + MARGIN + random.nextFloat()
						* Math.max(0, size.y - trayTop - 2 * MARGIN - piece.getHeightScaled());
				piece.setPosition(x, y);
				attachChild(piece);
				registerTouchArea(piece);
				pieces.add(piece);
			}
		}

		// The finished picture lies over the board until it hides itself.
		hud = new HUD();
		RectF imageRect = new RectF(0, 0, level.getTextureWidth(), level.getTextureHeight());
		hud.attachChild(new ZoomView(activity, imageRect, level.getTextureRegion(), boardX, boardY,
				boardW, boardH));
		activity.getCamera().setHUD(hud);
	}

	private boolean onPieceTouched(Piece piece, TouchEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case TouchEvent.ACTION_DOWN:
				// A held piece moves with its whole group.
				dragged = piece.isHeld() ? piece.getParent() : piece;
				if (dragged.getParent() != this) {
					board.toSceneCoordinates(dragged);
				} else {
					dragged.detachSelf();
				}
				attachChild(dragged);
				// The last registered area is the first to be hit, as the last attached is drawn on top.
				for (Piece p : pieces) {
					if (p == dragged || p.getParent() == dragged) {
						unregisterTouchArea(p);
						registerTouchArea(p);
					}
				}
				startX = dragged.getX();
				startY = dragged.getY();
				break;
			case TouchEvent.ACTION_MOVE:
				if (dragged == null) {
					return false;
				}
				dragged.setPosition(dragged.getX() + x - lastX, dragged.getY() + y - lastY);
				break;
			case TouchEvent.ACTION_UP:
				if (dragged == null) {
					return false;
				}
				// The piece is what is dropped, wherever the finger holds it.
				float[] centre = piece.convertLocalToSceneCoordinates(piece.getWidth() / 2, piece.getHeight() / 2);
				boolean onBoard = board.contains(centre[0], centre[1]);
				if (!onBoard) {
					dragged.setPosition(startX, startY);
				}
				// A group always came from the board, so it goes back there.
				if (onBoard || piece.isHeld()) {
					board.dropPiece(piece);
					if (board.isSolved()) {
						complete();
					}
				}
				dragged = null;
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void complete() {
		// The scene is new for each game, so its clock counts the time spent on this puzzle.
		int seconds = (int) getSecondsElapsedTotal();
		level.setCompletedNow(AWARD, seconds, false);

		Point size = activity.getScreenSize();
		new ParticleEffectFactory(activity).addParticleEffect(this, game.getParticleRegion(),
				1f, 0.5f, 0, -40, size.x, 10, 10, 20, 60, -10, 10, 60, 120, 0, 0, 10, 20, 0, 360,
				RETURN_DELAY + 1, 2f, 0, 12, 10, 30, size.y - MARGIN);

		registerUpdateHandler(new IUpdateHandler() {
			private float elapsed = 0;
			private boolean done = false;

			@Override
			public void onUpdate(float secondsElapsed) {
				elapsed += secondsElapsed;
				if (!done && elapsed > RETURN_DELAY) {
					done = true;
					SceneManager.getInstance().showScene(SceneManager.SceneType.SCENE_MENU, null);
				}
			}

			@Override
			public void reset() {
			}
		});
	}

	@Override
	protected void onUnloadScene() {
		Camera camera = activity.getCamera();
		if (camera.getHUD() == hud) {
			camera.setHUD(null);
		}
		clearTouchAreas();
		clearUpdateHandlers();
		detachChildren();
		pieces.clear();
		dragged = null;
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().showScene(SceneManager.SceneType.SCENE_MENU, null);
	}
}
