package com.evsavio.puzzle;

import com.google.android.gms.appstate.AppStateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class T6ScratchTest {
	@Test
	public void run() throws Exception {
		AppStateManager.states.clear();
		GameRobot robot = CloudSaveTest.startSignedIn();
		CloudSaveTest.tapButton(robot, CloudSaveTest.GOOGLE_PLUS);
		AppStateManager.states.put(0, CloudSaveTest.cloudSave("\"1\":3,\"2\":3,\"3\":3,\"4\":3,\"5\":3,\"6\":3,\"7\":3,\"8\":3", "\"0\":1", 8).getBytes());
		CloudSaveTest.tapButton(robot, CloudSaveTest.GOOGLE_PLUS);
		robot.tick(1000);
		System.out.println("AFTER LOAD\n" + robot.describe());
		robot.tapTile(robot.tile(9));
		robot.waitFor(() -> !(robot.shown() instanceof MainMenuScene), 5000);
		System.out.println("AFTER TAP\n" + robot.describe());
		robot.finish();
	}
}
