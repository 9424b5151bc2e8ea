/*
 * Launches home through Screens and prints what it shows, asserting nothing, so a run reports
 * whether the headline, picture and sponsor came from the stubs or the layout.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity, as a launcher
 * would, and prints what the home screen shows. Not a test: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void home() {
		Activity home = Screens.launchHome();
		System.out.println("Started " + home.getClass().getName());
		System.out.println("Headline: " + ((TextView) home.findViewById(R.id.latestNewsText)).getText());
		System.out.println("Picture of the day: " + describe(Screens.shownBitmap(home, R.id.picOfTheDay)));
		// A null sponsor in Common is reported as the layout's own image, any other as served.
		System.out.println("Sponsor: " + describe(Screens.shownBitmap(home, R.id.sponsorImg))
				+ (Common.getSponsorImage() == null ? " (the layout's own)" : " (served)"));
	}

	private static String describe(Bitmap bitmap) {
		// A null bitmap, from a view showing no BitmapDrawable, prints as none.
		return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight() + " image";
	}
}
