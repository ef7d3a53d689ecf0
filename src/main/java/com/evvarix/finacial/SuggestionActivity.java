/*
 * Feedback form. Submit checks that content and contact are both filled in, then sends them
 * URL-encoded as query parameters while a progress dialog is shown. A reply with status "0" shows
 * a success alert that finishes the screen when confirmed. Any other status, or an unparsable
 * reply, shows an error alert. This activity is both the click listener for the title buttons and
 * the listener for the request.
 */
package com.evvarix.finacial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends EvvarixBaseActivity implements
		View.OnClickListener, IEvvarixCacheableHttpRequestListener{

	private EditText content;
	private TextView contact;
	private EvvarixApiRequest request = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");

		// Both title buttons use this activity as listener; onClick tells them apart by view id.
		title_left_bnt.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_center_text);
		title.setText("意见反馈");
		Button title_right_bt = (Button) findViewById(R.id.title_right_bnt);
		title_right_bt.setVisibility(View.VISIBLE);
		title_right_bt.setText("提交");
		title_right_bt.setOnClickListener(this);
		content = (EditText) findViewById(R.id.content);
		contact= (EditText) findViewById(R.id.contact);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bnt:
			finish();
			break;
		case R.id.title_right_bnt:
			if (check()) {
				loadFromServer();
			}
			break;
		default:
			break;
		}
	}


	public boolean check() {
		boolean flag = false;
		// Content is checked before contact, so with both empty only the content toast appears.
		// The method returns true only when both are non-empty. Whitespace-only text counts as
		// filled.
		if (TextUtils.isEmpty(content.getText())) {
			Toast.makeText(this, "反馈内容不能为空!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contact.getText())) {
			Toast.makeText(this, "联系方式不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		// On failure only the progress dialog is closed; no message is shown.
		pd.dismiss();
	}

	@Override
	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		pd.dismiss();
		// The reply is cast to JSONObject, and status is compared as the string "0". A missing
		// status throws JSONException and leads to the same error alert as a non-zero status.
		JSONObject jsonObject = (JSONObject) responseObject;
		try {
			if (jsonObject.getString("status").equals("0")) {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("发送成功! "+"感谢您的建议，我们会尽快作出合理改进!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The screen finishes only after the success alert is
										// confirmed, so the user sees the message first.
										finish();
									}

								}).show();
			} else {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("发送时，出现错误了。")
						.setPositiveButton("确定", null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("发送时，出现错误了。")
					.setPositiveButton("确定", null).show();
		}
	}

	public void loadFromServer() {
		// The progress dialog is opened before the request starts; both request callbacks dismiss
		// the inherited pd.
		progressDialog("发送中......", this);
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.evvarix.example/financial/");
		builder.append("financialAndroid!feedBack.action?content=");
		// Uri.encode escapes characters that would break the query; for example "a&b c" becomes
		// "a%26b%20c".
		builder.append(Uri.encode(content.getText().toString()));
		builder.append("&contact=");
		builder.append(Uri.encode(contact.getText().toString()));
		request = new EvvarixApiRequest(builder.toString());
		System.out.println("-------productdetaills-------builder="+builder);
		request.expireTimeInSeconds = 0;
		request.setListener(this);
		request.start();
	}
}
