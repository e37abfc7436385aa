package com.evsavio.utils.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsavio.puzzle.GameRobot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreT7Test {
	@Test
	public void explore() {
		BannerAds.ADS_LOOP_TIME = 4000;
		BannerAds.ADS_DISPLAYED_TIME = 2000;
		BannerAds.ADS_GET_PROCESS_TIME = 1500;
		long t0 = System.currentTimeMillis();
		GameRobot robot = GameRobot.start();
		System.out.println("started in " + (System.currentTimeMillis() - t0));
		ViewGroup content = robot.activity.findViewById(android.R.id.content);
		LinearLayout base = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			System.out.println("child " + content.getChildAt(i));
			if (content.getChildAt(i) instanceof LinearLayout) base = (LinearLayout) content.getChildAt(i);
		}
		for (int k = 0; k < 40; k++) {
			StringBuilder sb = new StringBuilder("t=" + (System.currentTimeMillis() - t0) + " base=" + base.getVisibility());
			for (int i = 0; i < base.getChildCount(); i++) {
				View v = base.getChildAt(i);
				sb.append(' ').append(v.getClass().getSimpleName()).append(':').append(v.getVisibility());
			}
			sb.append(" sel=" + BannerAds.mSelectedBannerAdUnit);
			System.out.println(sb);
			try { Thread.sleep(200); } catch (InterruptedException e) {}
			robot.tick(100);
		}
		robot.finish();
	}
}
