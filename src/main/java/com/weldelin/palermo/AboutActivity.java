/*
 * Shows the about screen, with a logo image and the sponsor bitmap that Common has cached. Tapping
 * the logo first checks connectivity. When online, it opens the about page through an ACTION_VIEW
 * intent. When offline, it shows a short toast instead.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class AboutActivity extends Activity {

	private ImageView imageView;
	private ImageView imgSponsor;
	private OnClickListener gotoClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		InitializeComponents();
	}
	
	private void InitializeComponents() {
		imageView = (ImageView)findViewById(R.id.etennislogo);
		final String url = Common.getUrlForAbout();
		imageView.setClickable(true);
		gotoClickListener = new OnClickListener() {
			public void onClick(View view) {
				if (Common.IsInternetAvailable()) {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))); 
				} else {
					Common.MessageBox(R.string.labelCheckInternet);
				}
			}
		};
		imageView.setOnClickListener(gotoClickListener);
		imgSponsor = (ImageView)findViewById(R.id.sponsorImg);
		// This is null until Common.setSponsorImage has decoded a download, and in that case the
		// view keeps whatever the layout gives it.
		Bitmap bm = Common.getSponsorImage();
		if (bm != null) {
        	imgSponsor.setImageBitmap(bm);
        }
	}
}
