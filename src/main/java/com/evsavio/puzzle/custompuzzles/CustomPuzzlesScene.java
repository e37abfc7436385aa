/*
 * Shows the user's custom puzzles in a scrolling grid, after buttons for gallery, camera (only
 * when some app can capture images), trash and back. The constructor fills a LevelList with the
 * buttons and the puzzles read by CustomPuzzleLoader, and onCreateScene builds the background, the
 * LevelGridMenu and a HUD from it. Tapping a tile either runs a button's Action or opens the
 * puzzle. Selecting a puzzle tile through onMenuSelected lifts it into the HUD via
 * DragToHudRunnable, which stores its parent, position and scale in the saved fields. Dragging
 * moves it and lights its overlay over the trash, and releasing either asks for deletion or
 * restores it. onImageSelected appends a new puzzle and rebuilds the scene.
 */
package com.evsavio.puzzle.custompuzzles;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import com.evsavio.kidsgames.Action;
import com.evsavio.kidsgames.CallbackLevel;
import com.evsavio.kidsgames.GeometryUtils;
import com.evsavio.kidsgames.KidsGameScene;
import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.hud.EntityHud;
import com.evsavio.kidsgames.menu.LevelGridMenu;
import com.evsavio.kidsgames.menu.MenuActionListener;
import com.evsavio.kidsgames.menu.MenuLevel;
import com.evsavio.kidsgames.menu.MenuTouchListener;
import com.evsavio.puzzle.BasicDialogListener;
import com.evsavio.puzzle.GameManager;
import com.evsavio.puzzle.MainActivity;
import com.evsavio.puzzle.PuzzleLevel;
import com.evsavio.puzzle.SceneManager;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

public class CustomPuzzlesScene extends KidsGameScene implements
		MenuActionListener, MenuTouchListener, BasicDialogListener {

	private final static String tag = CustomPuzzlesScene.class.getSimpleName();

	/**
	 * Package-visible, like menu and hud, so the action and runnable classes in this package can
	 * reach the activity, scene manager, menu and HUD.
	 */
	MainActivity activity = GameManager.getInstance().activity;
	private final GameManager gameManager = GameManager.getInstance();
	SceneManager sceneManager = SceneManager.getInstance();

	/**
	 * Holds the buttons first and then the puzzles. The menu is built from it, and onImageSelected
	 * scans it for the highest ID.
	 */
	private LevelList levels;
	/**
	 * Kept so isOverTrash can find this button's tile in the menu.
	 */
	private CallbackLevel trashButton;

	LevelGridMenu menu;
	EntityHud hud;

	/**
	 * The tile waiting on the delete dialog. It is set in onRelease and taken and cleared by
	 * whichever dialog answer arrives.
	 */
	private MenuLevel pendingDeletePiece = null;

	// Whether any installed app can capture an image
	protected boolean canCaptureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		return activity.getPackageManager().queryIntentActivities(intent, 0)
				.size() > 0;
	}

	public CustomPuzzlesScene() {
		super(GameManager.getInstance().activity);

		levels = new LevelList(activity);

		Action galleryAction = new GalleryAction(this);
		// Buttons are added before puzzles, so they take the first grid slots.
		CallbackLevel gallerbutton = new CallbackLevel(10001,
				"custom/create_puzzle_gallery.png", galleryAction);
		gallerbutton.setLocked(false);
		levels.add(gallerbutton);

		if (canCaptureImage()) {
			Action cameraAction = new CameraAction(this);
			CallbackLevel cameraButton = new CallbackLevel(10002,
					"custom/create_puzzle_camera.png", cameraAction);
			cameraButton.setLocked(false);
			levels.add(cameraButton);
		}

		Action trashAction = new TrashAction(this);
		trashButton = new CallbackLevel(10003,
				"custom/custom_puzzles_trash_icon.png", trashAction);
		trashButton.setLocked(false);
		levels.add(trashButton);

		Action backAction = new BackAction(this);
		CallbackLevel backbutton = new CallbackLevel(10004,
				"custom/custom_puzzles_back_icon.png", backAction);
		backbutton.setLocked(false);
		levels.add(backbutton);

		List<PuzzleLevel> puzzles = CustomPuzzleLoader.loadCustomPuzzles(activity);
		for (PuzzleLevel puzzle : puzzles) {
			// Custom puzzles store image URIs rather than asset paths. Marking them as not using
			// assets makes the piece texture source open them through the content resolver.
			puzzle.setUsesAsset(false);
		}
		levels.addAll(puzzles);
	}

	@Override
	protected void onLoadResources() {
		// The tiles and the background are drawn with the menu textures.
		gameManager.loadTextures();
	}

	@Override
	public int getSceneType() {

		return SceneManager.SceneType.SCENE_CUSTOM_PUZZLES.ordinal();
	}

	@Override
	protected void onUnloadResources() {
		gameManager.unloadTextures();
	}

	@Override
	protected void onCreateScene() {
		Sprite background = new Sprite(0, 0, gameManager.resources.background,
				activity.getVertexBufferObjectManager());
		background.setScaleCenter(0, 0);
		Point size = activity.getScreenSize();
		// Scaling by the larger ratio fills the whole screen and lets the overflow run off the
		// edge. Example: an 800x480 image on a 1280x720 screen gives sx 1.6 and sy 1.5, so 1.6 is
		// used. The scale centre at 0,0 grows the image from the top-left corner.
		float sy = (float) size.y / background.getHeight();
		float sx = (float) size.x / background.getWidth();
		if (sy > sx) {
			background.setScale(sy);
		} else {
			background.setScale(sx);
		}
		attachChild(background);

		menu = new LevelGridMenu(activity, this, levels, gameManager,
				gameManager);

		// Routes press, drag and release on menu tiles to this scene's MenuTouchListener methods.
		menu.setTouchListener(this);
		menu.layout();
		menu.attachTo(this);

		// Create a hud for a draggable piece
		hud = new EntityHud();
		// The HUD is drawn on the camera rather than in the scene, so a tile moved into it is not
		// carried along when the menu scrolls.
		hud.createContainer();

		// Actually add it to the camera.
		activity.getCamera().setHUD(hud);

		// Front-to-back traversal gives the topmost area the touch first. Binding on down and move
		// keeps sending a drag to the tile it started on, even when the finger leaves that tile's
		// area.
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	@Override
	protected void onUnloadScene() {
		// Drops the HUD from the camera and empties the scene. onImageSelected relies on this
		// running before onCreateScene builds everything again.
		Camera cam = activity.getCamera();
		if (cam.hasHUD()) {
			cam.setHUD(null);
		}
		clearTouchAreas();
		detachChildren();
	}

	@Override
	public void onBackKeyPressed() {
		sceneManager.loadPreviousScene();
	}

	@Override
	public void onLevelSelected(LevelState level) {
		// Button entries run their Action; puzzle entries open the puzzle game scene with that
		// level.
		if (level instanceof CallbackLevel) {
			((CallbackLevel) level).trigger();
		} else if (level instanceof PuzzleLevel) {
			sceneManager.loadScene(SceneManager.SceneType.SCENE_GAME_PUZZLE_PL,
					(PuzzleLevel) level);
		}
	}

	@Override
	public void onMenuSelected(MenuLevel piece) {

		LevelState level = piece.getLevel();
		if (level instanceof PuzzleLevel) {
			// Reparenting is queued on the engine's update thread, so the scene graph is changed
			// between updates rather than during one.
			activity.runOnUpdateThread(new DragToHudRunnable(this, piece));
		}
	}

	/**
	 * The lifted piece lives in the HUD, so its position is converted from scene coordinates into
	 * the menu's local space. The trash tile's Y gets the scroll offset added so both positions
	 * are in the same space. The piece counts as over the trash when the distance between the two
	 * positions is at most half the trash tile's scaled width. Example: a 100-wide trash tile
	 * gives radius 50, so a distance of 40 is a hit and 60 a miss.
	 */
	private boolean isOverTrash(MenuLevel piece) {
		float sceneX = piece.getX();
		float sceneY = piece.getY();
		float[] localCoords = menu.convertSceneToLocalCoordinates(sceneX, sceneY);

		float pieceX = localCoords[0];
		float pieceY = localCoords[1];

		MenuLevel trashLevel = menu.findMenuLevel(trashButton);
		float trashCX = trashLevel.getX();
		float trashCY = trashLevel.getY() + menu.getScrollOffset();
		float dist = GeometryUtils.distance(pieceX, pieceY, trashCX, trashCY);
		float radius = trashLevel.getWidthScaled() / 2f;

		if (dist <= radius) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPress(MenuLevel piece, float X, float Y) {
	}

	@Override
	public void onDrag(MenuLevel piece, float X, float Y) {
		// X and Y are movement deltas, added to the current position.
		piece.setPosition(piece.getX() + X, piece.getY() + Y);

		Point size = activity.getScreenSize();
		// Dragging into the top tenth of the screen while the scroll offset is negative asks the
		// menu to scroll. Example: on a 720-high screen that band is Y below 72, using integer
		// division.
		if (piece.getY() < size.y / 10 && menu.getScrollOffset() < 0) {
			menu.scroll(false);
		}

		// The overlay marks that dropping the piece here would offer deletion.
		piece.setOverlayVisible(isOverTrash(piece));

	}

	@Override
	public void onRelease(MenuLevel piece, float X, float Y) {
		// A release on a tile that was never lifted, and so never highlighted, is ignored.
		if (piece == null || !piece.isHighlighted()) {
			return;
		}

		if (isOverTrash(piece)) {
			// The last delta is applied so the tile stays where it was dropped while the dialog is
			// shown.
			piece.setPosition(piece.getX() + X, piece.getY() + Y);
			pendingDeletePiece = piece;

			String tag = "remove_level_basic_dialog_fragment";
			// The answer comes back through onDialogPositiveClick or onDialogNegativeClick on this
			// scene.
			activity.showBasicDialog(this, R.string.delete_dialog, tag);
		} else {
			restorePiece(piece);
		}
	}

	/**
	 * Puts the piece back under its saved parent with its saved position and scale, then clears
	 * the saved state.
	 */
	private void restorePiece(MenuLevel piece) {
		piece.detachSelf();
		// While lifted, the tile was a touch area of the HUD, so it is moved back to the scene's
		// touch areas.
		hud.unregisterTouchArea(piece);
		registerTouchArea(piece);
		// Requires DragToHudRunnable to have run for this tile first, because only that runnable
		// sets savedParent.
		savedParent.attachChild(piece);
		piece.setPosition(savedX, savedY);
		piece.setScale(savedScale);
		piece.setHighlighted(false);
		piece.setOverlayVisible(false);
		savedX = 0;
		savedY = 0;
		savedScale = 0;
		savedParent = null;
	}

	/**
	 * Deletes the puzzle held over the trash: its tile, its level and its line in the data file.
	 * Called on the UI thread.
	 */
	@Override
	public void onDialogPositiveClick(String tag) {
		// The pending tile is taken and cleared on the UI thread. Only this captured copy is used
		// later on the update thread.
		final MenuLevel piece = pendingDeletePiece;
		pendingDeletePiece = null;
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The level number is the puzzle ID that starts its line in the data file, so the
				// line is removed before the tile and level are dropped.
				CustomPuzzleLoader.removeCustomPuzzle(activity, piece.getLevel().getLevel());
				piece.detachSelf();
				hud.unregisterTouchArea(piece);
				menu.removeShape(piece);
				levels.remove(piece.getLevel());
				savedX = 0;
				savedY = 0;
				savedScale = 0;
				savedParent = null;
			}
		});
	}

	/**
	 * Keeps the puzzle: its tile goes back where it was. Called on the UI thread.
	 */
	@Override
	public void onDialogNegativeClick(String tag) {
		final MenuLevel piece = pendingDeletePiece;
		pendingDeletePiece = null;
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				restorePiece(piece);
			}
		});
	}

	/**
	 * Turns a picked or captured image into a new 3x3 puzzle: a new line in the data file and a
	 * new tile.
	 */
	public void onImageSelected(final Uri uri) {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The buttons hold 10001 to 10004, so new IDs follow the highest one in the list.
				int ID = 0;
				for (LevelState level : levels) {
					ID = Math.max(ID, level.getLevel());
				}
				// Example: with buttons up to 10004 and puzzles 10005 and 10006, the new puzzle
				// gets 10007. Because the back and trash buttons are always in the list, the
				// lowest possible new ID is 10005.
				ID++;
				// The URI string is stored as the image path, which the piece texture source later
				// turns back into a Uri with Uri.parse. The grid is a fixed 3 by 3 with no
				// division fields.
				CustomPuzzleLoader.addCustomPuzzle(activity, ID, uri.toString(), 3, 3);
				PuzzleLevel puzzle = new PuzzleLevel(ID, 3, 3, uri.toString());
				puzzle.setUsesAsset(false);
				puzzle.setCompleted(false);
				puzzle.setLocked(false);
				levels.add(puzzle);
				// The menu is built again so it holds a tile for the new puzzle.
				onUnloadScene();
				onCreateScene();
			}
		});
	}

	/**
	 * Set by DragToHudRunnable when a tile is lifted and read by restorePiece to put it back. They
	 * are reset to zero and null after each restore or delete.
	 */
	float savedX = 0;
	float savedY = 0;
	float savedScale = 0;
	IEntity savedParent = null;
}
