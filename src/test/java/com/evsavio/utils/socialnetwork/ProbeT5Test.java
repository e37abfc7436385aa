package com.evsavio.utils.socialnetwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.menu.BlockerRectangle;
import com.evsavio.puzzle.GameRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProbeT5Test {
	@Test
	public void probe() {
		GameRobot robot = GameRobot.start();
		for (BlockerRectangle b : GameRobot.find(robot.shown(), BlockerRectangle.class)) {
			System.out.println("blocker " + b.getBlocker().getType() + " at " + b.getX() + "," + b.getY() + " size " + b.getWidth() + "x" + b.getHeight() + " parent " + b.getParent());
			if (b.getBlocker().getType() == LevelBlocker.BlockerType.BLOCKER_SOCIAL) {
				float[] c = GameRobot.centre(b, b.getWidth(), b.getHeight());
				robot.tap(robot.shown(), c[0], c[1]);
			}
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog " + d + " showing " + (d != null && d.isShowing()));
		System.out.println("twitter " + ((android.widget.Button) d.findViewById(R.id.TwitterLoginButton)).getText());
		System.out.println("fb " + ((android.widget.Button) d.findViewById(R.id.FacebookLoginButton)).getText() + " share " + d.findViewById(R.id.FacebookShareButton).getVisibility());
		System.out.println("g+ signin " + d.findViewById(R.id.sign_in_button).getVisibility() + " share " + d.findViewById(R.id.GPlusShareButton).getVisibility());
		for (Object o : GameRobot.find(robot.shown(), com.evsavio.kidsgames.menu.ScrollHeader.class)) {
			com.evsavio.kidsgames.menu.ScrollHeader h = (com.evsavio.kidsgames.menu.ScrollHeader) o;
			System.out.println("header at " + h.getX() + "," + h.getY() + " " + h.getWidth() + "x" + h.getHeight() + " parent " + h.getParent());
			float[] c = h.convertLocalToSceneCoordinates(0, 0);
			System.out.println("  scene " + c[0] + "," + c[1]);
			for (int i = 0; i < h.getChildCount(); i++) {
				org.andengine.entity.sprite.TiledSprite s = (org.andengine.entity.sprite.TiledSprite) h.getChildByIndex(i);
				System.out.println("  btn " + s.getX() + "," + s.getY() + " tile " + s.getCurrentTileIndex());
			}
		}
		System.out.println("screen " + robot.activity.getScreenSize());
		robot.finish();
	}
}
