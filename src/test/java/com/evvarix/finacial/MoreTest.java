/*
 * Tests the More tab and the screens it reaches: the update check and APK download, the menu
 * items, the feedback form, the About links, and the back buttons on Help and Share. StubServer
 * answers the version check, serves the downloaded files and records feedback in its static list.
 * acceptAndInstall links a dialog's offer to the install intent that the finished download starts.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.evvarix.util.UpdateManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MoreTest extends AppTest {

	/**
	 * Waits until the newest alert dialog exists and its message matches the given text exactly. A
	 * newer dialog with other text keeps it waiting.
	 */
	private static void waitForDialog(String message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	/** Accepts the offer in the latest dialog, then waits for the installer that the download opens. */
	private static Intent acceptAndInstall(Activity from, String offer) {
		waitForDialog(offer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A one-slot array lets the lambda keep the intent it polled, because a lambda can only
		// capture effectively final locals. getNextStartedActivity consumes the intent, so the one
		// found is the one that must be kept.
		Intent[] installer = new Intent[1];
		waitUntil(() -> (installer[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		return installer[0];
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalledAndAnEqualOneIsNot() {
		SecondMainActivity main = open(SecondMainActivity.class, new Intent());
		// Opening the main screen starts the update check, and its offer dialog carries
		// R.string.soft_update_info.
		Intent installer = acceptAndInstall(main, main.getString(R.string.soft_update_info));
		File apk = new File(installer.getData().getPath());
		// The download is saved as 1.1.apk under external storage's download folder, at the 20480
		// bytes the stub server sends.
		assertEquals(new File(Environment.getExternalStorageDirectory() + "/download", "1.1.apk"), apk);
		assertEquals(20480, apk.length());

		// A versionCode of "1" is the equal-version case in the test's name: checkUpdate shows the
		// no-update toast instead of an offer.
		Map<String, String> same = new HashMap<String, String>();
		same.put("versionCode", "1");
		new UpdateManager(main, same).checkUpdate();
		assertEquals(main.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreItemsOpenTheirScreensShareAndOfferApps() {
		MoreActivity more = open(MoreActivity.class, new Intent());
		int[] items = { R.id.opinion, R.id.new_help, R.id.about };
		// The items and screens arrays are parallel: each menu item at index i must start the
		// screen at the same index.
		Class<?>[] screens = { SuggestionActivity.class, HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			more.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
		more.findViewById(R.id.show).performClick();
		// The started intent wraps the send intent in EXTRA_INTENT, the shape that
		// Intent.createChooser produces.
		Intent share = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("银行理财产品快速查找定位", share.getStringExtra(Intent.EXTRA_TEXT));

		// soft1 only shows a toast. soft2 offers another app and goes through the same accept,
		// download and install path.
		more.findViewById(R.id.soft1).performClick();
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.soft2).performClick();
		Intent installer = acceptAndInstall(more, more.getString(R.string.handy_message));
		assertEquals("evvarix_handyExpense.apk", new File(installer.getData().getPath()).getName());
		assertEquals(8192, new File(installer.getData().getPath()).length());
	}

	@Test
	public void feedbackNeedsBothFieldsAndReachesTheServer() {
		// StubServer.feedback is static and shared by every test, so it is cleared before this
		// test counts entries.
		StubServer.feedback.clear();
		SuggestionActivity feedback = open(SuggestionActivity.class, new Intent());
		EditText content = (EditText) feedback.findViewById(R.id.content);
		EditText contact = (EditText) feedback.findViewById(R.id.contact);
		// The empty-content check comes before the contact check, so each toast appears only after
		// the earlier field is filled.
		feedback.findViewById(R.id.title_right_bnt).performClick();
		assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
		content.setText("希望 增加提醒");
		feedback.findViewById(R.id.title_right_bnt).performClick();
		assertEquals("联系方式不能为空!", ShadowToast.getTextOfLatestToast());
		// The contact text holds spaces, & and #. The server receives both fields exactly as
		// typed, joined with '|'.
		contact.setText("QQ 12345 & 微信 #abc");
		feedback.findViewById(R.id.title_right_bnt).performClick();
		waitForDialog("发送成功! 感谢您的建议，我们会尽快作出合理改进!");
		assertArrayEquals(new String[] { "希望 增加提醒|QQ 12345 & 微信 #abc" }, StubServer.feedback.toArray());

		// Three spaces pass the form's empty checks and raise no toast, but the send ends in the
		// error dialog.
		content.setText("   ");
		feedback.findViewById(R.id.title_right_bnt).performClick();
		waitForDialog("发送时，出现错误了。");
	}

	@Test
	public void aboutOpensTheWebsiteDialerAndMailAndHelpAndShareGoBack() {
		AboutActivity about = open(AboutActivity.class, new Intent());
		about.findViewById(R.id.aboutus_website).performClick();
		assertEquals("http://www.wealthapp.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.aboutus_tel).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		about.findViewById(R.id.aboutus_email).performClick();
		// The mail intent is also wrapped in EXTRA_INTENT, and its recipient list holds the single
		// support address.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@wealthapp.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// Help and Share are checked the same way: the expected title, and a left title button
		// that finishes the screen.
		for (Class<? extends Activity> page : new Class[] { HelpActivity.class, ShareActivity.class }) {
			Activity shown = open(page, new Intent());
			assertEquals(page == HelpActivity.class ? "新手帮助" : "应用分享", text(content(shown), R.id.title_center_text));
			shown.findViewById(R.id.title_left_bnt).performClick();
			assertTrue(shown.isFinishing());
		}
	}
}
