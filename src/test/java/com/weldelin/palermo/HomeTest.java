package com.weldelin.palermo;

import static com.weldelin.palermo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void buttonsOpenTheirScreens() {
		Activity home = launchHome();
		Object[][] buttons = {
				{ R.id.scoresButton, ScoresActivity.class }, { R.id.oopButton, OopActivity.class },
				{ R.id.drawsButton, DrawsActivity.class }, { R.id.newsButton, NewsActivity.class },
				{ R.id.gotoNewsButton, NewsActivity.class }, { R.id.videosButton, VideosActivity.class },
				{ R.id.aboutButton, AboutActivity.class } };

		for (Object[] button : buttons) {
			Activity screen = open(home, (Integer) button[0]);
			assertEquals(button[1], screen.getClass());
		}
	}

	@Test
	public void linksOpenTheirPagesAndOfflineAskToCheckTheConnection() {
		Activity home = launchHome();
		Object[][] links = {
				{ R.id.fbButton, "http://www.matchfeed.example/mobileapp//redir/fb/466" },
				{ R.id.twitterButton, "http://www.matchfeed.example/mobileapp/redir/twitter/466" },
				{ R.id.siteButton, "http://www.matchfeed.example/mobileapp/redir/site/466" } };

		for (Object[] link : links) {
			home.findViewById((Integer) link[0]).performClick();
			Intent view = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link[1], view.getDataString());
		}

		goOffline();
		home.findViewById(R.id.fbButton).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.labelCheckInternet), ShadowToast.getTextOfLatestToast());
	}
}
