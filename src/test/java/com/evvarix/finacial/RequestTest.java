/*
 * Tests EvvarixApiRequest and DownImage against the stub server. Requests return a JSON object or
 * array, fail on an error or a body that is not JSON, and percent-encode raw text in the query. An
 * answer is stored and served again within expireTimeInSeconds, and cancel silences the listener.
 * Bank logos load from a stored file, from the server, or from a fallback image.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.util.DownImage;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import stubserver.StubServer;

public class RequestTest extends AppTest {
	/**
	 * Action names such as executeListBank.action are appended to this base.
	 */
	private static final String API = "http://www.finance.example/financial/financialAndroid!";

	/** Starts a request and returns what reached the listener: the answer, or "failed: " and the reason. */
	private static Object[] call(String url, int expireTimeInSeconds) {
		// The slot is filled by whichever callback runs. Failures get the prefix so that callers
		// can tell them apart with startsWith.
		final Object[] answer = new Object[1];
		EvvarixApiRequest request = new EvvarixApiRequest(url);
		request.expireTimeInSeconds = expireTimeInSeconds;
		request.setListener(new IEvvarixCacheableHttpRequestListener() {
			public void onRequestFinished(EvvarixCacheableHttpRequest r, Object responseObject) {
				answer[0] = responseObject;
			}

			public void onRequestFailed(EvvarixCacheableHttpRequest r, Object responseObject) {
				answer[0] = "failed: " + responseObject;
			}
		});
		request.start();
		waitUntil(() -> answer[0] != null);
		return answer;
	}

	@Test
	public void givesObjectsAndArraysAndFailsOnErrorsAndOtherBodies() {
		// A list of products comes back as a JSONObject, and the bank list as a JSONArray.
		assertTrue(call(API + "executeFinancial.action?sign=1&page=0", 0)[0] instanceof JSONObject);
		assertTrue(call(API + "executeListBank.action", 0)[0] instanceof JSONArray);
		// An unknown action and a URL that serves an APK body both reach onRequestFailed.
		assertTrue(call(API + "noSuchThing.action", 0)[0].toString().startsWith("failed: "));
		assertTrue(call("http://downloads.example/download/handyExpense.apk", 0)[0].toString().startsWith("failed: "));
	}

	@Test
	public void sendsRawTextPercentEncodedAndServesAStoredAnswerWithinItsTime() throws Exception {
		StubServer.feedback.clear();
		// The URL holds a raw space and Chinese text. The server records the decoded fields joined
		// with '|', and status "0" means it was accepted.
		JSONObject sent = (JSONObject) call(API + "feedBack.action?content=好 产品&contact=a b", 0)[0];
		assertEquals("0", sent.getString("status"));
		assertEquals("好 产品|a b", StubServer.feedback.get(0));

		String url = API + "getSameTypeProduct.action?searchRisk=1";
		// The first call, with 60 seconds, stores the answer. Once the server is unreachable, the
		// same URL with 60 still returns the five stored items, while 0 fails.
		call(url, 60);
		System.setProperty("http.proxyPort", "1");
		assertEquals(5, ((JSONObject) call(url, 60)[0]).getJSONArray("info").length());
		assertTrue(call(url, 0)[0].toString().startsWith("failed: "));
	}

	@Test
	public void hearsNothingAfterCancel() throws Exception {
		final boolean[] heard = { false };
		EvvarixApiRequest request = new EvvarixApiRequest(API + "executeListBank.action");
		request.setListener(new IEvvarixCacheableHttpRequestListener() {
			public void onRequestFinished(EvvarixCacheableHttpRequest r, Object responseObject) {
				heard[0] = true;
			}

			public void onRequestFailed(EvvarixCacheableHttpRequest r, Object responseObject) {
				heard[0] = true;
			}
		});
		request.start();
		// Cancelling straight after start means neither callback of this listener may run.
		request.cancel();
		call(API + "executeListBank.action", 0); // a later request's answer comes after the cancelled one's
		assertTrue(!heard[0]);
	}

	@Test
	public void bankLogoComesFromTheStoredFileTheServerOrTheFallback() throws Exception {
		HelpActivity activity = open(HelpActivity.class, new Intent());
		ImageView downloaded = new ImageView(activity);
		// The first load fetches the logo from the server and saves it in filesDir under the
		// bank's name.
		new DownImage(activity, downloaded).getImage("南山银行");
		waitUntil(() -> downloaded.getDrawable() != null);
		assertTrue(downloaded.getDrawable() instanceof BitmapDrawable);
		assertTrue(new File(activity.getFilesDir(), "南山银行").exists());

		ImageView unknown = new ImageView(activity);
		// A bank the server has no logo for falls back to R.drawable.load.
		new DownImage(activity, unknown).getImage("无名银行");
		waitUntil(() -> unknown.getDrawable() != null);
		assertEquals(R.drawable.load, Shadows.shadowOf(unknown.getDrawable()).getCreatedFromResId());

		System.setProperty("http.proxyPort", "1");
		ImageView stored = new ImageView(activity);
		new DownImage(activity, stored).getImage("南山银行");
		// No wait is needed: with the server unreachable, the stored file is shown before getImage
		// returns.
		assertTrue(stored.getDrawable() instanceof BitmapDrawable);
	}
}
