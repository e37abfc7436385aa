package com.evsavio.puzzle.custompuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.evsavio.kidsgames.menu.MenuLevel;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.MainMenuScene;
import com.evsavio.puzzle.PuzzleGameScene;
import com.evsavio.puzzle.PuzzleLevel;
import com.evsavio.puzzle.animal.baby.kids.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.TextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The custom puzzles menu as the player meets it: opened from the header, a puzzle made from a
 * picked or captured photo, played, and deleted by dragging it onto the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPuzzlesTest {
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00;

	GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void opensFromTheHeaderWithItsButtonsAndSavedPuzzles() throws Exception {
		File red = png("red.png", RED, 40, 40);
		File blue = png("blue.png", BLUE, 40, 40);
		saveList("1;" + Uri.fromFile(red) + ";3;3\n2;" + Uri.fromFile(blue) + ";3;3\n");
		robot = GameRobot.start();
		installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);

		open();
		assertEquals(List.of(10001, 10002, 10003, 10004, 1, 2), levelNumbers());
		// Laid out: each tile has a slot of its own on the screen.
		Set<String> slots = new HashSet<String>();
		for (MenuLevel tile : robot.tiles()) {
			float[] c = centre(tile);
			assertTrue(c[0] > 0 && c[0] < robot.activity.getScreenSize().x && c[1] > 0);
			slots.add(c[0] + "," + c[1]);
		}
		assertEquals(6, slots.size());
		assertEquals(RED, iconColour(robot.tile(1)));
		assertEquals(BLUE, iconColour(robot.tile(2)));

		robot.tapTile(robot.tile(10004));
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 5000);
		open();
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 5000);
	}

	@Test
	public void aPickedOrCapturedPhotoBecomesANewPuzzle() throws Exception {
		robot = GameRobot.start();
		installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
		installApp("com.android.camera.action.CROP", "image/*");
		open();
		assertEquals(List.of(10001, 10002, 10003, 10004), levelNumbers());

		// Gallery: the picker returns a photo without cropping it, so the crop app gets a copy.
		robot.tapTile(robot.tile(10001));
		IntentForResult pick = nextStarted();
		assertEquals(1000, pick.requestCode);
		Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		File photo = png("photo.png", RED, 60, 40);
		// The game is stopped while the picker is up, and the result comes before it resumes.
		robot.controller.pause().stop();
		robot.controller.restart();
		shadowOf(robot.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		robot.controller.resume();
		IntentForResult crop = nextStarted();
		assertEquals(1002, crop.requestCode);
		assertTrue(new File(crop.intent.getData().getPath()).exists());
		cropTo(crop, GREEN);
		robot.waitFor(() -> robot.tile(10005) != null, 5000);
		assertEquals(List.of(10001, 10002, 10003, 10004, 10005), levelNumbers());
		assertEquals(GREEN, iconColour(robot.tile(10005)));
		List<String> lines = savedLines();
		assertEquals(1, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches("10005;file:.*/IMG_[0-9_]+\\.jpg;3;3"));

		// Camera: the photo taken goes to the crop too.
		robot.tapTile(robot.tile(10002));
		IntentForResult capture = nextStarted();
		assertEquals(1001, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(output.getPath()), RED, 80, 60);
		shadowOf(robot.activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		crop = nextStarted();
		assertEquals(1002, crop.requestCode);
		assertEquals(output, crop.intent.getData());
		cropTo(crop, BLUE);
		robot.waitFor(() -> robot.tile(10006) != null, 5000);
		assertEquals(BLUE, iconColour(robot.tile(10006)));
		assertEquals(2, savedLines().size());

		// A pick given up adds nothing.
		robot.tapTile(robot.tile(10001));
		pick = nextStarted();
		shadowOf(robot.activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		robot.tick(500);
		assertNull(shadowOf(robot.activity).getNextStartedActivityForResult());
		assertEquals(List.of(10001, 10002, 10003, 10004, 10005, 10006), levelNumbers());
		assertEquals(2, savedLines().size());
	}

	/** The crop app writes its square to the file it was given and answers OK. */
	void cropTo(IntentForResult crop, int argb) throws IOException {
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(output.getPath()), argb, 50, 50);
		shadowOf(robot.activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	IntentForResult nextStarted() {
		robot.waitFor(() -> shadowOf(robot.activity).peekNextStartedActivityForResult() != null, 5000);
		return shadowOf(robot.activity).getNextStartedActivityForResult();
	}

	static List<String> savedLines() throws IOException {
		File file = RuntimeEnvironment.getApplication().getFileStreamPath("custom_puzzles_list.dat");
		if (!file.exists()) {
			return new ArrayList<String>();
		}
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void aCustomPuzzleOpensTheGameWithItsOwnPicture() throws Exception {
		File photo = png("photo.png", RED, 90, 60);
		saveList("1;" + Uri.fromFile(photo) + ";3;3\n");
		robot = GameRobot.start();
		open();
		// No app can take a photo here, so there is no camera button.
		assertEquals(List.of(10001, 10003, 10004, 1), levelNumbers());

		PuzzleLevel level = (PuzzleLevel) robot.tile(1).getLevel();
		robot.tapTile(robot.tile(1));
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 5000);
		assertFalse(level.isUsesAsset());
		assertEquals(90, level.getTextureWidth(), 0);
		assertEquals(60, level.getTextureHeight(), 0);
		assertEquals(30, level.getCellWidth(), 0);
		assertEquals(20, level.getCellHeight(), 0);
		assertEquals(RED, colour(level.getTextureRegion()));
		assertEquals(9, GameRobot.find(robot.shown(), Piece.class).size());
	}

	@Test
	public void aPuzzleDraggedOntoTheTrashIsDeletedOnlyWhenConfirmed() throws Exception {
		saveList("1;" + Uri.fromFile(png("red.png", RED, 40, 40)) + ";3;3\n"
				+ "2;" + Uri.fromFile(png("blue.png", BLUE, 40, 40)) + ";3;3\n");
		robot = GameRobot.start();
		open();
		MenuLevel trash = robot.tile(10003);
		robot.tapTile(trash);
		robot.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
		assertEquals(robot.activity.getString(R.string.trash_instructions), ShadowToast.getTextOfLatestToast());

		// Dropped away from the trash, a puzzle goes back without a question.
		MenuLevel blue = robot.tile(2);
		float x = blue.getX(), y = blue.getY(), scale = blue.getScaleX();
		IEntity parent = blue.getParent();
		float[] from = centre(blue);
		lift(blue, from);
		drag(from, new float[] {from[0] - 30, from[1] + 40});
		float[] moved = centre(blue);
		assertTrue(moved[0] < from[0] - 20 && moved[1] > from[1] + 25);
		assertFalse(overlay(blue).isVisible());
		screen(TouchEvent.ACTION_UP, from[0] - 30, from[1] + 40);
		robot.tick(100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertBack(blue, parent, x, y, scale);

		// Over the trash it turns red, and letting go asks first; no keeps it.
		MenuLevel red = robot.tile(1);
		x = red.getX();
		y = red.getY();
		from = centre(red);
		lift(red, from);
		float[] to = drag(from, centre(trash));
		assertTrue(overlay(red).isVisible());
		screen(TouchEvent.ACTION_UP, to[0], to[1]);
		AlertDialog dialog = dialog(R.string.delete_dialog);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		robot.tick(100);
		assertBack(red, parent, x, y, scale);
		assertEquals(2, savedLines().size());

		// Yes deletes it from the menu, its list and the file.
		lift(red, from);
		to = drag(from, centre(trash));
		screen(TouchEvent.ACTION_UP, to[0], to[1]);
		dialog(R.string.delete_dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		robot.waitFor(() -> !red.hasParent(), 3000);
		assertFalse(levels().contains(red.getLevel()));
		assertEquals(List.of(10001, 10003, 10004, 2), levelNumbers());
		assertEquals(1, savedLines().size());
		assertTrue(savedLines().get(0).startsWith("2;"));

		// The puzzle put back plays again, and the deleted one stays gone after a restart.
		robot.tapTile(blue);
		robot.waitFor(() -> robot.shown() instanceof PuzzleGameScene, 5000);
		robot.finish();
		robot = GameRobot.start();
		open();
		assertEquals(List.of(10001, 10003, 10004, 2), levelNumbers());
	}

	/** Holds a finger on the tile until it is lifted onto the HUD. */
	void lift(MenuLevel tile, float[] at) {
		screen(TouchEvent.ACTION_DOWN, at[0], at[1]);
		float scale = tile.getScaleX();
		robot.waitFor(() -> tile.isHighlighted() && tile.getParent().getParent() == hud(), 3000);
		assertEquals(scale * 1.2f, tile.getScaleX(), 0.001f);
	}

	/**
	 * Moves the held finger in small steps, one past the target since the first move only starts
	 * the drag; returns where the finger ends.
	 */
	float[] drag(float[] from, float[] to) {
		float[] at = from;
		for (int step = 1; step <= 11; step++) {
			at = new float[] {from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10};
			screen(TouchEvent.ACTION_MOVE, at[0], at[1]);
			robot.tick(16);
		}
		return at;
	}

	void assertBack(MenuLevel tile, IEntity parent, float x, float y, float scale) {
		robot.waitFor(() -> tile.getParent() == parent, 3000);
		assertEquals(x, tile.getX(), 0.01f);
		assertEquals(y, tile.getY(), 0.01f);
		assertEquals(scale, tile.getScaleX(), 0.001f);
		assertFalse(tile.isHighlighted());
		assertFalse(overlay(tile).isVisible());
	}

	AlertDialog dialog(int message) {
		robot.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(robot.activity.getString(message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** A touch on the screen: the HUD above takes it first, as the engine hands it on. */
	void screen(int action, float x, float y) {
		HUD hud = hud();
		if (hud == null || !hud.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null))) {
			robot.touch(robot.shown(), action, x, y);
		}
	}

	HUD hud() {
		return robot.activity.getCamera().getHUD();
	}

	static float[] centre(MenuLevel tile) {
		return GameRobot.centre(tile, tile.getWidth(), tile.getHeight());
	}

	/** The red cover a tile shows over the trash: its last child. */
	static IEntity overlay(MenuLevel tile) {
		return tile.getChildByIndex(tile.getChildCount() - 1);
	}

	List<?> levels() throws Exception {
		Field levels = CustomPuzzlesScene.class.getDeclaredField("levels");
		levels.setAccessible(true);
		return (List<?>) levels.get(robot.shown());
	}

	/** Taps the main menu header's custom puzzles button and waits for the custom menu. */
	void open() {
		// What the game started before (its splash screen) is not the pick.
		while (shadowOf(robot.activity).getNextStartedActivityForResult() != null) {
		}
		ScrollHeader header = GameRobot.find(robot.shown(), ScrollHeader.class).get(0);
		TiledSprite button = (TiledSprite) header.getChildByIndex(4);
		assertEquals(7, button.getCurrentTileIndex());
		float[] c = GameRobot.centre(button, button.getWidth(), button.getHeight());
		robot.tap(robot.shown(), c[0], c[1]);
		robot.waitFor(() -> robot.shown() instanceof CustomPuzzlesScene && !robot.tiles().isEmpty(), 5000);
	}

	List<Integer> levelNumbers() {
		List<Integer> numbers = new ArrayList<Integer>();
		for (MenuLevel tile : robot.tiles()) {
			numbers.add(tile.getLevelNumber());
		}
		return numbers;
	}

	/** Makes an app that answers the action (and the image type, when given) installed. */
	void installApp(String action, String type) throws Exception {
		ComponentName app = new ComponentName("test." + action, "test.App");
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (type != null) {
			filter.addDataType(type);
		}
		shadowOf(robot.activity.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(robot.activity.getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	/** A one-colour PNG in the app's files, written as any photo app would write it. */
	static File png(String name, int argb, int width, int height) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		writePng(file, argb, width, height);
		return file;
	}

	static void writePng(File file, int argb, int width, int height) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, argb);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	static void saveList(String text) throws IOException {
		FileOutputStream out = RuntimeEnvironment.getApplication()
				.openFileOutput("custom_puzzles_list.dat", Activity.MODE_PRIVATE);
		out.write(text.getBytes());
		out.close();
	}

	/** The centre colour of the picture the tile's icon is loaded from. */
	static int iconColour(MenuLevel tile) throws Exception {
		return colour(tile.sprite.getTextureRegion());
	}

	/** The centre colour of the picture a texture region is loaded from. */
	static int colour(ITextureRegion region) throws Exception {
		Field sources = TextureAtlas.class.getDeclaredField("mTextureAtlasSources");
		sources.setAccessible(true);
		for (Object o : (List<?>) sources.get(region.getTexture())) {
			IBitmapTextureAtlasSource source = (IBitmapTextureAtlasSource) o;
			if (source.getTextureX() == region.getTextureX() && source.getTextureY() == region.getTextureY()) {
				Bitmap bitmap = source.onLoadBitmap(Bitmap.Config.ARGB_8888);
				return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			}
		}
		throw new AssertionError("no icon source");
	}
}
