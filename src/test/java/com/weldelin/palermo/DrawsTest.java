/*
 * Drives each draw screen from home through the draws menu and checks it against a table of
 * rounds. Each test hands assertDraw one row per round; the helper clicks every segment in order,
 * checks that only that round's WebView is visible and loaded with the URL Common builds from the
 * draw type and round index, and checks the two round labels. It then checks load counting, the
 * menu and the offline path on the first two rows, so every table needs at least two.
 */
package com.weldelin.palermo;

import static com.weldelin.palermo.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawsTest {

	/**
	 * Every round WebView id any draw can have; a screen without some of them returns null for
	 * those, and the visibility loop skips them.
	 */
	private static final int[] WEBVIEWS = { R.id.webview_r1, R.id.webview_r2, R.id.webview_r3,
			R.id.webview_qf, R.id.webview_sf, R.id.webview_ff };

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a draw from the draws menu and walks its rounds, each given as
	 * { segment, WebView, round index, left label, right label }: one WebView shows at a time,
	 * a round loads once, Refresh reloads it, About opens, offline shows the error page, and
	 * back online the round loads again.
	 */
	private static void assertDraw(int drawButton, Class<?> screenClass, String type, int title, Object[][] rounds) {
		Activity screen = open(open(launchHome(), R.id.drawsButton), drawButton);
		assertEquals(screenClass, screen.getClass());
		assertEquals(type, screen.getIntent().getStringExtra("TypeOfDraw"));
		assertEquals(screen.getString(title), text(screen, R.id.caption));
		assertEquals(Common.getSponsorImage(), shownBitmap(screen, R.id.sponsorImg));
		// The first row's segment must already be checked when the screen opens.
		assertEquals(rounds[0][0], ((RadioGroup) screen.findViewById(R.id.roundsGroup)).getCheckedRadioButtonId());

		for (Object[] round : rounds) {
			int webView = (Integer) round[1];
			screen.findViewById((Integer) round[0]).performClick();
			for (int other : WEBVIEWS) {
				View view = screen.findViewById(other);
				if (view != null)
					assertEquals(other == webView ? View.VISIBLE : View.GONE, view.getVisibility());
			}
			// Round indexes count down to the final: the singles first round uses 5 and its final
			// 1, so index 3 is the quarterfinals in singles and doubles but round 1 in qualifying.
			assertEquals(Common.getUrlForDraw(type, (Integer) round[2]), loadedUrl(screen, webView));
			assertEquals(round[3], text(screen, R.id.leftRound));
			assertEquals(round[4], text(screen, R.id.rightRound));
		}

		// The loop has already loaded every round, so clicking the first again must add no loading
		// dialog, while Refresh must add exactly one.
		int before = loads();
		screen.findViewById((Integer) rounds[0][0]).performClick();
		assertEquals(before, loads());
		selectMenuItem(screen, R.id.menuRefresh);
		assertEquals(before + 1, loads());

		selectMenuItem(screen, R.id.menuAbout);
		assertEquals(AboutActivity.class.getName(), startedActivity(screen));

		// Offline, clicking the second round loads the error page as data into that round's
		// WebView instead of its URL.
		goOffline();
		screen.findViewById((Integer) rounds[1][0]).performClick();
		assertEquals(Common.getHtmlErrorMessage(screen), loadedData(screen, (Integer) rounds[1][1]));

		// The error page replaced the loaded round, so back online the round loads again.
		goOnline();
		int offline = loads();
		screen.findViewById((Integer) rounds[1][0]).performClick();
		assertEquals(offline + 1, loads());
	}

	@Test
	public void singlesDrawShowsFiveRounds() {
		assertDraw(R.id.draw_ls, SinglesDrawActivity.class, "ls", R.string.labelDraws, new Object[][] {
				{ R.id.round_r1, R.id.webview_r1, 5, "Round 1", "Round 2" },
				{ R.id.round_r2, R.id.webview_r2, 4, "Round 2", "Quarterfinals" },
				{ R.id.round_qf, R.id.webview_qf, 3, "Quarterfinals", "Semifinals" },
				{ R.id.round_sf, R.id.webview_sf, 2, "Semifinals", "Final" },
				{ R.id.round_ff, R.id.webview_ff, 1, "Final", "Winner" } });
	}

	@Test
	public void doublesDrawShowsFourRounds() {
		assertDraw(R.id.draw_ld, DoublesDrawActivity.class, "ld", R.string.labelDraws, new Object[][] {
				{ R.id.round_r1, R.id.webview_r1, 4, "Round 1", "Quarterfinals" },
				{ R.id.round_qf, R.id.webview_qf, 3, "Quarterfinals", "Semifinals" },
				{ R.id.round_sf, R.id.webview_sf, 2, "Semifinals", "Final" },
				{ R.id.round_ff, R.id.webview_ff, 1, "Final", "Winner" } });
	}

	@Test
	public void qualifyingDrawShowsThreeRounds() {
		assertDraw(R.id.draw_lq, QualifyingDrawActivity.class, "rs", R.string.labelDrawRS, new Object[][] {
				{ R.id.round_r1, R.id.webview_r1, 3, "Round 1", "Round 2" },
				{ R.id.round_r2, R.id.webview_r2, 2, "Round 2", "Round 3" },
				{ R.id.round_r3, R.id.webview_r3, 1, "Round 3", "Qualifier" } });
	}
}
