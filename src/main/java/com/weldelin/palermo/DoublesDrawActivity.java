/*
 * Shows one draw split into four rounds, each in its own WebView, with a segmented radio group
 * choosing the visible round. Each round has a first-time flag, so its page loads on its first
 * online selection. After that, selecting the round only switches visibility, unless the refresh
 * menu item forces a reload. The TypeOfDraw intent extra picks both the caption and the draw
 * address.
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

public class DoublesDrawActivity extends Activity {

	private String typeOfDraw;
	private WebView r1WebView;
	private WebView qfWebView;
	private WebView sfWebView;
	private WebView ffWebView;
	private TextView caption;
	private TextView leftRound;
	private TextView rightRound;
	/**
	 * There is one flag per round view, and true means the next online selection loads that page.
	 * Because these are passed by value, setWebView changes them through setFirstTime.
	 */
	private Boolean firstTimeR1 = true;
	private Boolean firstTimeQF = true;
	private Boolean firstTimeSF = true;
	private Boolean firstTimeFF = true;
	private ImageView imgSponsor;
	private RadioGroup roundsGroup;
	private SegmentedControlButton r1;
	private SegmentedControlButton qf;
	private SegmentedControlButton sf;
	private SegmentedControlButton ff;
	private View.OnClickListener singleDrawSelectorClickListener;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.doublesdraw);
	    InitializeComponents();
	}

	private void InitializeComponents() {
		// This default holds only when the intent carries no extras bundle at all.
		typeOfDraw = "md";
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			typeOfDraw = extras.getString("TypeOfDraw");
		}
		
		caption = (TextView)findViewById(R.id.caption);
		leftRound = (TextView)findViewById(R.id.leftRound);
		rightRound = (TextView)findViewById(R.id.rightRound);
		roundsGroup = (RadioGroup)findViewById(R.id.roundsGroup);
		r1 = (SegmentedControlButton)findViewById(R.id.round_r1);
		qf = (SegmentedControlButton)findViewById(R.id.round_qf);
		sf = (SegmentedControlButton)findViewById(R.id.round_sf);
		ff = (SegmentedControlButton)findViewById(R.id.round_ff);
		// One handler serves all four buttons. It reads the checked id from the group, not from
		// the clicked view.
		singleDrawSelectorClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				selectRoundView(false);
			}
		};
		r1.setOnClickListener(singleDrawSelectorClickListener);
		qf.setOnClickListener(singleDrawSelectorClickListener);
		sf.setOnClickListener(singleDrawSelectorClickListener);
		ff.setOnClickListener(singleDrawSelectorClickListener);
		r1WebView = (WebView)findViewById(R.id.webview_r1);
		qfWebView = (WebView)findViewById(R.id.webview_qf);
		sfWebView = (WebView)findViewById(R.id.webview_sf);
		ffWebView = (WebView)findViewById(R.id.webview_ff);
		imgSponsor = (ImageView)findViewById(R.id.sponsorImg);
		Bitmap bm = Common.getSponsorImage();
		if (bm != null) {
        	imgSponsor.setImageBitmap(bm);
        }
		caption.setText(getTitleForDraw());
		hideAllWebViews();
		// Checking round 1 before the explicit call below makes the first screen show and load
		// round 1.
		roundsGroup.check(R.id.round_r1);
		selectRoundView(false);
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Clearing first keeps items from being added again each time the menu is prepared.
    	menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	boolean finish;
        
    	switch (item.getItemId()) {
    	case R.id.menuAbout:
    		Common.pushAboutScreen(this);
    		finish = true;
    		break;
    	case R.id.menuRefresh:
    		// reset=true reloads the visible round even if it has loaded before.
    		selectRoundView(true);
    		finish = true;
    		break;
    	default:
    		finish = super.onOptionsItemSelected(item);
    	}
    	
    	return finish;
    	
    }	
	/**
	 * Maps the checked button to its view and to a round index that counts down to the final: R1
	 * gives 4, QF 3, SF 2 and F 1. The two labels name the columns of that view. For example, QF
	 * sends r=3 and labels the columns Quarterfinals and Semifinals. A checked id that matches
	 * none of these changes nothing.
	 */
	private void selectRoundView(boolean reset)	{
		final int roundResId = roundsGroup.getCheckedRadioButtonId();
		if (roundResId == R.id.round_r1) {
			setWebView(r1WebView, 4, reset, firstTimeR1);
			leftRound.setText("Round 1");
			rightRound.setText("Quarterfinals");
		} else if (roundResId == R.id.round_qf) {
			setWebView(qfWebView, 3, reset, firstTimeQF);
			leftRound.setText("Quarterfinals");
			rightRound.setText("Semifinals");
		} else if (roundResId == R.id.round_sf) {
			setWebView(sfWebView, 2, reset, firstTimeSF);
			leftRound.setText("Semifinals");
			rightRound.setText("Final");
		} else if (roundResId == R.id.round_ff) {
			setWebView(ffWebView, 1, reset, firstTimeFF);
			leftRound.setText("Final");
			rightRound.setText("Winner");
		}
    }

    private void hideAllWebViews() {
		r1WebView.setVisibility(View.GONE);
		qfWebView.setVisibility(View.GONE);
		sfWebView.setVisibility(View.GONE);
		ffWebView.setVisibility(View.GONE);
    }
    
    private int getTitleForDraw() {
    	// Only "ms", "md" and "qs" have their own labels. Any other type, including the "ld" that
    	// DrawsActivity sends, falls back to the general draws label.
    	return (this.typeOfDraw.equals("ms")) ? R.string.labelDrawMS : ((this.typeOfDraw.equals("md")) ? R.string.labelDrawMD : ((this.typeOfDraw.equals("qs")) ? R.string.labelDrawQS : R.string.labelDraws));
    }

    private boolean setWebView(WebView webView, int indexOfRound, boolean reset, boolean firstTime) {
		boolean setSuccess = false;
    	// Hiding all four views first leaves the chosen view as the only one visible.
    	hideAllWebViews();
    	webView.setVisibility(View.VISIBLE);
    	// Offline shows the error page each time and sets the first-time flag again, so the round
    	// loads once the network returns. This is the only case that returns false.
    	if (!Common.IsInternetAvailable()) {
    		webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
    		webView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
    		setFirstTime(webView, true);
    	} else {
        	// The flag is cleared before loading, so selecting this round again only shows it.
        	// reset reloads regardless of the flag.
        	if (reset || firstTime) {
        		setFirstTime(webView, false);
        		// The dialog must exist before the client that setupWebView installs can dismiss
        		// it in onPageFinished.
        		Common.InitializeProgressBar(this);
        		Common.setupWebView(this, webView);
				webView.loadUrl(Common.getUrlForDraw(this.typeOfDraw, indexOfRound));
        	}
    		setSuccess = true;
    	}
    	return setSuccess;
    }

    private void setFirstTime(WebView webView, boolean firstTime) {
    	// Ids are compared one by one. A view whose id matches none of the four leaves every flag
    	// unchanged.
    	int webViewId = webView.getId();
		if (webViewId == R.id.webview_r1) {
			firstTimeR1 = firstTime;
		}
		if (webViewId == R.id.webview_qf) {
			firstTimeQF = firstTime;
		}
		if (webViewId == R.id.webview_sf) {
			firstTimeSF = firstTime;
		}
        if (webViewId == R.id.webview_ff) {
			firstTimeFF = firstTime;
		}
    }
}
