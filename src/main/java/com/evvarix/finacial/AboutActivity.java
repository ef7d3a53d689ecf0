/*
 * Shows a static about screen with a title-bar back button and three contact rows. The activity is
 * the single click listener and dispatches on view id: back finishes it, and each contact row
 * hands off to another app through an implicit intent.
 */
package com.evvarix.finacial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends EvvarixBaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anenst);
	    Button title_left_bnt = (Button)findViewById(R.id.title_left_bnt);
	    title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");
		title_left_bnt.setOnClickListener(this);
		 TextView title_center_text = (TextView) findViewById(R.id.title_center_text);
		 title_center_text.setText("关于我们");
		findViewById(R.id.aboutus_website).setOnClickListener(this);
		findViewById(R.id.aboutus_tel).setOnClickListener(this);
		findViewById(R.id.aboutus_email).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_bnt:
			AboutActivity.this.finish();
			break;
		case R.id.aboutus_website:
			String uri = "http://www.wealthapp.example";
			// ACTION_VIEW with an http URI lets the system choose a browser.
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(uri));
			startActivity(it);
			break;
		case R.id.aboutus_tel:
			Uri uri_tel = Uri.parse("tel:4000000000");
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			Intent its = new Intent(Intent.ACTION_DIAL, uri_tel);
			startActivity(its);
			break;
			case R.id.aboutus_email:
				// The recipient goes in EXTRA_EMAIL as an array; createChooser makes the user pick
				// a mail app each time rather than falling back to a default.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@wealthapp.example"}); 
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject goes here"); 
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, "select email application")); 
			break;
		default:
			break;
		}
	}

}
