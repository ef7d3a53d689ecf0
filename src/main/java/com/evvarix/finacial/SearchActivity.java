/*
 * Search tab screen: it takes a keyword from the edit box or from one of two tappable labels and
 * opens the result screen with it. Back presses open a custom confirm dialog instead of leaving
 * directly. When hosted in the tab group, back presses reach this screen's onKeyDown through that
 * group's dispatchKeyEvent.
 */
package com.evvarix.finacial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SearchActivity extends EvvarixBaseActivity implements
		View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search);
		init();
	}

	private EditText editText;
	private Button buttonSubmitSearch;
	private TextView textview_product_name, textview_bank_name;

	/**
	 * The submit button and both labels share this activity as their click listener, so onClick
	 * must tell them apart.
	 */
	private void init() {
		TextView title = (TextView) findViewById(R.id.title_center_text);
		title.setText("搜索");
		buttonSubmitSearch = (Button) findViewById(R.id.buttonSubmitSearch);
		buttonSubmitSearch.setOnClickListener(this);

		textview_product_name = (TextView) findViewById(R.id.product_name);
		textview_product_name.setOnClickListener(this);
		textview_bank_name = (TextView) findViewById(R.id.bank_name);
		textview_bank_name.setOnClickListener(this);

		editText = (EditText) findViewById(R.id.editText);

	}

	@Override
	public void onClick(View v) {
		// The submit button is matched by reference and the two labels by view id. Any other view
		// leaves key null and ends in the toast.
		int buttonId = v.getId();
		String key = null;
		if (v == buttonSubmitSearch) {
			key = editText.getText().toString();
		} else if (buttonId == R.id.product_name) {
			key = textview_product_name.getText().toString();
		} else if (buttonId == R.id.bank_name) {
			key = textview_bank_name.getText().toString();
		}
		// Both null and the empty string show the toast. Whitespace-only text is not trimmed and
		// is sent as a key.
		if (key == null || key.equals("")) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, SearchResultAcitivity.class);
			intent.putExtra("key", key);
			// The flag extra is the String "true", not a boolean, so it must be read as a string
			// extra.
			intent.putExtra("flag", "true");
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; the activity finishes only through the dialog's submit
		// button. Cancel just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.customdialog);
			View.OnClickListener lsn = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			};

			dialog.findViewById(R.id.dialog_button_submit).setOnClickListener(
					lsn);
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
