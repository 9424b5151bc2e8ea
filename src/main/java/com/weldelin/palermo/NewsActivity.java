/*
 * Shows the news page in a single WebView. It loads the page on creation and again from the
 * refresh menu item, and shows local error HTML instead when offline.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

public class NewsActivity extends Activity {

	private WebView webView;
	private ImageView imgSponsor;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news);
        InitializeComponents();
    }
	
	private void InitializeComponents() {
		webView = (WebView)findViewById(R.id.newswebview);
		ShowNews();
		imgSponsor = (ImageView)findViewById(R.id.sponsorImg);
		Bitmap bm = Common.getSponsorImage();
		if (bm != null) {
        	imgSponsor.setImageBitmap(bm);
        }
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Clearing before inflating stops the items from piling up each time the menu is prepared.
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
    		ShowNews();
    		finish = true;
    		break;
    	default:
    		finish = super.onOptionsItemSelected(item);
    	}
    	
    	return finish;
    	
    }	
	
	/**
	 * There is no first-time flag here, so every online call reloads. Each call makes a new
	 * progress dialog and then a new client, so that the finished load dismisses this call's
	 * dialog.
	 */
	private void ShowNews() {
		final String url = Common.getUrlForNews();
		if (!Common.IsInternetAvailable()) {
			webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
			webView.loadData(Common.getHtmlErrorMessage(this), "text/html", "utf-8");
		} else {
			Common.InitializeProgressBar(this);
			Common.setupWebView(this, webView);
			webView.loadUrl(url);
		}
	}
	
}
