/*
 * Fetches one person's profile by the "id" intent extra and fills the detail views: rating images,
 * name, organization, phone, service years and area, certificates, expertise, introduction and
 * photo. onCreate shows a progress dialog and starts the request before init sets up the title
 * bar. The request reports back through onRequestFinished or onRequestFailed, and both dismiss the
 * dialog; onDestroy cancels the request.
 */
package com.evvarix.finacial;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.view.AsyncImageLoader;
import com.evvarix.view.RateRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CafpDetailsActivity extends EvvarixBaseActivity implements
		IEvvarixCacheableHttpRequestListener {

	/**
	 * loadFromServer only builds a request while this is null, so calling it again does not start
	 * a second fetch.
	 */
	private EvvarixApiRequest request = null;
	private ProgressDialog progress;
	private AsyncImageLoader asyncImageLoader;
	private TextView cafp_answer;
	/**
	 * Holds the name from the last successful response.
	 */
	private String name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cafpdetails);
		loadFromServer();
		init();
	}

	private void init() {
		Button title_left_bt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bt.setVisibility(View.VISIBLE);
		title_left_bt.setText("返回");
		title_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CafpDetailsActivity.this.finish();
			}
		});
		TextView title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("理财师详情");
		
	}

	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// Every reported failure shows the same fixed toast.
		progress.dismiss();
		Toast.makeText(getBaseContext(), "网络连接超时，请稍后再试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		try {
			JSONObject jb = (JSONObject) responseObject;
			// Status 0 marks success; a null response or any other status leaves the layout as it
			// is and only dismisses the dialog.
			if (jb != null && jb.getInt("status") == 0) {
				asyncImageLoader = new AsyncImageLoader();
					((ImageView) findViewById(R.id.cafp_image3))
						.setImageResource(RateRule.getImage(!jb.getString("score").equals("")? jb.getInt("score"):0));
				    // An empty meritnum leaves cafp_image2 as laid out, whereas an empty score
				    // above still sets the image for 0.
				    if(!jb.getString("meritnum").equals(""))
				    ((ImageView) findViewById(R.id.cafp_image2))
						.setImageResource(RateRule.getRate(!jb.getString("meritnum").equals("")? jb.getInt("meritnum"):0));
					// Name, organization and phone replace the view text, while service years and
					// area are appended after the text the layout already holds, and years gets a
					// fixed unit suffix.
					name = jb.getString("name");
					((TextView) findViewById(R.id.cafp_name))
							.setText(name);
					((TextView) findViewById(R.id.cafp_company)).setText(jb
							.getString("organization"));
					((TextView) findViewById(R.id.cafp_tel)).setText(jb
							.getString("directLinePhone"));
					((TextView) findViewById(R.id.cafp_work_years)).append(jb
							.getString("serviceYears") + "年");
					((TextView) findViewById(R.id.cafp_servce_area)).append(jb
							.getString("serviceArea"));
					// Each certificate adds one line "title(number)" after the view's existing
					// text, so two certificates give two lines; an empty list clears the view
					// instead.
					JSONArray ja = jb.getJSONArray("certList");
					if (ja.length() > 0) {
						 for(int i=0;i<ja.length();i++){
							 JSONObject obj =  ja.getJSONObject(i);
							 ((TextView) findViewById(R.id.cafp_papers_num)).append(obj.getString("certTitle") + "("+ obj.getString("certNumber")+")\n");
						 }
					} else{
						((TextView) findViewById(R.id.cafp_papers_num)).setText("");
					}
					
					
					((TextView) findViewById(R.id.cafp_speciality)).setText(jb
							.getString("businessExpertise"));
					((TextView) findViewById(R.id.cafp_introduce)).setText(jb
							.getString("selfIntroduction"));
					
				System.out.println("---------------"+ jb.getString("score"));
				Drawable imageDrawable = null;
				// A null or empty result from FormatImageName skips the photo and leaves the
				// layout's image.
				String imageUrl = RateRule.FormatImageName(jb.getString("photoFile"));
				if (imageUrl != null && !imageUrl.equals("")) {
					final ImageView imageView = (ImageView) findViewById(R.id.cafp_image1);
					// returns the cached drawable, or null while it is loaded in the background
					imageDrawable = asyncImageLoader.loadDrawable(imageUrl,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {
									imageView.setImageDrawable(imageDrawable);
								}
							});

					// Null means the image is still loading: the placeholder shows until the
					// callback sets the downloaded drawable.
					if (imageDrawable == null) {
						imageView.setImageResource(R.drawable.index_image);
					} else {
						imageView.setImageDrawable(imageDrawable);
					}
				}

			}
		}catch(JSONException e){
			// A missing key or a non-numeric score ends the filling part way; views already set
			// keep their values, and the dialog is still dismissed below.
			e.printStackTrace();
		}
		progress.dismiss();
	}

	@Override
	protected void onDestroy() {
		if (request != null) {
			request.cancel();
		}
		super.onDestroy();
	}

	public void loadFromServer() {
		progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("加载中...");
		// Cancelable lets the user close the dialog with back; the request itself keeps running
		// until onDestroy cancels it.
		progress.setCancelable(true);
		progress.show();

		Intent intent = this.getIntent();
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.wealthapp.example/financial/");
		if (request == null) {
			builder.append("financialAndroid!executeGetGeneralBrokerDetails.action?id=");
              System.out.println("---------------id-------"+ intent.getStringExtra("id"));
			// The extra is appended without URL encoding; a missing extra appends the text "null".
			builder.append(intent.getStringExtra("id"));
			System.out.println("地址:" + builder);
			request = new EvvarixApiRequest(builder.toString());
			request.expireTimeInSeconds = 0;
			request.setListener(this);
			request.start();
		}
	}

}
