/*
 * Shows a qualifying draw one round at a time. A radio group picks one of three rounds, and each
 * round has its own web view that loads that round's draw page. Every selection goes through
 * selectRoundView: a button click, start-up and the Refresh menu item all take this path.
 * selectRoundView maps the checked button to a web view, a round number and two header labels,
 * then calls setWebView. Per-view first-time flags, written only through setFirstTime, decide
 * whether a page is fetched or the loaded one is just shown again. The intent's draw type picks
 * the caption and is passed into each URL request.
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

public class QualifyingDrawActivity extends Activity {

	private RadioGroup roundsGroup;
	private View.OnClickListener singleDrawSelectorClickListener;
	private SegmentedControlButton r1;
	private SegmentedControlButton r2;
	private SegmentedControlButton r3;
	private WebView r1WebView;
	private WebView r2WebView;
	private WebView r3WebView;
	private TextView caption;
	/**
	 * Each flag stays true until its round's page has been requested while online, and an offline
	 * attempt sets it back to true.
	 */
	private Boolean firstTimeR1 = true;
	private Boolean firstTimeR2 = true;
	private Boolean firstTimeR3 = true;
	/**
	 * Draw code from the "TypeOfDraw" extra; it picks the caption in getTitleForDraw and is passed
	 * into each draw URL.
	 */
	private String typeOfDraw;
	private TextView leftRound;
	private TextView rightRound;
	private ImageView imgSponsor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qualifyingdraw);

		InitializeComponents();
	}

	private void InitializeComponents() {
		// Default that is kept only when the activity is started with no extras at all.
		typeOfDraw = "qs";
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			typeOfDraw = extras.getString("TypeOfDraw");
		}

		caption = (TextView) findViewById(R.id.caption);

		leftRound = (TextView) findViewById(R.id.leftRound);
		rightRound = (TextView) findViewById(R.id.rightRound);

		roundsGroup = (RadioGroup) findViewById(R.id.roundsGroup);

		r1 = (SegmentedControlButton) findViewById(R.id.round_r1);
		r2 = (SegmentedControlButton) findViewById(R.id.round_r2);
		r3 = (SegmentedControlButton) findViewById(R.id.round_r3);

		// One listener serves all three buttons. It reads the group's checked id rather than the
		// clicked view, so it relies on the group already showing the new choice.
		singleDrawSelectorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectRoundView(false);
			}
		};

		r1.setOnClickListener(singleDrawSelectorClickListener);
		r2.setOnClickListener(singleDrawSelectorClickListener);
		r3.setOnClickListener(singleDrawSelectorClickListener);

		r1WebView = (WebView) findViewById(R.id.webview_r1);
		r2WebView = (WebView) findViewById(R.id.webview_r2);
		r3WebView = (WebView) findViewById(R.id.webview_r3);

		imgSponsor = (ImageView) findViewById(R.id.sponsorImg);
		Bitmap image = Common.getSponsorImage();
		if (image != null) {
			imgSponsor.setImageBitmap(image);
		}

		caption.setText(getTitleForDraw());

		// check() fires no click listener, so the first round is loaded by the explicit call that
		// follows.
		hideAllWebViews();
		roundsGroup.check(R.id.round_r1);
		selectRoundView(false);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// onPrepareOptionsMenu runs each time the menu is about to show, so clearing first keeps
		// items from being inflated twice.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean ret=true;
		switch (item.getItemId())
		{
		case R.id.menuRefresh:
			// Refresh forces a reload of the round on screen only, and the other rounds keep their
			// pages.
			selectRoundView(true);
			break;
		case R.id.menuAbout:
			Common.pushAboutScreen(this);
			break;
		default:
			// Items not handled here go to the superclass, and its result is returned.
			ret=super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void selectRoundView(boolean forceReload) {
		// Round numbers count down to the last stage: Round 1 passes 3, Round 2 passes 2 and Round
		// 3 passes 1. The left label names the selected round and the right one names the stage
		// that follows, so Round 3 shows Qualifier.
		int id = roundsGroup.getCheckedRadioButtonId();

		if (id == R.id.round_r1) {
			setWebView(r1WebView, 3, forceReload, firstTimeR1);
			leftRound.setText("Round 1");
			rightRound.setText("Round 2");
		} else if (id == R.id.round_r2) {
			setWebView(r2WebView, 2, forceReload, firstTimeR2);
			leftRound.setText("Round 2");
			rightRound.setText("Round 3");
		} else if (id == R.id.round_r3) {
			setWebView(r3WebView, 1, forceReload, firstTimeR3);
			leftRound.setText("Round 3");
			rightRound.setText("Qualifier");
		}
	}
	
	private void hideAllWebViews() {
		r1WebView.setVisibility(View.GONE);
		r2WebView.setVisibility(View.GONE);
		r3WebView.setVisibility(View.GONE);
	}

	private int getTitleForDraw() {
		// The generic draws label is kept when the code matches none of the six known values.
		int title = R.string.labelDraws;
		if (typeOfDraw.equals("ms")) {
			title = R.string.labelDrawMS;
		} else if (typeOfDraw.equals("md")) {
			title = R.string.labelDrawMD;
		} else if (typeOfDraw.equals("ls")) {
			title = R.string.labelDrawLS;
		} else if (typeOfDraw.equals("ld")) {
			title = R.string.labelDrawLD;
		} else if (typeOfDraw.equals("qs")) {
			title = R.string.labelDrawQS;
		} else if (typeOfDraw.equals("rs")) {
			title = R.string.labelDrawRS;
		}
		return title;
	}

	/**
	 * Offline, the error page is shown and the first-time flag is set again. The next selection
	 * made with a connection then loads the draw.
	 */
	private boolean setWebView(WebView webView, int round, boolean forceReload, boolean firstTime) {
		// All three views are hidden first, so only the chosen round remains visible.
		hideAllWebViews();
		webView.setVisibility(View.VISIBLE);

		if (!Common.IsInternetAvailable()) {
			// Offline, a fixed background color is set behind the error HTML supplied by Common.
			webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
			webView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
			setFirstTime(webView, true);
			return false;
		} else {
			// Online, a page is fetched only on first display or a forced refresh. For example,
			// selecting Round 2, then Round 1, then Round 2 again loads Round 2 once, unless
			// Refresh is used in between.
			if (forceReload || firstTime) {
				setFirstTime(webView, false);
				Common.InitializeProgressBar(this);
				Common.setupWebView(this, webView);
				webView.loadUrl(Common.getUrlForDraw(typeOfDraw, round));
			}
			return true;
		}
	}

	/**
	 * setWebView receives firstTime as a primitive copy, so the field is set here by view id.
	 * A view id not listed here reloads on every selection.
	 */
	private void setFirstTime(WebView view, boolean firstTime) {
		int id = view.getId();
		if (id == R.id.webview_r1) {
			firstTimeR1 = firstTime;
		}

		if (id == R.id.webview_r2) {
			firstTimeR2 = firstTime;
		}

		if (id == R.id.webview_r3) {
			firstTimeR3 = firstTime;
		}

	}

}
