/*
 * Shows a menu of entries and routes each tap by view id. Three entries open other screens, one
 * opens a text share chooser, three pass a download address and name to UpdateManager, and one
 * only shows a toast. The back key is replaced by the same confirm-before-exit dialog that
 * HomeActivity uses.
 */
package com.evvarix.finacial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.util.UpdateManager;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends EvvarixBaseActivity implements OnClickListener {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		TextView title_text = (TextView) this.findViewById(R.id.title_center_text);
		title_text.setText("更多");

		this.findViewById(R.id.opinion).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.new_help).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.show).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.about).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.soft1).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.soft2).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.soft3).setOnClickListener(MoreActivity.this);
		this.findViewById(R.id.soft4).setOnClickListener(MoreActivity.this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// Used only by the opinion, help and about cases.
		Intent intent = new Intent();
		switch (id) {
		// soft1 starts no download; it only shows a short toast.
		case R.id.soft1:
			Toast.makeText(this, "开发中...", Toast.LENGTH_SHORT).show();
			break;
		case R.id.soft2:
			// Each download entry passes a map with the keys url and versionName to UpdateManager,
			// then calls DownloadSoft with a message taken from the string resources.
			Map<String, String> paras2 = new HashMap<String, String>();
			paras2.put("url",
					"http://downloads.example/download/handyExpense.apk");
			paras2.put("versionName", "evvarix_handyExpense");
			UpdateManager updateManager2 = new UpdateManager(this, paras2);
			updateManager2.DownloadSoft(getString(R.string.handy_message));
			break;
		case R.id.soft3:
			Map<String, String> paras3 = new HashMap<String, String>();
			paras3.put("url",
					"http://downloads.example/download/trackback-2012-02-21.apk");
			paras3.put("versionName", "evvarix-trackback");
			UpdateManager updateManager3 = new UpdateManager(this, paras3);
			updateManager3.DownloadSoft(getString(R.string.trackback));
			break;
		case R.id.soft4:
			Map<String, String> paras4 = new HashMap<String, String>();
			paras4.put("url",
					"http://downloads.example/download/fudge-2012-02-21.apk");
			paras4.put("versionName", "evvarix-fudge");
			UpdateManager updateManager4 = new UpdateManager(this, paras4);
			updateManager4.DownloadSoft(getString(R.string.fudge_message));
			break;
		case R.id.opinion:
			intent.setClass(this, SuggestionActivity.class);
			this.startActivity(intent);
			break;
		case R.id.new_help:
			intent.setClass(this, HelpActivity.class);
			this.startActivity(intent);
			break;
		case R.id.show:
			// The share intent carries a subject and a text, and createChooser lets the user pick
			// the receiving app.
			Intent textIntent = new Intent(android.content.Intent.ACTION_SEND);
			textIntent.setType("text/plain");
			textIntent.putExtra(Intent.EXTRA_SUBJECT, "示例银行理财通");
			textIntent.putExtra(Intent.EXTRA_TEXT, "银行理财产品快速查找定位");
			// FLAG_ACTIVITY_NEW_TASK is set on the inner share intent, not on the chooser that
			// wraps it.
			textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(textIntent, "分享"));
			break;
		case R.id.about:
			intent.setClass(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Back shows a confirm dialog and returns true to consume the key: submit dismisses the dialog
	 * and finishes the activity, cancel only dismisses it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.customdialog);
			dialog.findViewById(R.id.dialog_button_submit).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							MoreActivity.this.finish();
							return;
						}
					});
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(
					new OnClickListener() {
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
