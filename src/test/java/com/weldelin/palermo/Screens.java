/*
 * Helpers shared by the tests: launch home through the launcher intent, follow clicks to the
 * activities they start, switch connectivity, drive the options menu, and read back what WebViews
 * and ImageViews show. Connectivity is switched on the shadow ConnectivityManager, and loads and
 * shown content are read from Robolectric shadows, not from the app.
 */
package com.weldelin.palermo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app as its host does and walks it as a user would: every screen is opened from the
 * screen before it, so Common is set up by the home screen as in the app.
 */
final class Screens {

	private Screens() {
	}

	/** The manifest's MAIN/LAUNCHER activity, started with the launcher's intent. */
	static Activity launchHome() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Snapshot taken before the launch, so only threads started during it are awaited.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		Activity home = open(launch);
		awaitFetchesSince(running);
		return home;
	}

	/**
	 * The home screen fetches off the main thread: waits for the threads that it started since
	 * (in the main thread's group, unlike the JVM's own), then runs what they handed back to it.
	 */
	static void awaitFetchesSince(Set<Thread> running) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			try {
				// Only threads absent from the snapshot and in the caller's group are joined, each
				// for at most ten seconds; a thread still running then is left alone and the test
				// goes on.
				if (!running.contains(thread) && thread.getThreadGroup() == Thread.currentThread().getThreadGroup())
					thread.join(10000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Without this idle the posted results would stay queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button and starts the screen that the click asked for. */
	static Activity open(Activity from, int buttonId) {
		from.findViewById(buttonId).performClick();
		// getNextStartedActivity removes the intent it returns, so each intent is opened at most
		// once; if the click started nothing it returns null and open throws.
		return open(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			// The intent's component names the class; setup takes the activity through create,
			// start and resume, so its views and menu are ready.
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info set, the shadow reports no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void goOnline() {
		Context app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network restores the online state after goOffline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Picks an item of the screen's options menu, as the menu key and a tap would. */
	static void selectMenuItem(Activity screen, int itemId) {
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
	}

	static String startedActivity(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static String loadedUrl(Activity screen, int webViewId) {
		return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
	}

	static String loadedData(Activity screen, int webViewId) {
		return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadData().data;
	}

	/** Every page load shows a loading dialog, so the dialogs shown count the loads. */
	static int loads() {
		// Counts every dialog shown since the test began, so callers compare a count taken before
		// an action with one taken after.
		return ShadowDialog.getShownDialogs().size();
	}

	static Bitmap shownBitmap(Activity screen, int imageViewId) {
		Drawable drawable = ((ImageView) screen.findViewById(imageViewId)).getDrawable();
		// Null when the view has no drawable or a drawable that is not a BitmapDrawable.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}
}
