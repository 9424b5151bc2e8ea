/*
 * Shows a videos web page in a WebView, under a sponsor banner. onCreate removes the title bar,
 * sets the layout and looks up the views. It then calls ShowVideos, which loads a fixed URL, or,
 * when Common reports no connection, shows Common's error HTML on a coloured background. The
 * menu's refresh item calls ShowVideos again.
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

public class VideosActivity extends Activity {

	private WebView webView;
	private ImageView imgSponsor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content;
		// requesting one later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videos);
		InitializeComponents();
	}

	// Carga los componentes del layout.
	private void InitializeComponents() {
		webView = (WebView) findViewById(R.id.videoswebview);

		imgSponsor = (ImageView) findViewById(R.id.sponsorImg);
		Bitmap crioSponsor = Common.getSponsorImage();
		// When getSponsorImage returns null, the image set by the layout stays in place.
		if (crioSponsor != null)
			imgSponsor.setImageBitmap(crioSponsor);

		// Cargo los videos.
		ShowVideos();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs each time the menu is shown, so without clear() the inflated
		// items would pile up on every opening.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = true;
		int id = item.getItemId();

		switch (id) {
		case R.id.menuAbout:
			Common.pushAboutScreen(this);
			break;
		case R.id.menuRefresh:
			ShowVideos();
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	private void ShowVideos() {

		// The background colour is only set in the offline branch, so the error page shows on it,
		// while the online page brings its own look.
		if (!Common.IsInternetAvailable()) {
			webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
			webView.loadData(Common.getHtmlErrorMessage(this), "text/html",
					"utf-8");
		} else {
			// The progress bar and WebView setup are done before loadUrl, so they are in place
			// when the page starts loading.
			Common.InitializeProgressBar(this);
			Common.setupWebView(this, webView);
			webView.loadUrl("http://www.matchfeed.example/mobileapp/redir/videos/466");
		}
	}
}
