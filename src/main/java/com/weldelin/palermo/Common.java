/*
 * Static helpers shared by every screen: fixed page addresses and formatted variants of them, a
 * connectivity check, toasts, a shared progress dialog and a cached sponsor bitmap. Initialize
 * must run before IsInternetAvailable or either MessageBox, because all three read the stored
 * context. Screens call InitializeProgressBar, then setupWebView, then loadUrl. The web client
 * dismisses that dialog when the page finishes, and on a load error it swaps in local HTML from
 * getHtmlErrorMessage. setSponsorImage fills the bitmap that the screens read through
 * getSponsorImage.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class Common {
	
	private static final String UrlNewsBase = "http://www.scores.example/client/screen/news/466";
	private static final String UrlLiveScoresBase = "http://www.scores.example/client/screen/live/466";
	private static final String UrlCompletedBase = "http://www.scores.example/client/screen/results/466";
	private static final String UrlDrawsBase = "http://www.scores.example/client/screen/draw/466?r=%d&t=%s";
	private static final String UrlOopBase = "http://www.scores.example/client/screen/oop/466?d=%d";
	private static final String UrlAbout = "http://www.scores.example/client/screen/about/466";
	public static final String UrlSponsor = "http://www.scores.example/client/mobile/sponsor/466";
	public static final String UrlTwitter = "http://www.scores.example/client/redir/twitter/466";
	public static final String UrlFacebook = "http://www.scores.example/client//redir/fb/466";
	public static final String UrlLatestNews = "http://www.scores.example/client/mobile/headline/466";
	public static final String UrlLatestPic = "http://www.scores.example/client/mobile/img/466";
	public static final String UrlVideos = "http://www.scores.example/client/redir/videos/466";
	public static final String UrlSite = "http://www.scores.example/client/redir/site/466";
	private static final String AndroidToken = "YOUR_ANDROID_TOKEN";

	public static ProgressDialog ProgressBar;
	/**
	 * Stays null until a download decodes. decodeStream returns null for data it cannot decode, so
	 * readers keep checking for null.
	 */
	private static Bitmap sponsorImage = null;

	/**
	 * Set only by Initialize, and read by IsInternetAvailable and both MessageBox overloads.
	 */
	private static Context _context;

	public static void Initialize(Context context) {
		_context = context;
	}
	
	/**
	 * Reads the whole response on the calling thread. When offline, or when an IOException occurs,
	 * it returns and leaves the cached bitmap as it was.
	 */
	public static void setSponsorImage() {
		if (IsInternetAvailable()) {
			URL imageUrl = null;
			try {
				imageUrl = new URL(UrlSponsor);
			} catch (MalformedURLException e) { }
			try {
				HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				sponsorImage = BitmapFactory.decodeStream(is);				
				is.close();
				conn.disconnect();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
	}
	
	public static final Bitmap getSponsorImage() {
		return sponsorImage;
	}
	
	public static final String getUrlForNews() {
		return UrlNewsBase;
	}
	
	public static final String getUrlForLive() {
		return UrlLiveScoresBase;
	}
	
	public static final String getUrlForCompleted() {
		return UrlCompletedBase;
	}
	
	public static final String getUrlForAbout() {
		return UrlAbout;
	}
	
	/**
	 * Any index other than 1 becomes 0. For example, 1 gives d=1, while 0, 2 or -1 give d=0.
	 */
	public static final String getUrlForOop(int indexOfDay) {
		return String.format(UrlOopBase, indexOfDay == 1 ? 1 : 0);
	}
	
	/**
	 * Negative rounds become 0. The round fills r= and the type fills t=, so ("ld", 4) gives
	 * r=4&t=ld and ("ld", -2) gives r=0&t=ld.
	 */
	public static final String getUrlForDraw(String type, int indexOfRound) {
		return String.format(UrlDrawsBase, indexOfRound < 0 ? 0 : indexOfRound, type);
	}
	
    /**
     * E gives the short weekday name and MMMM the full month name, both in the device locale.
     */
    public static final String getFormattedDate(Date theDate) {
        return DateFormat.format("E, dd MMMM yyyy", theDate).toString();
    }

    /**
     * Each call installs a new client that replaces any earlier one, so the latest parent is the
     * one that supplies the error strings.
     */
    public static final void setupWebView(final Activity parent, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.parseColor("#c7a1cb"));
        webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Dismisses the dialog from InitializeProgressBar, so that its window goes with
					// it. Callers must call InitializeProgressBar before loading, since ProgressBar
					// starts null.
					Common.ProgressBar.dismiss();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// On a load error the page is replaced with local HTML. parent supplies the
					// localized strings.
					final String errorMessage = Common.getHtmlErrorMessage(parent);
					view.loadData(errorMessage, "text/html", "utf-8");
				}
			});
    }

    /**
     * The two templates are joined before formatting, so the first %s takes the error title and
     * the second takes the connectivity hint.
     */
    public static final String getHtmlErrorMessage(Activity parentActivity) {
    	final String html1 = "<html><body><br><br><div style='text-align:center;color:#eee;'><h3>%s</h3><hr>";
    	final String html2 = "<p>%s</p></div></body></html>";
    	return String.format(html1 + html2, parentActivity.getString(R.string.labelErrorOccurred), parentActivity.getString(R.string.labelCheckInternet));
    }
    
    public static final void pushAboutScreen(Activity parent) {
		parent.startActivity(new Intent(parent, AboutActivity.class));
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the static reference. Only the
     * latest one is dismissed by onPageFinished.
     */
    public static void InitializeProgressBar(Activity parent) {
		ProgressDialog progressDialog = new ProgressDialog(parent);
		progressDialog.setMessage(parent.getString(R.string.labelLoading));
		progressDialog.setCancelable(false);
		ProgressBar = progressDialog;
		ProgressBar.show();
    	
    }
    
    /**
     * Returns false when there is no active network. Otherwise it returns true only if that
     * network reports itself both available and connected.
     */
    public static Boolean IsInternetAvailable() {
    	ConnectivityManager cm = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo ni = cm.getActiveNetworkInfo();
    	return ni != null && ni.isAvailable() && ni.isConnected();
    }
    
    public static void MessageBox(String msg) {
		Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show(); 
    }
    
    /**
     * This overload takes a string resource id, which Toast resolves through the stored context.
     */
    public static void MessageBox(int msgId) {
		Toast.makeText(_context, msgId, Toast.LENGTH_SHORT).show(); 
    }

}
