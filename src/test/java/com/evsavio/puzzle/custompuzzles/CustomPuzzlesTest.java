package com.evsavio.puzzle.custompuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evsavio.kidsgames.menu.MenuLevel;
import com.evsavio.kidsgames.menu.ScrollHeader;
import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.MainMenuScene;
import com.evsavio.puzzle.PuzzleGameScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.atlas.TextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The custom puzzles menu as the player meets it: opened from the header, a puzzle made from a
 * picked or captured photo, played, and deleted by dragging it onto the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPuzzlesTest {
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, GREEN = 0xff00ff00;

	GameRobot robot;

	@After
	public void end() {
		if (robot != null) {
			robot.finish();
		}
	}

	@Test
	public void opensFromTheHeaderWithItsButtonsAndSavedPuzzles() throws Exception {
		File red = png("red.png", RED, 40, 40);
		File blue = png("blue.png", BLUE, 40, 40);
		saveList("1;" + Uri.fromFile(red) + ";3;3\n2;" + Uri.fromFile(blue) + ";3;3\n");
		robot = GameRobot.start();
		installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);

		open();
		System.out.println(robot.describe());
		assertEquals(List.of(10001, 10002, 10003, 10004, 1, 2), levelNumbers());
		System.out.println(robot.tile(1).getX() + " " + robot.tile(1).getY() + " " + robot.tile(10002).getX());
		assertEquals(RED, iconColour(robot.tile(1)));
		assertEquals(BLUE, iconColour(robot.tile(2)));

		robot.tapTile(robot.tile(10004));
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 5000);

		open();
		robot.activity.onBackPressed();
		robot.waitFor(() -> robot.shown() instanceof MainMenuScene, 5000);
	}

	/** Taps the main menu header's custom puzzles button and waits for the custom menu. */
	void open() {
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
		if (type != null) {
			filter.addDataType(type);
		}
		shadowOf(robot.activity.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(robot.activity.getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	/** A one-colour PNG in the app's files, written as any photo app would write it. */
	static File png(String name, int argb, int width, int height) throws IOException {
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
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
		FileOutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
				.openFileOutput("custom_puzzles_list.dat", Activity.MODE_PRIVATE);
		out.write(text.getBytes());
		out.close();
	}

	/** The centre colour of the picture the tile's icon is loaded from. */
	static int iconColour(MenuLevel tile) throws Exception {
		ITextureRegion region = tile.sprite.getTextureRegion();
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
