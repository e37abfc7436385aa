package com.evsavio.kidsgames.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsavio.puzzle.GameRobot;
import com.evsavio.puzzle.SceneManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Scrolling the level grid: dragging, flinging, the arrow buttons, and the bounds they keep to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScrollRectangleTest {
	private GameRobot robot;
	@Rule
	public final GameRobot.Cleanup cleanup = new GameRobot.Cleanup();

	@Test
	public void theMenuScrollsByDragFlingAndArrowsWithinItsBounds() {
		robot = GameRobot.start();
		Scene scene = robot.shown();
		BlockerMenu menu = SceneManager.getInstance().getMainMenu().getMenu();
		Rectangle content = menu.content;
		float bottom = menu.getHeight() - content.getHeight();
		assertTrue(bottom < 0);
		assertEquals(0, content.getY(), 0);
		assertEdges(menu, false, true);

		// A drag that starts on a tile moves the grid with the finger once it is clearly a drag.
		float x = menu.getWidth() / 2;
		robot.touch(scene, TouchEvent.ACTION_DOWN, x, 250);
		float y = 250;
		while (y > 130) {
			robot.tick(100);
			y -= 20;
			robot.touch(scene, TouchEvent.ACTION_MOVE, x, y);
		}
		float dragged = content.getY();
		assertTrue(dragged < 0);
		robot.tick(100);
		robot.touch(scene, TouchEvent.ACTION_MOVE, x, y - 40);
		assertEquals(dragged - 40, content.getY(), 0.01f);
		assertEdges(menu, true, true);
		robot.tick(100);
		robot.touch(scene, TouchEvent.ACTION_UP, x, y - 40);
		robot.tick(1000);
		assertEquals(dragged - 40, content.getY(), 0.01f);

		// It stops at the end of the content, header included.
		robot.touch(scene, TouchEvent.ACTION_DOWN, x, 300);
		for (y = 300; y > -2000; y -= 100) {
			robot.tick(100);
			robot.touch(scene, TouchEvent.ACTION_MOVE, x, y);
		}
		robot.tick(100);
		robot.touch(scene, TouchEvent.ACTION_UP, x, y);
		robot.tick(500);
		assertEquals(bottom, content.getY(), 0.01f);
		assertEdges(menu, true, false);
		float[] header = menu.getHeader().convertLocalToSceneCoordinates(0, menu.getHeader().getHeight());
		assertTrue(header[1] <= menu.getHeight());

		// A quick flick glides on after the finger leaves.
		robot.touch(scene, TouchEvent.ACTION_DOWN, x, 20);
		for (y = 20; y < 200; y += 45) {
			robot.tick(16);
			robot.touch(scene, TouchEvent.ACTION_MOVE, x, y);
		}
		robot.touch(scene, TouchEvent.ACTION_UP, x, y);
		float released = content.getY();
		assertTrue(released > bottom);
		robot.tick(1500);
		assertTrue(content.getY() > released + 50);
		assertTrue(content.getY() <= 0);
		assertEdges(menu, content.getY() < 0, true);

		// Each arrow scrolls one step, and not past the ends.
		float before = content.getY();
		tapArrow(menu.bottomArrow);
		robot.tick(500);
		assertEquals(Math.max(bottom, before - menu.scrollStep), content.getY(), 0.01f);
		tapArrow(menu.topArrow);
		robot.tick(500);
		assertEquals(before, content.getY(), 0.01f);
		for (int i = 0; i < 10; i++) {
			tapArrow(menu.topArrow);
			robot.tick(500);
		}
		assertEquals(0, content.getY(), 0.01f);
		assertEdges(menu, false, true);
	}

	@Test
	public void boundsFollowTheRowsAndPinShortContentAtTheTop() {
		VertexBufferObjectManager vbo = new VertexBufferObjectManager();
		// Seven items, three to a row (gap 15); the second is twice as tall, so the first row is.
		ScrollRectangle tall = grid(7, vbo);
		assertEquals(200 - (15 + (160 + 15) + (80 + 15) + (80 + 15)), tall.minScrollY, 0.01f);
		assertEquals(15 + 160 + 15, tall.computeItemY(3), 0.01f);
		assertEquals(15 + 2 * (80 + 15), tall.computeItemX(2), 0.01f);
		drag(tall, -1000);
		assertEquals(tall.minScrollY, tall.content.getY(), 0.01f);
		drag(tall, 1000);
		assertEquals(0, tall.content.getY(), 0.01f);

		// Content shorter than the view cannot move, and no arrow or shadow shows.
		ScrollRectangle small = grid(3, vbo);
		drag(small, -100);
		assertEquals(0, small.content.getY(), 0);
		drag(small, 100);
		assertEquals(0, small.content.getY(), 0);
		small.scrollByStep(true);
		small.onUpdate(1);
		assertEquals(0, small.content.getY(), 0);
		assertEdges(small, false, false);
	}

	/** A 300 x 200 grid of 80-wide items, the second one 160 tall, laid out. */
	private static ScrollRectangle grid(int items, VertexBufferObjectManager vbo) {
		final TiledTextureRegion arrow = new TiledTextureRegion(null, new TextureRegion(null, 0, 0, 16, 16), new TextureRegion(null, 16, 0, 16, 16));
		ScrollRectangle grid = new ScrollRectangle(300, 200, new MenuTextures() {
			@Override
			public ITextureRegion getShadowRegion() {
				return new TextureRegion(null, 0, 0, 8, 10);
			}

			@Override
			public ITiledTextureRegion getUpArrowRegion() {
				return arrow;
			}

			@Override
			public ITiledTextureRegion getDownArrowRegion() {
				return arrow;
			}
		}, vbo);
		grid.setItemSize(80);
		grid.setMinGap(10);
		List<Rectangle> shapes = new ArrayList<Rectangle>();
		for (int i = 0; i < items; i++) {
			shapes.add(new Rectangle(0, 0, 80, i == 1 ? 160 : 80, vbo));
		}
		grid.setShapes(shapes);
		grid.layout();
		return grid;
	}

	/** A slow drag of dy on the grid, past the drag threshold first. */
	private static void drag(ScrollRectangle grid, float dy) {
		touch(grid, TouchEvent.ACTION_DOWN, 100);
		touch(grid, TouchEvent.ACTION_MOVE, 100 + Math.signum(dy) * 40);
		touch(grid, TouchEvent.ACTION_MOVE, 100 + Math.signum(dy) * 40 + dy);
		touch(grid, TouchEvent.ACTION_UP, 100 + Math.signum(dy) * 40 + dy);
		grid.onUpdate(2);
	}

	private static void touch(ScrollRectangle grid, int action, float y) {
		grid.onAreaTouched(TouchEvent.obtain(150, y, action, 0, null), 150, y);
	}

	private void tapArrow(Sprite arrow) {
		float[] c = GameRobot.centre(arrow, arrow.getWidth(), arrow.getHeight());
		robot.tap(robot.shown(), c[0], c[1]);
	}

	/** Whether the top and the bottom edge show their arrow and shadow, that is, more content lies there. */
	private static void assertEdges(ScrollRectangle grid, boolean top, boolean bottom) {
		assertEquals("top arrow", top, grid.topArrow.isVisible());
		assertEquals("bottom arrow", bottom, grid.bottomArrow.isVisible());
		for (int i = 0; i < grid.getChildCount(); i++) {
			IEntity child = grid.getChildByIndex(i);
			if (child instanceof Sprite) {
				boolean bottomShadow = ((Sprite) child).isFlippedVertical();
				assertEquals(bottomShadow ? "bottom shadow" : "top shadow", bottomShadow ? bottom : top, child.isVisible());
			}
		}
	}
}
