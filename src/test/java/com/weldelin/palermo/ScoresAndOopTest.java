/*
 * Checks the scores and order-of-play screens, each a RadioGroup of two tabs over two WebViews,
 * through one shared walk in assertTabs. It opens the screen from home, checks today's date line
 * and the first tab, then switches tabs while counting loading dialogs to show that each tab's
 * page loads once, and ends on the menu and offline paths.
 */
package com.weldelin.palermo;

import static com.weldelin.palermo.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoresAndOopTest {

	private static void assertShown(Activity screen, int shownId, int hiddenId) {
		assertEquals(View.VISIBLE, screen.findViewById(shownId).getVisibility());
		assertEquals(View.GONE, screen.findViewById(hiddenId).getVisibility());
	}

	/**
	 * Walks a two-tab screen: each tab loads once, Refresh reloads the shown one, About opens,
	 * offline shows the error page, and back online the tab loads again.
	 */
	private static void assertTabs(int buttonId, int groupId, int firstTab, int firstWebView, String firstUrl,
			int secondTab, int secondWebView, String secondUrl) {
		Activity screen = open(launchHome(), buttonId);

		assertEquals(DateFormat.format("E, dd MMMM yyyy", new Date()).toString(),
				((TextView) screen.findViewById(R.id.currentDay)).getText().toString());
		// The first tab must be checked when the screen opens, with its WebView shown and already
		// loaded before any click.
		assertEquals(firstTab, ((RadioGroup) screen.findViewById(groupId)).getCheckedRadioButtonId());
		assertShown(screen, firstWebView, secondWebView);
		assertEquals(firstUrl, loadedUrl(screen, firstWebView));

		// Switching to the second tab loads it once; going back and forth again must add no load,
		// so the count rises by exactly one.
		int before = loads();
		screen.findViewById(secondTab).performClick();
		assertShown(screen, secondWebView, firstWebView);
		assertEquals(secondUrl, loadedUrl(screen, secondWebView));
		screen.findViewById(firstTab).performClick();
		screen.findViewById(secondTab).performClick();
		assertEquals(before + 1, loads());

		// Refresh reloads only the tab in view, here the second, and leaves it shown.
		selectMenuItem(screen, R.id.menuRefresh);
		assertEquals(before + 2, loads());
		assertShown(screen, secondWebView, firstWebView);

		selectMenuItem(screen, R.id.menuAbout);
		assertEquals(AboutActivity.class.getName(), startedActivity(screen));

		// Offline, clicking the first tab again must put the error page into its WebView as data.
		goOffline();
		screen.findViewById(firstTab).performClick();
		assertEquals(Common.getHtmlErrorMessage(screen), loadedData(screen, firstWebView));

		// The error page replaced the loaded one, so back online the tab loads its page again.
		goOnline();
		int offline = loads();
		screen.findViewById(firstTab).performClick();
		assertEquals(offline + 1, loads());
		assertEquals(firstUrl, loadedUrl(screen, firstWebView));
	}

	@Test
	public void scoresShowLiveThenCompleted() {
		assertTabs(R.id.scoresButton, R.id.scoreGroup,
				R.id.score_inprogress, R.id.inprogresswebview, Common.getUrlForLive(),
				R.id.score_completed, R.id.completedwebview, Common.getUrlForCompleted());
	}

	@Test
	public void orderOfPlayShowsTodayThenTomorrow() {
		assertTabs(R.id.oopButton, R.id.oopGroup,
				R.id.oop_today, R.id.todaywebview, "http://www.scores.example/client/screen/oop/466?d=0",
				R.id.oop_tomorrow, R.id.tomorrowwebview, "http://www.scores.example/client/screen/oop/466?d=1");
	}
}
