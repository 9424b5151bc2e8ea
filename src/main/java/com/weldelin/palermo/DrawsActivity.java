/*
 * Lists the draw buttons, and each wired button opens a draw screen. The screen gets a TypeOfDraw
 * extra, which it reads to pick its caption and draw address.
 */
package com.weldelin.palermo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class DrawsActivity extends Activity {

	private Button buttonDrawMS;
	private Button buttonDrawMD;
	private Button buttonDrawMQ;
	private Button buttonDrawLS;
	private Button buttonDrawLD;
	private Button buttonDrawLQ;
	private View.OnClickListener pushClickListener;
	private ImageView imgSponsor;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.draws);
	    InitializeComponents();
	}

	private void InitializeComponents()  {
		buttonDrawLS = (Button)findViewById(R.id.draw_ls);
		buttonDrawLD = (Button)findViewById(R.id.draw_ld);
		buttonDrawLQ = (Button)findViewById(R.id.draw_lq);
		// One listener serves the three wired buttons and dispatches on the clicked view's id.
		pushClickListener = new OnClickListener() {
			public void onClick(View view) {
				PushDrawView(view.getId());
			}
		};
		buttonDrawLS.setOnClickListener(pushClickListener);
		buttonDrawLD.setOnClickListener(pushClickListener);
		buttonDrawLQ.setOnClickListener(pushClickListener);
		imgSponsor = (ImageView)findViewById(R.id.sponsorImg);
		Bitmap bm = Common.getSponsorImage();
		if (bm != null) {
        	imgSponsor.setImageBitmap(bm);
        }
	}

	/**
	 * Maps the clicked id to a target screen and a type code. For example, draw_ld opens
	 * DoublesDrawActivity with "ld". An id that matches none of them leaves the intent null, so
	 * nothing starts.
	 */
	private void PushDrawView(int id) {
		Intent i = null;
		if (id == R.id.draw_ls) {
			i = new Intent(this, SinglesDrawActivity.class);
			i.putExtra("TypeOfDraw", "ls");
		}
		if (id == R.id.draw_ld) {
			i = new Intent(this, DoublesDrawActivity.class);
			i.putExtra("TypeOfDraw", "ld");
		}
		if (id == R.id.draw_lq) {
			i = new Intent(this, QualifyingDrawActivity.class);
			i.putExtra("TypeOfDraw", "rs");
		}
		if (i != null) {
			startActivity(i);
		}
	}

}
