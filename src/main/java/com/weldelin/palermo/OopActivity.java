/*
 * Shows the order of play for today and tomorrow in two WebViews, with today's date above them and
 * a segmented radio group choosing the visible day. Each day loads its page the first time it is
 * selected online. The refresh menu item reloads the visible day, and the about item opens the
 * about screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;

public class OopActivity extends Activity {

	private ImageView imgSponsor;
	private WebView todayWebView;
	private WebView tomorrowWebView;
	private TextView currentDay;
	private RadioGroup oopGroup;
	private SegmentedControlButton todayRadioButton;
	private SegmentedControlButton tomorrowRadioButton;
	private OnClickListener oopSelectorClickListener;
	/**
	 * A true flag means the next online selection of that day loads its page.
	 */
	private Boolean firstTimeToday = true;
	private Boolean firstTimeTomorrow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
		setContentView(R.layout.oop);
		InitializeComponents();
	}
	
	private void InitializeComponents() {
		currentDay = (TextView)findViewById(R.id.currentDay);
		// Set once, from the device clock, when the screen is created.
		currentDay.setText(Common.getFormattedDate(new Date()));
		oopGroup = (RadioGroup)findViewById(R.id.oopGroup);
		todayRadioButton = (SegmentedControlButton)findViewById(R.id.oop_today);
		tomorrowRadioButton = (SegmentedControlButton)findViewById(R.id.oop_tomorrow);
		oopSelectorClickListener = new OnClickListener() {
			public void onClick(View view) {
				selectScheduleView(false);
			}
		};

		todayRadioButton.setOnClickListener(oopSelectorClickListener);
		tomorrowRadioButton.setOnClickListener(oopSelectorClickListener);
		todayWebView = (WebView)findViewById(R.id.todaywebview);
		tomorrowWebView = (WebView)findViewById(R.id.tomorrowwebview);
		// Both views start hidden, and selectScheduleView shows only the checked day.
		todayWebView.setVisibility(View.GONE);
		tomorrowWebView.setVisibility(View.GONE);
		imgSponsor = (ImageView)findViewById(R.id.sponsorImg);
		Bitmap bm = Common.getSponsorImage();
		if (bm != null) {
        	imgSponsor.setImageBitmap(bm);
        }
		// Checking today before the call makes the first selectScheduleView show and load today.
		oopGroup.check(R.id.oop_today);
		selectScheduleView(false);
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Clearing first stops the items from being added again each time the menu is prepared.
    	menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh, menu);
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
    		// reset=true reloads the visible day even if it has loaded before.
    		selectScheduleView(true);
    		finish = true;
    		break;
    	default:
    		finish = super.onOptionsItemSelected(item);
    	}
    	
    	return finish;
    	
    }	

    /**
     * Shows the checked day's view and hides the other. Offline shows the error page and sets
     * the first-time flag again, so the page loads once connected. reset forces a reload.
     */
    private void selectScheduleView(boolean reset)	{
		final int dayResId = oopGroup.getCheckedRadioButtonId();
		if (dayResId == R.id.oop_today) {
			tomorrowWebView.setVisibility(View.GONE);
			todayWebView.setVisibility(View.VISIBLE);
			if (!Common.IsInternetAvailable()) {
				todayWebView.setBackgroundColor(Color.parseColor("#c7a1cb"));
				todayWebView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
				firstTimeToday = true;
			} else {
				if (reset || firstTimeToday) {
					firstTimeToday = false;
					// The dialog is created before setupWebView, so the client's onPageFinished
					// has a dialog to dismiss.
					Common.InitializeProgressBar(this);
					Common.setupWebView(this, todayWebView);
					// Index 0 gives d=0 through getUrlForOop, and tomorrow below passes 1 for d=1.
					todayWebView.loadUrl(Common.getUrlForOop(0));
				}
			}
		} else if (dayResId == R.id.oop_tomorrow) {
			tomorrowWebView.setVisibility(View.VISIBLE);
			todayWebView.setVisibility(View.GONE);
			if (!Common.IsInternetAvailable()) {
				tomorrowWebView.setBackgroundColor(Color.parseColor("#c7a1cb"));
				tomorrowWebView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
				firstTimeTomorrow = true;
			} else {
				if (reset || firstTimeTomorrow) {
					firstTimeTomorrow = false;
					Common.InitializeProgressBar(this);
					Common.setupWebView(this, tomorrowWebView);
					tomorrowWebView.loadUrl(Common.getUrlForOop(1));
				}
			}
		}
    }
	
}
