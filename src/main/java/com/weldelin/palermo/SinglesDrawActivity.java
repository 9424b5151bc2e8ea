/*
 * Shows a draw one round at a time across five stages, from Round 1 to the Final. A radio group
 * picks the stage. A button click, start-up and the Refresh menu item all run through
 * selectRoundView. It maps the checked button to one of five web views, a round number and two
 * header labels, then calls setWebView. Five first-time flags, changed only in setFirstTime,
 * decide whether a stage's page is fetched or simply shown again. The intent's draw type chooses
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

public class SinglesDrawActivity extends Activity {

	private RadioGroup roundsGroup;
	private View.OnClickListener singleDrawSelectorClickListener;
	private SegmentedControlButton r1;
	private SegmentedControlButton r2;
	private SegmentedControlButton qf;
	private SegmentedControlButton sf;
	private SegmentedControlButton ff;
	private WebView r1WebView;
	private WebView r2WebView;
	private WebView qfWebView;
	private WebView sfWebView;
	private WebView ffWebView;
	private TextView caption;
	/**
	 * Each flag stays true until its stage's page has been requested online, and an offline
	 * attempt sets it back to true.
	 */
	private Boolean firstTimeR1 = true;
	private Boolean firstTimeR2 = true;
	private Boolean firstTimeQF = true;
	private Boolean firstTimeSF = true;
	private Boolean firstTimeFF = true;
	/**
	 * Draw code from the "TypeOfDraw" extra; "ms" is kept only when the intent has no extras.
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
		setContentView(R.layout.singlesdraw);

		InitializeComponents();
	}

	private void InitializeComponents() {
		typeOfDraw = "ms";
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
		qf = (SegmentedControlButton) findViewById(R.id.round_qf);
		sf = (SegmentedControlButton) findViewById(R.id.round_sf);
		ff = (SegmentedControlButton) findViewById(R.id.round_ff);

		// One listener serves all five buttons. It reads the group's checked id rather than the
		// clicked view, so it relies on the group already showing the new choice.
		singleDrawSelectorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectRoundView(false);
			}
		};

		r1.setOnClickListener(singleDrawSelectorClickListener);
		r2.setOnClickListener(singleDrawSelectorClickListener);
		qf.setOnClickListener(singleDrawSelectorClickListener);
		sf.setOnClickListener(singleDrawSelectorClickListener);
		ff.setOnClickListener(singleDrawSelectorClickListener);

		// Each web view id must also be matched in setFirstTime and hidden in hideAllWebViews, or
		// its stage will not behave like the others.
		r1WebView = (WebView) findViewById(R.id.webview_r1);
		r2WebView = (WebView) findViewById(R.id.webview_r2);
		qfWebView = (WebView) findViewById(R.id.webview_qf);
		sfWebView = (WebView) findViewById(R.id.webview_sf);
		ffWebView = (WebView) findViewById(R.id.webview_ff);

		imgSponsor = (ImageView) findViewById(R.id.sponsorImg);
		Bitmap image = Common.getSponsorImage();
		if (image != null) {
			imgSponsor.setImageBitmap(image);
		}

		caption.setText(getTitleForDraw());

		// check() fires no click listener, so the first stage is loaded by the explicit call that
		// follows.
		hideAllWebViews();
		roundsGroup.check(R.id.round_r1);
		selectRoundView(false);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs each time the menu is about to show, so clearing first keeps
		// items from being inflated twice.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// Refresh forces a reload of the selected stage only.
		case R.id.menuRefresh:
			selectRoundView(true);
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

	private void selectRoundView(boolean forceReload) {
		// Round numbers count down from 5 for Round 1 to 1 for the Final, so Semifinals passes 2.
		// The right-hand label names the stage that follows, with Winner after the Final.
		int id = roundsGroup.getCheckedRadioButtonId();

		if (id == R.id.round_r1) {
			setWebView(r1WebView, 5, forceReload, firstTimeR1);
			leftRound.setText("Round 1");
			rightRound.setText("Round 2");
		} else if (id == R.id.round_r2) {
			setWebView(r2WebView, 4, forceReload, firstTimeR2);
			leftRound.setText("Round 2");
			rightRound.setText("Quarterfinals");
		} else if (id == R.id.round_qf) {
			setWebView(qfWebView, 3, forceReload, firstTimeQF);
			leftRound.setText("Quarterfinals");
			rightRound.setText("Semifinals");
		} else if (id == R.id.round_sf) {
			setWebView(sfWebView, 2, forceReload, firstTimeSF);
			leftRound.setText("Semifinals");
			rightRound.setText("Final");
		} else if (id == R.id.round_ff) {
			setWebView(ffWebView, 1, forceReload, firstTimeFF);
			leftRound.setText("Final");
			rightRound.setText("Winner");
		}
		
	}

	private void hideAllWebViews() {
		r1WebView.setVisibility(View.GONE);
		r2WebView.setVisibility(View.GONE);
		qfWebView.setVisibility(View.GONE);
		sfWebView.setVisibility(View.GONE);
		ffWebView.setVisibility(View.GONE);
	}

	private int getTitleForDraw() {
		// Only three codes get their own caption here; any other code, such as "ls", gets the
		// generic draws label.
		int title = R.string.labelDraws;
		if (typeOfDraw.equals("ms")) {
			title = R.string.labelDrawMS;
		} else if (typeOfDraw.equals("md")) {
			title = R.string.labelDrawMD;
		} else if (typeOfDraw.equals("qs")) {
			title = R.string.labelDrawQS;
		}
		return title;
	}

	/**
	 * Hides the other four views so that only one shows. Offline, the error page is loaded and the
	 * flag is set again, so the next selection made with a connection loads the draw.
	 */
	private boolean setWebView(WebView webView, int round, boolean forceReload, boolean firstTime) {
		hideAllWebViews();
		webView.setVisibility(View.VISIBLE);

		if (!Common.IsInternetAvailable()) {
			// Offline, a fixed background color is set behind the error HTML supplied by Common.
			webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
			webView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
			setFirstTime(webView, true);
			return false;
		} else {
			// Online, a page loads only when it is first shown or when Refresh passes forceReload.
			// For example, moving from Quarterfinals to Final and back shows the quarterfinal page
			// without fetching it again.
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
	 * setWebView receives firstTime as a primitive copy of the field, so the field is set here by
	 * view id. A view missing from this list would reload on every selection.
	 */
	private void setFirstTime(WebView view, boolean firstTime) {
		// The checks are separate ifs rather than else-ifs; since view ids differ, at most one
		// field changes per call.
		int id = view.getId();
		if (id == R.id.webview_r1) {
			firstTimeR1 = firstTime;
		}

		if (id == R.id.webview_r2) {
			firstTimeR2 = firstTime;
		}

		if (id == R.id.webview_qf) {
			firstTimeQF = firstTime;
		}

		if (id == R.id.webview_sf) {
			firstTimeSF = firstTime;
		}

		if (id == R.id.webview_ff) {
			firstTimeFF = firstTime;
		}
	}

}
