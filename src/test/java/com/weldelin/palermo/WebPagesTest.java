/*
 * Checks the screens that show a single page, the about screen's logo link, and the loading dialog
 * and error page driven by the WebView's client. assertPage opens a screen from home, then checks
 * its URL, Refresh, About and the offline error page in turn. The last test calls the client's
 * callbacks itself, since Robolectric's WebView loads nothing on its own.
 */
package com.weldelin.palermo;

import static com.weldelin.palermo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/** A one-page screen: it loads its page, Refresh loads it again, About opens, offline errs. */
	private static void assertPage(int buttonId, int webViewId, String url) {
		Activity screen = open(launchHome(), buttonId);
		assertEquals(url, loadedUrl(screen, webViewId));

		int before = loads();
		selectMenuItem(screen, R.id.menuRefresh);
		assertEquals(before + 1, loads());

		selectMenuItem(screen, R.id.menuAbout);
		assertEquals(AboutActivity.class.getName(), startedActivity(screen));

		goOffline();
		// Offline, Refresh puts the error page into the WebView as data instead of reloading the
		// URL.
		selectMenuItem(screen, R.id.menuRefresh);
		assertEquals(Common.getHtmlErrorMessage(screen), loadedData(screen, webViewId));
	}

	@Test
	public void newsShowsTheNewsPage() {
		assertPage(R.id.newsButton, R.id.newswebview, Common.getUrlForNews());
	}

	@Test
	public void videosShowTheVideosPage() {
		assertPage(R.id.videosButton, R.id.videoswebview, "http://www.matchfeed.example/mobileapp/redir/videos/466");
	}

	@Test
	public void aboutLogoOpensTheAboutPageAndOfflineAsksToCheckTheConnection() {
		Activity about = open(launchHome(), R.id.aboutButton);
		about.findViewById(R.id.etennislogo).performClick();
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Common.getUrlForAbout(), view.getDataString());

		goOffline();
		about.findViewById(R.id.etennislogo).performClick();
		// Offline no intent is started; a toast asks to check the connection.
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals(about.getString(R.string.labelCheckInternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingDialogShowsUntilThePageFinishesAndErrorsShowTheErrorPage() {
		Activity news = open(launchHome(), R.id.newsButton);
		WebView webView = (WebView) news.findViewById(R.id.newswebview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Opening the screen starts a page load, so Common's shared ProgressBar dialog must
		// already be showing with the loading text.
		assertTrue(Common.ProgressBar.isShowing());
		assertEquals(news.getString(R.string.labelLoading), shadowOf(Common.ProgressBar).getMessage().toString());

		// Calling the client directly plays the page finishing, which must dismiss the dialog.
		client.onPageFinished(webView, Common.getUrlForNews());
		assertFalse(Common.ProgressBar.isShowing());

		// A host-lookup error makes the client load an error page whose heading and paragraph come
		// from string resources.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", Common.getUrlForNews());
		String errorPage = loadedData(news, R.id.newswebview);
		assertTrue(errorPage.contains("<h3>" + news.getString(R.string.labelErrorOccurred) + "</h3>"));
		assertTrue(errorPage.contains("<p>" + news.getString(R.string.labelCheckInternet) + "</p>"));
	}
}
