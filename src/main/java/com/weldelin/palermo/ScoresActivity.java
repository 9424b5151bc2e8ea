/*
 * Shows live scores in two tabs, matches in progress and completed matches, each backed by its own
 * web view. A radio group picks the tab. A button click, start-up and the Refresh menu item all go
 * through selectScoreView, which shows one view, hides the other and loads its page when needed.
 * Two first-time flags record whether each tab's page has been requested while online, so
 * switching tabs back and forth does not fetch again. A header shows the current date, and a
 * sponsor image is set when Common supplies one.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

public class ScoresActivity extends Activity {

	private RadioGroup scoreGroup;
	private SegmentedControlButton inprogressRadioButton;
	private SegmentedControlButton completedRadioButton;
	private View.OnClickListener scoreSelectorClickListener;
	private TextView currentDay;
	private WebView inprogressWebView;
	private WebView completedWebView;
	private ImageView imgSponsor;
	/**
	 * True until this tab's page is requested online; an offline attempt sets it back to true.
	 */
	private Boolean firstTimeInProgress = true;
	private Boolean firstTimeCompleted = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scores);

		InitializeComponents();
	}

	private void InitializeComponents() {

		currentDay = (TextView) findViewById(R.id.currentDay);
		// The date is set once at creation and does not change while the activity stays open.
		currentDay.setText(Common.getFormattedDate(new Date()));

		scoreGroup = (RadioGroup) findViewById(R.id.scoreGroup);

		inprogressRadioButton = (SegmentedControlButton) findViewById(R.id.score_inprogress);
		completedRadioButton = (SegmentedControlButton) findViewById(R.id.score_completed);

		// Both buttons share this listener, which reads the group's checked id instead of the
		// clicked view.
		scoreSelectorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectScoreView(false);
			}
		};

		inprogressRadioButton.setOnClickListener(scoreSelectorClickListener);
		completedRadioButton.setOnClickListener(scoreSelectorClickListener);

		inprogressWebView = (WebView) findViewById(R.id.inprogresswebview);
		completedWebView = (WebView) findViewById(R.id.completedwebview);

		// Both views start hidden, and selectScoreView makes the chosen one visible.
		inprogressWebView.setVisibility(View.GONE);
		completedWebView.setVisibility(View.GONE);

		imgSponsor = (ImageView) findViewById(R.id.sponsorImg);
		Bitmap image = Common.getSponsorImage();
		// Without a sponsor image, the view keeps whatever the layout gives it.
		if (image != null) {
			imgSponsor.setImageBitmap(image);
		}

		// check() fires no click listener, so the first tab is loaded by the explicit call below.
		scoreGroup.check(R.id.score_inprogress);
		selectScoreView(false);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs before each showing of the menu, and clearing first keeps items from piling
		// up.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.menuRefresh:
			// Only the tab on screen is reloaded; the other keeps its page.
			selectScoreView(true);
			break;
		case R.id.menuAbout:
			Common.pushAboutScreen(this);
			break;
		default:
			// Items not handled here go to the superclass, and its result is returned.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Refresh reloads only the tab that is currently selected. Offline, the error page is loaded
	 * and the first-time flag is set again. The next selection made with a connection then loads
	 * the real page.
	 */
	private void selectScoreView(boolean forceReload) {
		int id = scoreGroup.getCheckedRadioButtonId();

		if (id == R.id.score_inprogress) {
			completedWebView.setVisibility(View.GONE);
			inprogressWebView.setVisibility(View.VISIBLE);

			if (!Common.IsInternetAvailable()) {
				inprogressWebView.setBackgroundColor(Color.parseColor("#c7a1cb"));
				inprogressWebView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
				firstTimeInProgress = true;
			} else {
				// For example, open in-progress, switch to completed and go back. The in-progress
				// page is fetched once at start-up, unless Refresh forces it again.
				if (forceReload || firstTimeInProgress) {
					firstTimeInProgress = false;
					Common.InitializeProgressBar(this);
					Common.setupWebView(this, inprogressWebView);
					inprogressWebView.loadUrl(Common.getUrlForLive());
				}
			}

		} else if (id == R.id.score_completed) {
			completedWebView.setVisibility(View.VISIBLE);
			inprogressWebView.setVisibility(View.GONE);

			if (!Common.IsInternetAvailable()) {
				completedWebView.setBackgroundColor(Color.parseColor("#c7a1cb"));
				completedWebView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
				firstTimeCompleted = true;
			} else {
				if (forceReload || firstTimeCompleted) {
					firstTimeCompleted = false;
					Common.InitializeProgressBar(this);
					Common.setupWebView(this, completedWebView);
					completedWebView.loadUrl(Common.getUrlForCompleted());
				}
			}
		}
	}

}
