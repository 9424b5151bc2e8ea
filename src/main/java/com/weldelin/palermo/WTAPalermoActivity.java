/*
 * Home screen that sends the user to the app's other screens and to outside links, and shows a
 * picture of the day, a headline and a sponsor image. Common.Initialize runs first, because every
 * later step calls into Common. Buttons share two listeners that act on the clicked view's id: one
 * starts an activity in the app, and the other opens a web link in an outside viewer. Network
 * loads run on worker threads and hand their results to the main thread through runOnUiThread. The
 * menu's refresh item reloads only the picture and the headline.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * WTAPalermoActivity - Home de la aplicacion.
 */
public class WTAPalermoActivity extends Activity {

	private ImageButton buttonScores;
	private ImageButton buttonOop;
	private ImageButton buttonDraws;
	private ImageButton buttonNews;
	private ImageButton buttonSupertennis;
	private ImageButton buttonVideos;
	private ImageButton buttonFb;
	private ImageButton buttonAbout;
	private ImageButton buttonTwitter;
	private ImageButton buttonGotoNews;

	private OnClickListener gotoClickListener;
	private OnClickListener pushClickListener;

	private TextView latestNewsText;
	private ImageView imgPicOfTheDay;
	private ImageView imgSponsor;

	/** Launch the activity */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		InitializeApp();
	}

	// Carga los componentes del layout.
	private void InitializeApp() {
		// Must come before any other Common call; handlePicOfTheDay and handleSponsor, called
		// below, depend on it.
		Common.Initialize(this);

		latestNewsText = (TextView) findViewById(R.id.latestNewsText);
		imgSponsor = (ImageView) findViewById(R.id.sponsorImg);
		imgPicOfTheDay = (ImageView) findViewById(R.id.picOfTheDay);

		buttonScores = (ImageButton) findViewById(R.id.scoresButton);
		buttonOop = (ImageButton) findViewById(R.id.oopButton);
		buttonDraws = (ImageButton) findViewById(R.id.drawsButton);
		buttonNews = (ImageButton) findViewById(R.id.newsButton);
		buttonSupertennis = (ImageButton) findViewById(R.id.siteButton);
		buttonVideos = (ImageButton) findViewById(R.id.videosButton);
		buttonFb = (ImageButton) findViewById(R.id.fbButton);
		buttonAbout = (ImageButton) findViewById(R.id.aboutButton);
		buttonTwitter = (ImageButton) findViewById(R.id.twitterButton);
		buttonGotoNews = (ImageButton) findViewById(R.id.gotoNewsButton);

		// Each listener switches on the clicked view's id, so one instance serves every button
		// attached to it.
		pushClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				PushNewView(v.getId());
			}
		};

		gotoClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpToUrl(v.getId());
			}
		};

		buttonScores.setOnClickListener(pushClickListener);
		buttonOop.setOnClickListener(pushClickListener);
		buttonDraws.setOnClickListener(pushClickListener);
		buttonNews.setOnClickListener(pushClickListener);
		buttonVideos.setOnClickListener(pushClickListener);
		buttonAbout.setOnClickListener(pushClickListener);

		buttonFb.setOnClickListener(gotoClickListener);
		buttonTwitter.setOnClickListener(gotoClickListener);
		buttonSupertennis.setOnClickListener(gotoClickListener);

		// findViewById returns null when the layout has no view with that id, so this button is
		// only wired when present.
		if (buttonGotoNews != null)
			buttonGotoNews.setOnClickListener(pushClickListener);

		handlePicOfTheDay();
		handleSponsor();
	}

	/**
	 * The home screen loads the sponsor image, and other screens such as VideosActivity only read
	 * it, so it is set before being read here. Android allows no network on the main thread, so
	 * the image is fetched on another one and shown back on the main thread.
	 */
	private void handleSponsor() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Common.setSponsorImage();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Bitmap crioSponsor = Common.getSponsorImage();
						if (crioSponsor != null)
							imgSponsor.setImageBitmap(crioSponsor);
					}
				});
			}
		}).start();
	}

	/**
	 * The checks are separate ifs rather than a chain. Both newsButton and gotoNewsButton open
	 * NewsActivity. An id matched by none leaves i null, and nothing is started.
	 */
	private void PushNewView(int id) {
		Intent i = null;
		if (id == R.id.scoresButton)
			i = new Intent(this, ScoresActivity.class);
		if (id == R.id.drawsButton)
			i = new Intent(this, DrawsActivity.class);
		if (id == R.id.oopButton)
			i = new Intent(this, OopActivity.class);
		if (id == R.id.newsButton || id == R.id.gotoNewsButton)
			i = new Intent(this, NewsActivity.class);
		if (id == R.id.videosButton)
			i = new Intent(this, VideosActivity.class);
		if (id == R.id.aboutButton)
			i = new Intent(this, AboutActivity.class);

		if (i != null) {
			startActivity(i);
		}
	}

	private void JumpToUrl(int id) {
		String url = "";

		switch (id) {
		case R.id.fbButton:
			url = "http://www.matchfeed.example/mobileapp//redir/fb/466";
			break;
		case R.id.twitterButton:
			url = "http://www.matchfeed.example/mobileapp/redir/twitter/466";
			break;
		case R.id.siteButton:
			url = "http://www.matchfeed.example/mobileapp/redir/site/466";
			break;
		}

		// The link is chosen first, but it is only opened when Common reports a connection;
		// otherwise a message asks the user to check the internet.
		if (Common.IsInternetAvailable()) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		} else {
			Common.MessageBox(R.string.labelCheckInternet);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared before inflating, because this runs on every menu opening and would otherwise
		// add the item again each time.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refreshonly, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retorno = true;
		int id = item.getItemId();

		switch (id) {
		// Only the picture and the headline are refetched; the sponsor image is left as it is.
		case R.id.menuRefreshOnly:
			handlePicOfTheDay();
			break;
		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}

	private void handlePicOfTheDay() {

		// The method returns silently, and starts no thread, when either view is missing from the
		// layout or there is no connection.
		if (latestNewsText == null || imgPicOfTheDay == null
				|| !Common.IsInternetAvailable())
			return;

		// Android allows no network on the main thread: both are fetched on another one, and the
		// views are set back on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cargo la imagen.
				downloadFileAndDisplay(imgPicOfTheDay,
						"http://www.matchfeed.example/mobileapp/mobile/img/466");

				HttpClient httpclient = new DefaultHttpClient();

				// Prepare a request object
				try {

					HttpGet httpget = new HttpGet(
							"http://www.matchfeed.example/mobileapp/mobile/headline/466");

					// Create a response handler
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a String and throws
					// HttpResponseException, a ClientProtocolException, for a status of 300 or
					// above. Such failures are caught below and leave the text unchanged. The
					// variable is final so the Runnable can capture it.
					final String responseBody = httpclient.execute(httpget, responseHandler);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							latestNewsText.setText(responseBody);
						}
					});

				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				} finally {
					// When HttpClient instance is no longer needed,
					// shut down the connection manager to ensure
					// immediate deallocation of all system resources
					httpclient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}

	/**
	 * If the stream cannot be decoded, decodeStream returns null and the view is left with no
	 * image. Runs off the main thread, so the image is set back on it.
	 */
	private void downloadFileAndDisplay(final ImageView viewer, String url) {
		URL imageUrl = null;
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e) {

		}

		try {
			// final so that the Runnable passed to runOnUiThread can capture the decoded bitmap.
			final Bitmap bmp;
			// The cast holds because the URLs passed in use http.
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// The whole stream is decoded before it is closed and the connection dropped.
			bmp = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					viewer.setImageBitmap(bmp);
				}
			});

		} catch (IOException ioe) {
			// I/O failures are only printed; the view keeps whatever image it already had.
			ioe.printStackTrace();
		}
	}
}
