/*
 * Checks the home screen against the stub content: the headline read straight from the stub file,
 * the picture of the day, and the sponsor image that Common holds and every screen shares. Tests
 * launch home through Screens, which waits for the background fetches, then cover the offline
 * fallback, the Refresh menu item, the buttons to the other screens and the outside links.
 */
package com.weldelin.palermo;

import static com.weldelin.palermo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static String servedHeadline() throws Exception {
		// Decoded as ISO-8859-1, one char per byte, so the expected text never depends on the
		// platform's default charset.
		return new String(Files.readAllBytes(Paths.get("stubs/content/mobileapp/mobile/headline/466")), "ISO-8859-1");
	}

	private static TextView headline(Activity home) {
		return (TextView) home.findViewById(R.id.latestNewsText);
	}

	@Test
	public void showsTheServedHeadlinePictureAndSponsor() throws Exception {
		// Android forbids the network on the main thread: note each fetch made there.
		final Thread main = Thread.currentThread();
		final List<String> fetchedOnMain = new CopyOnWriteArrayList<String>();
		ProxySelector direct = ProxySelector.getDefault();
		// Each connection that consults the default selector calls select first, so this records
		// the URI of every fetch made on the main thread and still connects directly.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main)
					fetchedOnMain.add(uri.toString());
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		Activity home;
		try {
			home = launchHome();
		} finally {
			// Restored in finally so a failing launch cannot leave the recording selector in place
			// for later tests.
			ProxySelector.setDefault(direct);
		}

		assertEquals(Collections.emptyList(), fetchedOnMain);

		assertEquals(servedHeadline(), headline(home).getText().toString());
		Bitmap picture = shownBitmap(home, R.id.picOfTheDay);
		assertEquals(240, picture.getWidth());
		assertEquals(120, picture.getHeight());
		Bitmap sponsor = Common.getSponsorImage();
		assertEquals(300, sponsor.getWidth());
		// The same instance, not just an equal one: home shows the Bitmap that Common holds.
		assertSame(sponsor, shownBitmap(home, R.id.sponsorImg));
	}

	@Test
	public void offlineFetchesNothingAndKeepsTheLayout() {
		goOffline();
		Activity home = launchHome();

		// Offline the headline keeps its string resource and the picture its drawable resource,
		// since no fetch replaced them.
		assertEquals(home.getString(R.string.labelNews), headline(home).getText().toString());
		ImageView picture = (ImageView) home.findViewById(R.id.picOfTheDay);
		assertEquals(R.drawable.defaultmainimage, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refreshFetchesPictureAndHeadlineButNotTheSponsor() throws Exception {
		Activity home = launchHome();
		Bitmap sponsor = Common.getSponsorImage();
		// Blanking both views first means the later checks pass only if the refresh filled them
		// again.
		headline(home).setText("");
		((ImageView) home.findViewById(R.id.picOfTheDay)).setImageDrawable(null);

		// Taken before the menu pick so that awaitFetchesSince joins only the threads the refresh
		// starts.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		selectMenuItem(home, R.id.menuRefreshOnly);
		awaitFetchesSince(running);

		assertEquals(servedHeadline(), headline(home).getText().toString());
		assertEquals(240, shownBitmap(home, R.id.picOfTheDay).getWidth());
		// Refresh must leave the sponsor Bitmap instance in Common untouched.
		assertSame(sponsor, Common.getSponsorImage());
	}

	@Test
	public void buttonsOpenTheirScreensWithTheSponsor() {
		Activity home = launchHome();
		Object[][] buttons = {
				{ R.id.scoresButton, ScoresActivity.class }, { R.id.oopButton, OopActivity.class },
				{ R.id.drawsButton, DrawsActivity.class }, { R.id.newsButton, NewsActivity.class },
				{ R.id.gotoNewsButton, NewsActivity.class }, { R.id.videosButton, VideosActivity.class },
				{ R.id.aboutButton, AboutActivity.class } };

		// Every screen opens from the same home activity; open removes the intent it reads, so
		// each click's own intent is the next one taken.
		for (Object[] button : buttons) {
			Activity screen = open(home, (Integer) button[0]);
			assertEquals(button[1], screen.getClass());
			assertSame(Common.getSponsorImage(), shownBitmap(screen, R.id.sponsorImg));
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
		// Offline the click starts nothing and shows a toast instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.labelCheckInternet), ShadowToast.getTextOfLatestToast());
	}
}
