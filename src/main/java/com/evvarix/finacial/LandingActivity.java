/*
 * Full-screen splash screen that moves on to SecondMainActivity either after three seconds,
 * through a Timer task, or at once on a click, and finishes itself in both cases. MobclickAgent is
 * notified of errors, resumes and pauses as the lifecycle runs.
 */
package com.evvarix.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evvarix.util.EvvarixCommonUtil;
import com.mobclick.android.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LandingActivity extends EvvarixBaseActivity implements OnClickListener {

	private Timer timer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.page_landing);
		Animation myAnimation = new TranslateAnimation(30f, 30f, 30f, 30f);
		myAnimation.setRepeatCount(20);
		myAnimation.setDuration(2000);
		// Runs on the Timer's background thread, not on the UI thread.
		TimerTask task = new TimerTask() {
			public void run() {
				LandingActivity.this.finish();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setClass(EvvarixCommonUtil.instance().getApplication(),
						SecondMainActivity.class);
				LandingActivity.this.startActivityForResult(intent, 0);
			}
		};
		timer = new Timer();
		timer.schedule(task, 3000);
	}

	public void onClick(View v) {
		this.finish();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(EvvarixCommonUtil.instance().getApplication(),
				SecondMainActivity.class);
		this.startActivityForResult(intent, 0);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling drops the pending task, so a screen already left by a click does not start
		// the main screen a second time.
		timer.cancel();
		super.onDestroy();
	}
}
