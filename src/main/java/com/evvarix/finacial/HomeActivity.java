/*
 * Shows a paged list of financial products across four tabs, loads each page from a server, and
 * opens a detail screen when a product row is tapped. The inner HomeAdapter holds the loaded
 * products, the active tab number (sign), the page index and the total for that tab. It adds one
 * trailing row that is either a loading view, which requests the next page when drawn, or a finish
 * view. The activity's flag field picks the endpoint: when it is 1, requests also carry filter
 * values read through selectTypeDao. The request field keeps each adapter to one running request
 * at a time.
 */
package com.evvarix.finacial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvarix.db.SelectTypeDao;
import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.Product;
import com.evvarix.model.Type;
import com.evvarix.util.DownImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends EvvarixBaseActivity implements
		OnClickListener {
	
	/**
	 * Replaced by a new instance when the filter screen returns; the click handlers read this
	 * field, so they always reach the adapter currently shown.
	 */
	private HomeAdapter adapter;
	private SelectTypeDao selectTypeDao;
	private ListView listView;
	/**
	 * 1 makes loadFromServer use the filtered search endpoint and any other value the plain
	 * listing; onCreate reads it from the SharedPreferences key "sign" (default -1), and
	 * onActivityResult sets it to 1.
	 */
	private int flag = 0;

	private RadioButton tab1, tab2, tab3, tab4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one the filter button uses to start ChooseProductActivity; only
		// result code 1 rebuilds the list.
		if (requestCode == 0 && resultCode == 1) {
			System.out.println("------------fanhuide--------");
			flag = 1;
			// Cancels any running request of the outgoing adapter before that adapter is replaced.
			if (adapter.request != null) {
				adapter.request.cancel();
			}
			reSetTab();
			tab1.setChecked(true);
			tab1.setBackgroundResource(0);
			// The new adapter starts at sign 1 and page 0, which matches the tab1 selection above,
			// and its constructor sends its first request with flag already set to 1.
			adapter = new HomeAdapter(HomeActivity.this);
			listView.setAdapter(adapter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.title_right_bnt) {
			Intent intent = new Intent();
			intent.setClass(this, ChooseProductActivity.class);
			startActivityForResult(intent, 0);
		} else {
			// Each tab maps to a sign from 1 to 4; setSign reloads only when the sign changes, so
			// tapping the current tab only restyles it.
			switch (view.getId()) {
			case R.id.right_tab_1:
				reSetTab();
				tab1.setChecked(true);
				tab1.setBackgroundResource(0);
				adapter.setSign(1);
				break;
			case R.id.right_tab_2:
				reSetTab();
				tab2.setChecked(true);
				adapter.setSign(2);
				tab2.setBackgroundResource(0);
				break;
			case R.id.right_tab_3:
				reSetTab();
				tab3.setChecked(true);
				adapter.setSign(3);
				tab3.setBackgroundResource(0);
				break;
			case R.id.right_tab_4:
				reSetTab();
				tab4.setChecked(true);
				adapter.setSign(4);
				tab4.setBackgroundResource(0);
				break;
			}
		}

	}

	/**
	 * Unchecks all four tabs and restores their default backgrounds. Callers then check one tab
	 * and clear its background with resource 0 to mark it selected; tab 1 uses its own top
	 * drawable.
	 */
	private void reSetTab() {
		tab1.setChecked(false);
		tab2.setChecked(false);
		tab3.setChecked(false);
		tab4.setChecked(false);
		tab1.setBackgroundResource(R.drawable.right_tab_top_normal);
		tab2.setBackgroundResource(R.drawable.right_tab_normal);
		tab3.setBackgroundResource(R.drawable.right_tab_normal);
		tab4.setBackgroundResource(R.drawable.right_tab_normal);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_layout);

		TextView title_text = (TextView) this.findViewById(R.id.title_center_text);
		title_text.setText("产品速查");

		Button title_right_bt = (Button) this.findViewById(R.id.title_right_bnt);
		title_right_bt.setVisibility(View.VISIBLE);
		title_right_bt.setText("筛选");
		title_right_bt.setOnClickListener(HomeActivity.this);
		sharedPreferences = this.getSharedPreferences("data",MODE_PRIVATE);
		// flag is read before the adapter is built because the adapter's constructor sends the
		// first request, and that request depends on flag.
		flag = sharedPreferences.getInt("sign", -1);

		tab1 = (RadioButton) findViewById(R.id.right_tab_1);
		tab1.setChecked(true);
		tab1.setBackgroundResource(0);
		tab2 = (RadioButton) findViewById(R.id.right_tab_2);
		tab3 = (RadioButton) findViewById(R.id.right_tab_3);
		tab4 = (RadioButton) findViewById(R.id.right_tab_4);
		tab1.setOnClickListener(HomeActivity.this);
		tab2.setOnClickListener(HomeActivity.this);
		tab3.setOnClickListener(HomeActivity.this);
		tab4.setOnClickListener(HomeActivity.this);

		// Must be created before the adapter, because loadFromServer reads selectTypeDao when flag
		// is 1.
		selectTypeDao = new SelectTypeDao(this);

		adapter = new HomeAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Only rows of type 0 can open the detail screen; the product and this screen's
				// name are passed as extras.
				if (adapter.getItemViewType(position) == 0) {
					Product product = (Product) adapterView
							.getItemAtPosition(position);
					if (product != null) {
						Intent intent = new Intent();
						intent.setClass(HomeActivity.this,
								ProductdetailsActivity.class);
						intent.putExtra("product", product);
						intent.putExtra("activity", "HomeActivity");
						HomeActivity.this.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * The back key is consumed and replaced by a confirm dialog: submit dismisses the dialog and
	 * finishes the activity, cancel only dismisses it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.customdialog);
			dialog.findViewById(R.id.dialog_button_submit).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							finish();
							return;
						}
					});
			dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives the callbacks for its own requests; both callbacks clear request first, which lets
	 * loadFromServer start the next one.
	 */
	private class HomeAdapter extends ArrayAdapter<Product> implements
			IEvvarixCacheableHttpRequestListener {

		private LayoutInflater inflater;
		private View loadingView;
		private View emptyRow;
		private View finishView;
		private Context context;
		private EvvarixApiRequest request = null;
		/**
		 * Tab number 1 to 4, sent as the sign parameter; onRequestFinished pairs 1, 2, 3 and 4
		 * with the today, tomorrow, future and all totals.
		 */
		private int sign = 1;
		private int page = 0;

		private int todayCount = 0;
		private int allCount = 0;
		private int tomorrowCount = 0;
		private int futureCount = 0;

		/**
		 * Total number of products for the current sign, taken from the last response; it stays -1
		 * until the first response arrives.
		 */
		private int count = -1;

		public HomeAdapter(Context context) {
			super(context, 0);
			inflater = LayoutInflater.from(context);
			// Each of the three status views is inflated once and reused for every status row.
			loadingView = inflater.inflate(R.layout.list_item_loading, null);
			emptyRow = inflater.inflate(R.layout.list_item_empty, null);
			finishView = inflater.inflate(R.layout.list_item_finish, null);
			this.context = context;
			// Loading starts during construction, so the activity's flag and selectTypeDao must
			// already be set.
			loadFromServer();
		}

		/**
		 * A tab switch drops the running request, resets count to -1 and page to 0, empties the
		 * list and loads page 0 of the new tab.
		 */
		public void setSign(int sign) {
			if (this.sign != sign) {
				if (request != null) {
					request.cancel();
				}
				request = null;
				this.sign = sign;

				count = -1;
				page = 0;
				super.clear();
				loadFromServer();
			}
		}

		@Override
		public int getCount() {
			int itemsCount = super.getCount();

			// Returns 1 for an empty list (the single empty or loading row), the item count once
			// all count products are loaded, and one extra trailing row otherwise. Example: count
			// 25 with 10 loaded gives 11 rows; with 25 loaded it gives 25.
			if (itemsCount == 0) {
				return 1;
			} else if (count == itemsCount) {
				return itemsCount;
			} else {
				return itemsCount + 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			int itemsCount = super.getCount();
			// 1 marks the empty list. -1 marks the trailing row while more products remain; it is
			// the value ListView treats as an ignored view type and never recycles. Every other
			// row is 0, including a trailing finish row.
			return itemsCount == 0 ? 1
					: (itemsCount < count && position == itemsCount) ? -1 : 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int itemsCount = super.getCount();
			// With no items and no request running (a load that returned nothing or failed), the
			// empty row is shown; while a request is still running, an empty list falls through to
			// the loading view below.
			if (request == null && itemsCount == 0) {
				return emptyRow;
			}
			System.out.println("positon--HomeActivity--" + position
					+ "itemsCount----" + itemsCount);
			if (position < itemsCount) {
				// A recycled status view carries no Holder tag, so it is dropped and a fresh
				// product row is inflated in its place.
				if (convertView == loadingView || convertView == finishView) {
					convertView = null;
				}
				Product product = super.getItem(position);
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.list_item_home_product, null);
					Holder holder = new Holder();
					holder.imageBankIcon = (ImageView) convertView
							.findViewById(R.id.imageBankIcon);
					holder.bank_name = (TextView) convertView
							.findViewById(R.id.bank_name);
					holder.productName = (TextView) convertView
							.findViewById(R.id.textProductName);
					holder.startMoney = (TextView) convertView
							.findViewById(R.id.textStartMoney);
					holder.textRate = (TextView) convertView
							.findViewById(R.id.textRate);
					holder.startDate = (TextView) convertView
							.findViewById(R.id.textStartDate);
					holder.endDate = (TextView) convertView
							.findViewById(R.id.textEndDate);
					convertView.setTag(holder);
				}
				try {
					Holder holder = (Holder) convertView.getTag();
					DownImage downImage = new DownImage(HomeActivity.this,
							holder.imageBankIcon);
					downImage.getImage(product.bank);
					holder.bank_name.setText(product.bank);
					holder.productName.setText(product.name);
					holder.textRate.setText(product.rate + "%");
					holder.startMoney.setText("起始金额:" + product.startMoney
							+ "万元");
					// searchRisk codes 1, 2 and 3 map to three risk labels; any other code leaves
					// the label blank.
					String searchRisk = "";
					if (product.searchRisk.equals("1")) {
						searchRisk = "保本固定收益";
					} else if (product.searchRisk.equals("2")) {
						searchRisk = "保本浮动收益";
					} else if (product.searchRisk.equals("3")) {
						searchRisk = "非保本浮动收益";
					}
					holder.startDate.setText("风险类型:" + searchRisk);
					holder.endDate.setText("期限:" + product.deadLine + "天");
					return convertView;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (getItemViewType(position) == -1) {
				// loading view; the next page is asked for once, while no request runs
				if (request == null) {
					// Drawing the trailing row is what pages the list. Example: with page 0
					// loaded, drawing this row sets page to 1 and requests it; redraws while that
					// request runs leave page unchanged.
					page++;
					loadFromServer();
				}
				return loadingView;
			} else if (getItemViewType(position) == 1) {
				// empty view
				return loadingView;
			} else {
				// finish view
				return finishView;
			}
			// Reached only when filling a product row throws.
			return finishView;
		}

		public void onRequestFailed(EvvarixCacheableHttpRequest request,
				Object responseObject) {
			// Clearing request allows a later load to start; the dialog's only button closes the
			// activity.
			this.request = null;
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage("网络连接出错，请检查网络连接").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									HomeActivity.this.finish();
									return;
								}
							}).show();
			notifyDataSetChanged();
		}

		public void onRequestFinished(EvvarixCacheableHttpRequest request,
				Object responseObject) {
			// Cleared before parsing, so the next draw of the trailing row can request another
			// page even if parsing fails.
			this.request = null;
			try {
				// All four totals come with every page. Only the one matching the current sign
				// becomes count, and all four are written into the tab labels.
				todayCount = ((JSONObject) responseObject).getInt("todayCount");
				allCount = ((JSONObject) responseObject).getInt("allCount");
				tomorrowCount = ((JSONObject) responseObject)
						.getInt("tomorrayCount");
				futureCount = ((JSONObject) responseObject)
						.getInt("futureCount");

				if (sign == 1) {
					count = todayCount;
				} else if (sign == 2) {
					count = tomorrowCount;
				} else if (sign == 3) {
					count = futureCount;
				} else if (sign == 4) {
					count = allCount;
				}
				tab1.setText("\n今日\n在售\n(" + todayCount + ")");
				tab2.setText("\n明日\n发售\n(" + tomorrowCount + ")");
				tab3.setText("\n未来\n预售\n(" + futureCount + ")");
				tab4.setText("\n全部\n可售\n(" + allCount + ")");
				JSONArray listJsonArray = ((JSONObject) responseObject)
						.getJSONArray("info");

				int length = listJsonArray.length();
				JSONObject itemJsonObject;
				// Products are appended, so each page extends the list loaded so far; a
				// JSONException stops at the failing item and keeps the items added before it.
				for (int i = 0; i < length; i++) {
					itemJsonObject = listJsonArray.getJSONObject(i);
					Product item = new Product();
					item.initFromJsonArray(itemJsonObject);
					super.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after a parse error as well, so getCount and the trailing row are recalculated
			// either way.
			notifyDataSetChanged();
		}

		public void loadFromServer() {
			// Does nothing while a request is running, so repeated draws of the trailing row send
			// only one request.
			if (request == null) {
				StringBuilder builder = new StringBuilder();
				builder.append("http://www.finance.example/financial/");
				System.out.println("flag--------------------" + flag);
				// flag 1 builds a filtered search: the page first, then one parameter for each
				// selected filter record, then sign.
				if (flag == 1) {
					builder.append("financialAndroid!searchFinancial.action?");
					builder.append("page=");
					builder.append(page);
					try {
						List<Type> list = selectTypeDao.getRecordList(null,
								null, null, null, null, null);
						for (int i = 0; i < list.size(); i++) {
							Type type = list.get(i);
							// Records with isSelected "1" add a parameter by type: type 1 adds
							// startMoney with the code, type 2 adds managementPeriod with the
							// code, and type 3 adds bankNames with the name. Several selected
							// records of one type repeat that parameter.
							if ("1".equals(type.getType())
									&& "1".equals(type.getIsSelected())) {
								builder.append("&startMoney=");
								builder.append(type.getCode());
							} else if ("2".equals(type.getType())
									&& "1".equals(type.getIsSelected())) {
								builder.append("&managementPeriod=");
								builder.append(type.getCode());
							} else if ("3".equals(type.getType())
									&& "1".equals(type.getIsSelected())) {
								builder.append("&bankNames=");
								builder.append(type.getName());
							}
						}
					} catch (Exception e) {
						// If reading the filter records fails, the search is still sent, without
						// filters.
						e.printStackTrace();
					}
					builder.append("&sign=");
					builder.append(sign);
				} else {
					// Any other flag value builds the plain listing by sign and page.
					builder.append("financialAndroid!executeFinancial.action?sign=");
					builder.append(sign);
					System.out.println("--------page---HomeActivity---" + page);
					builder.append("&page=");
					builder.append(page);
				}
				request = new EvvarixApiRequest(builder.toString());
				System.out
						.println("---HomeActivity-----------builder=" + builder);
				request.expireTimeInSeconds = 0;
				// The adapter itself receives onRequestFinished or onRequestFailed.
				request.setListener(this);
				request.start();
			}
		}

		/**
		 * Holds the view lookups for each product row, attached to the row with setTag.
		 */
		private class Holder {
			ImageView imageBankIcon;
			TextView bank_name;
			TextView productName;
			TextView startMoney;
			TextView textRate;
			TextView startDate;
			TextView endDate;
		}
	}
	ArrayList banks_list;
	SharedPreferences sharedPreferences;
	List<Integer> startMoneyList;
	List<Integer> managementPeriodList;
}
