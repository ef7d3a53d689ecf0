/*
 * Tab host built on ActivityGroup: one LinearLayout container shows the decor view of one child
 * activity at a time, chosen through TabView callbacks. Each tab id is the key under which
 * LocalActivityManager keeps that tab's child, so most tabs are reattached rather than restarted.
 * Back key-downs are handed to the current child instead of closing the group. At launch it opens
 * the home tab and requests version info, passing the reply to UpdateManager.
 */
package com.evvarix.finacial;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.util.UpdateManager;
import com.evvarix.view.TabView;
import com.evvarix.view.TabViewCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondMainActivity extends ActivityGroup implements
		IEvvarixCacheableHttpRequestListener {
	private LinearLayout container;
	private LocalActivityManager localActivityManager;
	private EvvarixApiRequest request = null;
	private TabView tabView;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_main_layout);
		// initView must run first, because startSubActivity uses container and
		// localActivityManager, which are assigned there.
		initView();
		//默认加载第一个界面
		startSubActivity(TAB_ID_FIRST, new Intent(this,HomeActivity.class));
		detectionVersion();
	}

	private void initView() {

		context = this;
		tabView = (TabView) findViewById(R.id.tabview);
		tabView.setTabViewCallback(callback);
		container = (LinearLayout) findViewById(R.id.container);
		localActivityManager = getLocalActivityManager();// 获取子界面管理器
	}

	/**
	 * Each callback pairs a tab id with its activity class; the same id must be used every time so
	 * the existing child can be found again.
	 */
	private TabViewCallback callback = new TabViewCallback() {
		public void onThird() {
			startSubActivity(TAB_ID_THIRD, new Intent(SecondMainActivity.this,
					FavoritesActivity.class));
		}

		public void onSecond() {
			startSubActivity(TAB_ID_SECOND, new Intent(SecondMainActivity.this,
					SearchActivity.class));
		}

		public void onFourth() {
			startSubActivity(TAB_ID_FOURTH, new Intent(SecondMainActivity.this,
					MoreActivity.class));
		}

		public void onFirst() {
			startSubActivity(TAB_ID_FIRST, new Intent(SecondMainActivity.this,
					HomeActivity.class));
		}
	};

	/**
	 * 拦截返回键，交给当前子界面的onKeyDown处理
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/** 判断按下的是不是返回键,如果是,则拦截该键的操作 */
		
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The child's onKeyDown result is ignored and true is returned regardless, so the
			// group never handles back itself. Key-up events for back still go to super.
			Activity currentActivity = localActivityManager
					.getCurrentActivity();
			currentActivity.onKeyDown(event.getKeyCode(), event);
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	public static final String TAB_ID_FIRST = "tab1_id";
	public static final String TAB_ID_SECOND = "tab2_id";
	public static final String TAB_ID_THIRD = "tab3_id";
	public static final String TAB_ID_FOURTH = "tab4_id";

	/**
	 * The container is emptied first so only one child's view is shown. A new or restarted child
	 * is launched with FLAG_ACTIVITY_CLEAR_TOP, and its decor view is added to fill the container.
	 */
	public void startSubActivity(String label, Intent i) {

		container.removeAllViews(); // 移除之前的View
		View view = null;
		Activity ac = localActivityManager.getActivity(label);
		if (label == TAB_ID_THIRD || ac == null) {// 收藏页每次都重新启动，其余页面复用已有的界面
			view = localActivityManager.startActivity(label,
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			container.addView(view, layoutParams);// 改变View
		} else {
			// A reused child is added without explicit params, so the container uses whatever
			// LayoutParams the view already holds, or its own defaults.
			view = ac.getWindow().getDecorView();
			container.addView(view);
		}

	}

	@Override
	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// A null reply is ignored, so no update check runs.
		if (responseObject != null) {
			JSONObject jsonObject = (JSONObject) responseObject;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Each value is stringified with toString, so a numeric versionCode such as 12
				// becomes "12". A missing key throws JSONException, which is only logged, so no
				// update check runs.
				map.put("versionCode", jsonObject.get("versionCode").toString());
				map.put("versionName", jsonObject.get("versionName").toString());
				map.put("url", jsonObject.get("url").toString());
				System.out.println("versionCode"
						+ jsonObject.get("versionCode").toString());
				UpdateManager manager = new UpdateManager(
						SecondMainActivity.this, map);
				manager.checkUpdate();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures are ignored, so the user sees no update prompt and no error.
	 */
	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {

	}

	public void detectionVersion() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.evvarix.example/financial/");
		builder.append("financialAndroid!applicationUpdate.action?applicationSign=1");
		// A zero expiry is set, and this activity is registered as listener before start, so the
		// reply comes back through onRequestFinished or onRequestFailed.
		request = new EvvarixApiRequest(builder.toString());
		request.expireTimeInSeconds = 0;
		request.setListener(this);
		request.start();
	}
}
