/*
 * Fetches the products matching the extra "key" from the search action and lists them, one row per
 * product, opening the details screen for a tapped row. onCreate builds the title bar and the
 * list, then calls loadFromServer, whose EvvarixApiRequest answers on the main thread through
 * onRequestFinished or onRequestFailed; both close pd. The adapter is the state shared by the
 * request callbacks, the row click and getView.
 */
package com.evvarix.finacial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.Product;
import com.evvarix.util.DownImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果: the products whose name or bank holds the extra "key".
 */
public class SearchResultAcitivity extends EvvarixBaseActivity implements
		IEvvarixCacheableHttpRequestListener {

	/**
	 * Starts empty; onRequestFinished appends to it, and getView and the row click read from it by
	 * position.
	 */
	private ArrayAdapter<Product> adapter;
	private EvvarixApiRequest request = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult_product);

		Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");
		title_left_bnt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_center_text)).setText("搜索结果");

		adapter = new ResultAdapter();
		ListView listView = (ListView) findViewById(R.id.searchresult_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SearchResultAcitivity.this, ProductdetailsActivity.class);
				// The row's Product goes whole as a Serializable extra; "activity" names this
				// screen so the details screen can tell where it was opened from.
				intent.putExtra("product", adapter.getItem(position));
				intent.putExtra("activity", "SearchResultAcitivity");
				startActivity(intent);
			}
		});
		loadFromServer(getIntent().getStringExtra("key"));
	}

	public void loadFromServer(String key) {
		progressDialog("加载中......", this);
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.finance.example/financial/");
		builder.append("financialAndroid!searchProduct.action?key=");
		// Percent-encodes the key in UTF-8, so Chinese text and characters such as & or = stay
		// inside the one query value.
		builder.append(Uri.encode(key));
		request = new EvvarixApiRequest(builder.toString());
		// 0 keeps the answer out of the cache, so each search asks the server afresh.
		request.expireTimeInSeconds = 0;
		request.setListener(this);
		request.start();
	}

	public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject) {
		pd.dismiss();
		try {
			// Each element of "info" becomes one Product, added in order; if an element fails to
			// parse, the ones before it stay listed and the rest are dropped.
			JSONArray info = ((JSONObject) responseObject).getJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				Product item = new Product();
				item.initFromJsonArray(info.getJSONObject(i));
				adapter.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Shows the empty notice when nothing was added, including when "info" was missing.
		findViewById(R.id.nothing).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	public void onRequestFailed(EvvarixCacheableHttpRequest request, Object responseObject) {
		pd.dismiss();
		Toast.makeText(this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	private class ResultAdapter extends ArrayAdapter<Product> {

		ResultAdapter() {
			// Resource id 0 is never used for inflating because getView builds each row itself.
			super(SearchResultAcitivity.this, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list passes one, inflating the home screen's
			// product row only for new ones.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_home_product, null);
			}
			Product product = getItem(position);
			// Every call, recycled view or not, sets every field, so no text from the row's
			// earlier product remains.
			new DownImage(SearchResultAcitivity.this, (ImageView) convertView.findViewById(R.id.imageBankIcon))
					.getImage(product.bank);
			((TextView) convertView.findViewById(R.id.bank_name)).setText(product.bank);
			((TextView) convertView.findViewById(R.id.textProductName)).setText(product.name);
			((TextView) convertView.findViewById(R.id.textRate)).setText(product.rate + "%");
			((TextView) convertView.findViewById(R.id.textStartMoney)).setText("起始金额:" + product.startMoney + "万元");
			// Risk codes "1" to "3" map to their labels; any other code, or null, leaves the label
			// empty, e.g. "3" gives 风险类型:非保本浮动收益. The start-date and end-date views of the reused
			// row layout carry the risk and the term here.
			String searchRisk = "";
			if ("1".equals(product.searchRisk)) {
				searchRisk = "保本固定收益";
			} else if ("2".equals(product.searchRisk)) {
				searchRisk = "保本浮动收益";
			} else if ("3".equals(product.searchRisk)) {
				searchRisk = "非保本浮动收益";
			}
			((TextView) convertView.findViewById(R.id.textStartDate)).setText("风险类型:" + searchRisk);
			((TextView) convertView.findViewById(R.id.textEndDate)).setText("期限:" + product.deadLine + "天");
			return convertView;
		}
	}
}
