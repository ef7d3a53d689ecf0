/*
 * Static share screen: it shows the share layout and sets its title. It also makes the left title
 * button visible as a back button that finishes the activity.
 */
package com.evvarix.finacial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShareActivity extends EvvarixBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");

		title_left_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_center_text);
		title.setText("应用分享");
	}
}
