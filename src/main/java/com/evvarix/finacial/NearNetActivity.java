/*
 * Shows up to three nearby bank branches and up to five broker photos loaded from a server query
 * built from a bank name and a GPS pair. onCreate reads those two values from the launching intent
 * and calls loadFromServer. That method starts a single request with this activity as the
 * listener. onRequestFinished dismisses pd and, when the status is "0", passes the JSON to
 * getData. getData fills fixed view slots and attaches click handlers that dial a phone number,
 * open a map, or open broker details, using getImage to load the photos.
 */
package com.evvarix.finacial;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.util.Utils;
import com.evvarix.view.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近网点
 */
public class NearNetActivity extends EvvarixBaseActivity implements
		IEvvarixCacheableHttpRequestListener {

	private List gpsList = null;
	private List gpsLists = null;
	/**
	 * Acts as a guard: once a request has been created, later loadFromServer calls skip building
	 * and starting another one for this activity instance.
	 */
	private EvvarixApiRequest request = null;
	/**
	 * Created in onCreate before any request starts, so getImage always has a loader when
	 * responses arrive.
	 */
	private AsyncImageLoader asyncImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_net);

		asyncImageLoader = new AsyncImageLoader();
		final Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");
		title_left_bnt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final TextView title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("附近网点");

		Intent intent = this.getIntent();
		// The array is read as longitude at index 0 and latitude at index 1; when it is absent, no
		// request is made and only the title bar is set up.
		String gps[] = intent.getStringArrayExtra("gps");
		String bankname = intent.getStringExtra("bank_name");
		if (gps != null) {
			loadFromServer(bankname, gps);
		}
	}

	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// The request field stays set after a failure, so a later loadFromServer call would show
		// the dialog but not send a new request.
		pd.dismiss();
		Toast.makeText(this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills fixed slots by array index: info entries beyond the third and broker entries beyond
	 * the fifth are ignored. A slot's layout becomes visible only when its index exists. A missing
	 * key makes getString throw a JSONException up to onRequestFinished, leaving slots filled
	 * before the failure in place.
	 */
	public void getData(JSONObject jsonObject) throws JSONException {
		gpsList = new ArrayList();
		gpsLists = new ArrayList();
		JSONArray listJsonArray = jsonObject.getJSONArray("info");
		for (int i = 0; i < listJsonArray.length(); i++) {
			switch (i) {
			case 0:
				findViewById(R.id.net_layout1).setVisibility(View.VISIBLE);
				final JSONObject itemJsonObject1 = listJsonArray.getJSONObject(0);
				((TextView) findViewById(R.id.net_name1)).setText(itemJsonObject1
						.getString("bankName")
						+ itemJsonObject1.getString("branchName"));
				final TextView net_phone1 = (TextView) findViewById(R.id.net_phone1);
				// append keeps any text the view already holds, and the click handler reads the
				// view's whole text, so that text becomes part of the dialed string too.
				net_phone1.append(itemJsonObject1.getString("telephone"));
				net_phone1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String uriString = net_phone1.getText().toString();
						if (uriString != null) {
							// 去除"、"后面的号码
							int end = uriString.indexOf("、");
							if (end > -1)
								uriString = uriString.substring(0, end);
							Uri uri = Uri.parse("tel:" + uriString);
							Intent it = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(it);
						}
					}
				});
				final TextView net_address1 = (TextView) findViewById(R.id.net_address1);
				net_address1.append(itemJsonObject1.getString("branchAddr"));
				// The coordinates are read from the captured JSON object at click time, so a
				// missing key only prints a stack trace and no map screen opens.
				net_address1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(NearNetActivity.this,
									cjdaobaiduMapActivity.class);
							intent.putExtra("longitude",
									itemJsonObject1.getString("longitude"));
							intent.putExtra("latitude",
									itemJsonObject1.getString("latitude"));
							intent.putExtra("sign", 0);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 1:
				findViewById(R.id.net_layout2).setVisibility(View.VISIBLE);
				final JSONObject itemJsonObject2 = listJsonArray.getJSONObject(1);
				((TextView) findViewById(R.id.net_name2)).setText(itemJsonObject2
						.getString("bankName")
						+ itemJsonObject2.getString("branchName"));
				final TextView net_phone2 = (TextView) findViewById(R.id.net_phone2);
				net_phone2.append(itemJsonObject2.getString("telephone"));
				net_phone2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Same first-number rule as the first slot, done with split: "111、222"
						// splits to ["111","222"] and dials "111"; empty text splits to [""], so
						// index 0 always exists.
						Uri uri = Uri.parse("tel:" + net_phone2.getText().toString().split("、")[0]);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					}
				});
				final TextView net_address2 = (TextView) findViewById(R.id.net_address2);
				net_address2.append(itemJsonObject2.getString("branchAddr"));
				net_address2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(NearNetActivity.this,
									cjdaobaiduMapActivity.class);
							intent.putExtra("longitude",
									itemJsonObject2.getString("longitude"));
							intent.putExtra("latitude",
									itemJsonObject2.getString("latitude"));
							intent.putExtra("sign", 0);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case 2:
				findViewById(R.id.net_layout3).setVisibility(View.VISIBLE);
				final JSONObject itemJsonObject3 = listJsonArray.getJSONObject(2);
				((TextView) findViewById(R.id.net_name3)).setText(itemJsonObject3
						.getString("bankName")
						+ itemJsonObject3.getString("branchName"));
				final TextView net_phone3 = (TextView) findViewById(R.id.net_phone3);
				net_phone3.append(itemJsonObject3.getString("telephone"));
				net_phone3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + net_phone3.getText().toString().split("、")[0]);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					}
				});
				final TextView net_address3 = (TextView) findViewById(R.id.net_address3);
				net_address3.append(itemJsonObject3.getString("branchAddr"));
				net_address3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(NearNetActivity.this,
									cjdaobaiduMapActivity.class);
							intent.putExtra("longitude",
									itemJsonObject3.getString("longitude"));
							intent.putExtra("latitude",
									itemJsonObject3.getString("latitude"));
							intent.putExtra("sign", 0);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			}
		}
		// Read only after all info slots are filled, so a missing "broker" key throws after the
		// branches are already shown.
		JSONArray listJsonArray1 = jsonObject.getJSONArray("broker");
		// An empty broker list returns early and keeps net_layout4 hidden; otherwise that layout
		// is shown once and each image is filled by index below.
		if (listJsonArray1.length() == 0)
			return;
		else
			findViewById(R.id.net_layout4).setVisibility(View.VISIBLE);
		for (int i = 0; i < listJsonArray1.length(); i++) {
			switch (i) {
			case 0:
				final JSONObject itemJsonObject01 = listJsonArray1.getJSONObject(0);
				final ImageView image1 = (ImageView) findViewById(R.id.image1);
				getImage(
						Utils.FormatImageName(itemJsonObject01
								.getString("photoFile")), image1);
				image1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearNetActivity.this,
								CafpDetailsActivity.class);
						try {
							// If brokerId is missing, the exception is printed and the detail
							// screen still starts, just without the "id" extra.
							intent.putExtra("id",
									itemJsonObject01.getString("brokerId"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				break;
			case 1:
				final JSONObject itemJsonObject02 = listJsonArray1.getJSONObject(1);
				final ImageView image2 = (ImageView) findViewById(R.id.image2);
				getImage(
						Utils.FormatImageName(itemJsonObject02
								.getString("photoFile")), image2);
				image2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearNetActivity.this,
								CafpDetailsActivity.class);
						try {
							intent.putExtra("id",
									itemJsonObject02.getString("brokerId"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				break;
			case 2:
				final JSONObject itemJsonObject03 = listJsonArray1.getJSONObject(2);
				final ImageView image3 = (ImageView) findViewById(R.id.image3);
				getImage(
						Utils.FormatImageName(itemJsonObject03
								.getString("photoFile")), image3);
				image3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearNetActivity.this,
								CafpDetailsActivity.class);
						try {
							intent.putExtra("id",
									itemJsonObject03.getString("brokerId"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				break;
			case 3:
				final JSONObject itemJsonObject04 = listJsonArray1.getJSONObject(3);
				final ImageView image4 = (ImageView) findViewById(R.id.image4);
				getImage(
						Utils.FormatImageName(itemJsonObject04
								.getString("photoFile")), image4);
				image4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearNetActivity.this,
								CafpDetailsActivity.class);
						try {
							intent.putExtra("id",
									itemJsonObject04.getString("brokerId"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				break;
			case 4:
				final JSONObject itemJsonObject05 = listJsonArray1.getJSONObject(4);
				final ImageView image5 = (ImageView) findViewById(R.id.image5);
				getImage(
						Utils.FormatImageName(itemJsonObject05
								.getString("photoFile")), image5);
				image5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearNetActivity.this,
								CafpDetailsActivity.class);
						try {
							intent.putExtra("id",
									itemJsonObject05.getString("brokerId"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				break;
			}
		}
	}

	/**
	 * Null or empty URLs are skipped, so the ImageView keeps whatever the layout gave it. A
	 * non-null drawable returned by loadDrawable is set immediately, and the callback sets the
	 * drawable when it fires.
	 */
	public void getImage(String imageUrl, final ImageView imageview) {
		System.out.println("----------------图片地址:" + imageUrl);
		if (imageUrl != null && !imageUrl.equals("")) {
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							imageview.setImageDrawable(imageDrawable);
						}
					});
			if (cachedImage != null) {
				imageview.setImageDrawable(cachedImage);
			}
		}
	}

	/**
	 * 网络数据返回回调接口
	 */
	@Override
	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// Dismissed before parsing, so the dialog closes even when the JSON below fails to parse.
		pd.dismiss();
		try {
			// The cast expects the listener to receive a JSONObject; a different type would throw
			// ClassCastException, which the JSONException catch does not handle.
			JSONObject jsonObject = (JSONObject) responseObject;
			String status = jsonObject.getString("status");
			System.out.println("responseObject" + responseObject);
			// Only "0" takes the data path; any other status value shows the net_empty view
			// instead.
			if (status.equals("0")) {
				getData(jsonObject);
			} else {
				findViewById(R.id.net_empty).setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void loadFromServer(String bankname, String[] gps) {
		// The progress dialog is shown on every call, even when the request guard below skips
		// sending.
		progressDialog("加载中......",this);
		if (request == null) {
			// 创建http请求并执行查询
			final StringBuilder builder = new StringBuilder();
			// For bank name "X" and gps {"116.3","39.9"} the URL ends
			// "?bankName=X&longitude=116.3&latitude=39.9"; values are appended as given, and a
			// null bank name appends "null".
			builder.append("http://api.example/financial/");
			builder.append("financialAndroid!executeBankInfo.action?bankName=");
			builder.append(bankname);
			builder.append("&longitude=").append(gps[0]);
			builder.append("&latitude=").append(gps[1]);
			request = new EvvarixApiRequest(builder.toString());
			System.out.println("-------productdetaillsgps-------builder="
					+ builder);
			request.expireTimeInSeconds = 0;
			// The listener is set before start so that both the finished and failed callbacks
			// reach this activity.
			request.setListener(this);
			request.start();
		}

	}

}
