/*
 * Stand-in for the analytics SDK's MobclickAgent, which no package registry serves: the app's calls
 * are accepted and nothing is sent anywhere.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}
}
