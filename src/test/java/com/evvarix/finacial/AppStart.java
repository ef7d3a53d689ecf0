/*
 * Drives the app from the launch intent the package manager reports, after starting StubServer.
 * The launcher activity is built and the main looper run until it finishes; the intent it started
 * last opens SecondMainActivity, and the first tab's activity is taken from its
 * LocalActivityManager. Waiting for the product rows and a logo file makes the printout and the
 * image show loaded data.
 */
package com.evvarix.finacial;

import static com.evvarix.finacial.AppTest.rows;
import static com.evvarix.finacial.AppTest.text;
import static com.evvarix.finacial.AppTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (see README): the host's part of starting the app as Android would. Robolectric
 * has created the application; this opens the launcher activity, lets the splash pass, opens the main
 * screen it asks for, prints what the main screen shows and draws it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
		// waitUntil also idles the main looper, letting the splash's posted work run until it
		// finishes itself.
		waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		SecondMainActivity main = Robolectric.buildActivity(SecondMainActivity.class, next).setup().visible().get();
		// The first tab's activity, looked up by the id SecondMainActivity uses for it, holds the
		// title, the group buttons and the product list.
		Activity home = main.getLocalActivityManager().getActivity(SecondMainActivity.TAB_ID_FIRST);
		ListView list = (ListView) home.findViewById(R.id.listView);
		// rows lays the list out at 480 by 8000 pixels, so this counts rows as they would be
		// drawn, not only adapter items.
		waitUntil(() -> rows(list, R.id.textProductName).size() > 0);
		waitUntil(() -> new File(home.getFilesDir(), "南山银行").exists()); // the logos are in

		View screen = main.getWindow().getDecorView();
		View shown = home.getWindow().getDecorView(); // an embedded window's views are found from its own root
		System.out.println("title: " + text(shown, R.id.title_center_text));
		int[] tabs = { R.id.tabview_1, R.id.tabview_2, R.id.tabview_3, R.id.tabview_4 };
		for (int tab : tabs) {
			System.out.println("tab: " + text(screen.findViewById(tab), R.id.tabitem_info));
		}
		int[] groups = { R.id.right_tab_1, R.id.right_tab_2, R.id.right_tab_3, R.id.right_tab_4 };
		for (int group : groups) {
			// Group labels may hold line breaks; these are flattened so each label prints on one
			// line.
			System.out.println("group: " + text(shown, group).trim().replace('\n', ' '));
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Children without a product name view are skipped.
			if (row.findViewById(R.id.textProductName) != null) {
				System.out.println("row: " + text(row, R.id.bank_name) + " | " + text(row, R.id.textProductName) + " | "
						+ text(row, R.id.textRate) + " | " + text(row, R.id.textStartMoney) + " | "
						+ text(row, R.id.textStartDate) + " | " + text(row, R.id.textEndDate));
			}
		}
		// The decor view is measured and laid out at exactly the bitmap's 480 by 800 pixels before
		// drawing, so the image shows the screen at that size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/main-screen.png");
	}
}
