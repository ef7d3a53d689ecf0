/*
 * Shows one product passed in the launching intent: its name, bank logo and bank name in a header,
 * plus a three-page ViewPager. Page 0 lists the product's terms, and pages 1 and 2 list three
 * related products from the server, those with the same risk type and those from the same bank.
 * Tab headers, the pager and a sliding cursor image stay in step: tapping a header moves the
 * pager, and a page change slides the cursor. The page adapter caches each related-product JSON
 * array in activity fields, and the shared sign field tells its single response callback which
 * array to fill. Location from getGps decides whether the nearby-branch button opens a branch list
 * or a map.
 */
package com.evvarix.finacial;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.db.FavoriteDao;
import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.Product;
import com.evvarix.util.DownImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for the bank-info request started by loadFromServer(String); those callbacks only
 * clear the request and show a toast on failure.
 */
public class ProductdetailsActivity extends EvvarixBaseActivity implements IEvvarixCacheableHttpRequestListener {
	
	/**
	 * Read from the "product" extra in onCreate; every page reads it, so it must be set before the
	 * pager is built.
	 */
	private Product product = null;
	/**
	 * Holds the bank-info request; both activity callbacks reset it to null.
	 */
	private EvvarixApiRequest request = null;
	/**
	 * Created in onCreate; used to check whether the product is already stored and to insert it.
	 */
	private FavoriteDao fd;
	/** 定位信息(经度、纬度、城市) */
	private String[] gps = null;
	private String telStr = null;
	
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView t1, t2, t3;//页卡头标
	
	private ImageView cursor;//动画图片
	/**
	 * Left margin that centers the cursor image within one third of the usable width; computed in
	 * InitImageView.
	 */
	private int offset = 0;//动画图片偏移量
	private int bmpW;//动画图片宽度
	/**
	 * Page the cursor sits under; onPageSelected reads it to pick the animation's start point
	 * before overwriting it.
	 */
	private int currIndex = 0;//当前页卡编号
	
	private String searchRisk;
	private String organ;
	/**
	 * 1 or 2, set by instantiateItem for pages 1 and 2; loadFromServer reads it to choose the
	 * query, and onRequestFinished reads it to choose which cache array to fill and render.
	 */
	private int sign = 0;
	/**
	 * Cached "info" array of same-risk products; null until the first response, after which page 1
	 * renders from it without a new request.
	 */
	private JSONArray listJsonArray1;
	private JSONArray listJsonArray2;
	
	/**
	 * These three card groups belong to the related-products layout; instantiateItem rebinds them
	 * to the page (1 or 2) instantiated last, and getData fills them.
	 */
	TextView textProductName1;
	TextView textRate1;
	TextView textStartMoney1;
	TextView textStartDate1;
	TextView  textEndDate1;
	ImageView imageBankIcon1;
	TextView bank_name1;
	
	TextView textProductName2;
	TextView textRate2;
	TextView textStartMoney2;
	TextView textStartDate2;
	TextView  textEndDate2;
	ImageView imageBankIcon2;
	TextView bank_name2;
	
	TextView textProductName3;
	TextView textRate3;
	TextView textStartMoney3;
	TextView textStartDate3;
	TextView  textEndDate3;
	ImageView imageBankIcon3;
	TextView bank_name3;
	
	private LinearLayout layout1, layout2, layout3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);

		Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");
		title_left_bnt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView title_text = (TextView) findViewById(R.id.title_center_text);
		title_text.setText("产品详情");

		final Button title_right_bt=(Button) findViewById(R.id.title_right_bnt);
		title_right_bt.setVisibility(View.VISIBLE);
		
		// The launching intent must carry a Product under "product" and a string under "activity";
		// both are read as present.
		Intent intent = getIntent();
   	 	product = (Product)intent.getSerializableExtra("product");
   	 	
		fd = new FavoriteDao(this);
		
		// A product that is already stored gets a disabled button labelled as saved, so it cannot
		// be inserted twice from this screen.
		if (fd.isExistProduct(product.id)) {
			title_right_bt.setClickable(false);
			title_right_bt.setEnabled(false);
			title_right_bt.setText("已收藏");
		} else {
			title_right_bt.setText("收藏");
		}
		
		// The button is disabled right after the insert, so repeated taps during the same visit do
		// not insert again.
		title_right_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				fd.insertRecord(product);
				title_right_bt.setText("已收藏");
				title_right_bt.setClickable(false);
				title_right_bt.setEnabled(false);
				
				new AlertDialog.Builder(ProductdetailsActivity.this).setTitle("提示").setMessage(
						"收藏成功").setPositiveButton("确定", null).show();
			}
		});
		
		// When the screen is opened from the favorites list, the favorite button is hidden
		// entirely.
		if (intent.getStringExtra("activity").equals("FavoritesActivity")) {
			title_right_bt.setVisibility(View.GONE);
		}

		TextView textview = (TextView) findViewById(R.id.textview_productName);
		textview.setText(product.name);

		ImageView iv = (ImageView) findViewById(R.id.product_bank_image);
		// The bank name, not a URL, is passed as the image key.
		DownImage downImage = new DownImage(this, iv);
		downImage.getImage(product.bank);
		
		TextView bankName = (TextView) findViewById(R.id.bank_name);
		bankName.setText(product.bank);
		
		// InitImageView must run before InitViewPager, because MyOnPageChangeListener copies
		// offset and bmpW into its one and two fields when it is constructed.
		InitImageView();
		InitTextView();
		InitViewPager();
		
		// onfindsellnetclick and loadFromServer(String) expect longitude, latitude and city at
		// indices 0, 1 and 2.
		gps = getGps();
	}


	/**
	 * 初始化标题
	 */
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		
		// Each header passes its page index; moving the pager then fires onPageSelected, which
		// moves the cursor.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Pages 1 and 2 inflate the same related-products layout separately, so each has its own
		// views even though the ids are shared.
		listViews.add(mInflater.inflate(R.layout.product_details_item1, null));
		listViews.add(mInflater.inflate(R.layout.product_details_item2, null));
		listViews.add(mInflater.inflate(R.layout.product_details_item2, null));
		
		// This order fixes the indices that instantiateItem and the headers rely on: 0 details, 1
		// same risk, 2 same bank.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to measure its width.
		bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.button_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 20 pixels are taken off before dividing into three tabs. Example: a 720-pixel screen and
		// a 100-pixel bitmap give screenW 700, 700/3 = 233, and offset = (233-100)/2 = 66 in
		// integer math.
		int screenW = dm.widthPixels-20;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}
	
	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		
		public MyOnClickListener(int position) {
			index = position;
		}
		
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The step between adjacent tabs is two margins plus the bitmap width: with offset 66 and
		 * bmpW 100, one is 232 and two is 464. Both are fixed when the listener is constructed.
		 */
		int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量 
		int two = one * 2;//页卡1 -> 页卡3 偏移量
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Each case translates from the x of the page in currIndex to the x of the new page.
		 * Because setFillAfter keeps the cursor at the end point, the next animation must start
		 * from that same x.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// currIndex is updated here, so the next selection starts from this page.
			currIndex = position;
			animation.setFillAfter(true);//动画终止时停留在最后一帧
			animation.setDuration(300);//动画持续时间
			cursor.startAnimation(animation);
		}

		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

	/**
	 * 到附近网点查看
	 * @param v
	 */
	public void onfindsellnetclick(View v) {
		Intent intent = new Intent();
		if (gps[0] != null) {
			intent.setClass(this, NearNetActivity.class);
			intent.putExtra("bank_name", product.bank);
			intent.putExtra("gps", gps);
		} else {
			intent.setClass(this, cjdaobaiduMapActivity.class);
			intent.putExtra("bank_name", product.bank);
			intent.putExtra("sign", 1);
		}
		startActivity(intent);
	}

	/**
	 * Builds the bank-info query from the bank name and gps[0..2], then starts it with this
	 * activity as the listener.
	 */
	public void loadFromServer(String bankname) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://www.wealth-portal.example/financial/");
		builder.append("financialAndroid!executeBankInfo.action?bankName=");
		builder.append(bankname);
		builder.append("&longitude=");
		builder.append(gps[0]);
		builder.append("&latitude=");
		builder.append(gps[1]);
		builder.append("&city=");
		builder.append(gps[2]);
		request = new EvvarixApiRequest(builder.toString());
		System.out.println("-------productdetaills-------builder=" + builder);
		request.expireTimeInSeconds = 0;
		request.setListener(this);
		request.start();
	}
	
	/**
	 * Returns the three prebuilt page views and fills them when they are instantiated: page 0 from
	 * the current product, pages 1 and 2 from a cached or newly requested related-product list. It
	 * is its own listener for those requests, separate from the activity.
	 */
	public class MyPagerAdapter extends PagerAdapter implements IEvvarixCacheableHttpRequestListener {  
		/**
		 * Shadows the activity's request field; only the related-product requests use it.
		 */
		private EvvarixApiRequest request = null;
		public  List<View> mListViews;
		public MyPagerAdapter(List<View> mListViews) {  
	         this.mListViews = mListViews;  
	     }
		 @Override 
		    public void destroyItem(View view, int position, Object arg2) {
		     ((ViewPager) view).removeView(mListViews.get(position));
		    }
		 @Override
		 public void finishUpdate(View view) {
		}
		
		@Override
		public int getCount() {
			// This is the three views built in InitViewPager.
			return mListViews.size();
		}
		 @Override 
		    public Object instantiateItem(View view, int position)  {   
			if (position<3) { 
				((ViewPager) view).addView(mListViews.get(position%3), 0);
			}
			System.out.println("------页卡1内---------"+position);
			if (position == 0) {
				// Only the start amount is found through the page view; the other fields are
				// looked up through the activity, which finds them because the page has just been
				// added to the pager.
				TextView textview_startMoney = (TextView) view
						.findViewById(R.id.textview_startMoney);
				textview_startMoney.setText("起始金额:"
						+ product.startMoney + "万元");
		
				TextView textview_expectedRate = (TextView) findViewById(R.id.textview_expectedRate);
				textview_expectedRate.setText("预期收益率:" + product.rate
						+ "%");
		
				TextView textview_delegateCurrency = (TextView) findViewById(R.id.textview_delegateCurrency);
				textview_delegateCurrency
						.setText("委托币种:" + product.delegateCurrency);
		
				TextView textview_managementPeriod = (TextView) findViewById(R.id.textview_managementPeriod);
				textview_managementPeriod.setText("投资期限:"
						+ product.deadLine + "天");
		
				TextView textview_investmentType = (TextView) findViewById(R.id.textview_investmentType);
				textview_investmentType
						.setText("风险类型:" + formatRisk(product.searchRisk));
		
				TextView textview_guaranteed = (TextView) findViewById(R.id.textview_guaranteed);
				textview_guaranteed.setText("适用地区:" + product.suitArea);
		
				TextView textview_issueStartDate = (TextView) findViewById(R.id.textview_issueStartDate);
				textview_issueStartDate.setText("发行起始日:"
						+ product.issueStartDate);
		
				TextView textview_issueEndDate = (TextView) findViewById(R.id.textview_issueEndDate);
				textview_issueEndDate
						.setText("发行终止日:" + product.issueEndDate);
		
				TextView textview_incomeStartDate = (TextView) findViewById(R.id.textview_incomeStartDate);
				textview_incomeStartDate.setText("收益起始日:" + product.startDate);
		
				TextView textview_incomeEndDate = (TextView) findViewById(R.id.textview_incomeEndDate);
				textview_incomeEndDate
						.setText("收益终止日:" + product.endDate);
			}
			// Because pages 1 and 2 share ids, the page instantiated last owns these fields, and
			// getData writes into that page.
			if (position == 1 || position == 2) {
				imageBankIcon1 = (ImageView) view.findViewById(R.id.imageBankIcon1);
				bank_name1 = (TextView) view.findViewById(R.id.bank_name1);
				textProductName1 = (TextView) view.findViewById(R.id.textProductName1);
				textRate1 = (TextView) view.findViewById(R.id.textRate1);
				textStartMoney1 = (TextView) view.findViewById(R.id.textStartMoney1);
				textStartDate1 = (TextView) view.findViewById(R.id.textStartDate1);
				textEndDate1 = (TextView) view.findViewById(R.id.textEndDate1);

				imageBankIcon2 = (ImageView) view.findViewById(R.id.imageBankIcon2);
				bank_name2 = (TextView) view.findViewById(R.id.bank_name2);
				textProductName2 = (TextView) view.findViewById(R.id.textProductName2);
				textRate2 = (TextView) view.findViewById(R.id.textRate2);
				textStartMoney2 = (TextView) view.findViewById(R.id.textStartMoney2);
				textStartDate2 = (TextView) view.findViewById(R.id.textStartDate2);
				textEndDate2 = (TextView) view.findViewById(R.id.textEndDate2);

				imageBankIcon3 = (ImageView) view.findViewById(R.id.imageBankIcon3);
				bank_name3 = (TextView) view.findViewById(R.id.bank_name3);
				textProductName3 = (TextView) view.findViewById(R.id.textProductName3);
				textRate3 = (TextView) view.findViewById(R.id.textRate3);
				textStartMoney3 = (TextView) view.findViewById(R.id.textStartMoney3);
				textStartDate3 = (TextView) view.findViewById(R.id.textStartDate3);
				textEndDate3 = (TextView) view.findViewById(R.id.textEndDate3);
				
				layout1 = (LinearLayout) view.findViewById(R.id.layout1);
				layout2 = (LinearLayout) view.findViewById(R.id.layout2);
				layout3 = (LinearLayout) view.findViewById(R.id.layout3);
			}
			// On a cache hit the page renders at once; otherwise a request starts and
			// onRequestFinished renders the page when the response arrives.
			if (position==1) {
				sign = 1;
				searchRisk = product.searchRisk;
				if (listJsonArray1 != null) {
					getData(listJsonArray1);
				}  else {
					loadFromServer();
				}
				
			}
			if (position==2) {
				sign = 2;
				organ = product.bank;
				if (listJsonArray2 != null) {
					getData(listJsonArray2);
				} else {
					loadFromServer();
				}
			}
	        
	        // For the three pages, position%3 equals position.
	        return mListViews.get(position%3);   
	    }  

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so the pages are rebuilt after the activity is recreated.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	
		/**
		 * Maps the risk codes "1", "2" and "3" to their labels; any other value, including null,
		 * gives an empty string.
		 */
		public String formatRisk(String _searchRisk) {
			String searchRisk = "";
			if ("1".equals(_searchRisk)) {
				searchRisk = "保本固定收益";
			} else if ("2".equals(_searchRisk)) {
				searchRisk = "保本浮动收益";
			} else if ("3".equals(_searchRisk)) {
				searchRisk = "非保本浮动收益";
			}
			return searchRisk;
		}
		
		/**
		 * Fills the three cards from array indices 0, 1 and 2. Each card opens this activity again
		 * for its own product, with "HomeActivity" as the origin so the favorite button stays
		 * visible. A JSONException is printed, and cards after the failing index keep their
		 * earlier content.
		 */
		public void getData(JSONArray listJsonArray) {
        	try {
        		 JSONObject itemJsonObject = listJsonArray.getJSONObject(0);
                 final Product item1 = new Product();
                 item1.initFromJsonArray(itemJsonObject);
				
                 textStartMoney1.setText("起始金额:" + item1.startMoney + "万元");
                 DownImage downImage = new DownImage(ProductdetailsActivity.this, imageBankIcon1);
                 downImage.getImage(item1.bank);
                 bank_name1.setText(item1.bank);
                 textProductName1.setText(item1.name);
                 textRate1.setText("预期收益率:" + item1.rate + "%");
                 textStartDate1.setText("风险类型:" + formatRisk(item1.searchRisk));
                 textEndDate1.setText("投资期限:" + item1.deadLine + "天");
                 
                 itemJsonObject = listJsonArray.getJSONObject(1);
                 final Product item2 = new Product();
                 item2.initFromJsonArray(itemJsonObject);
                 DownImage downImage2 = new DownImage(ProductdetailsActivity.this, imageBankIcon2);
                 downImage2.getImage(item2.bank);
                 bank_name2.setText(item2.bank);
                 textProductName2.setText(item2.name);
                 textRate2.setText("预期收益率:" + item2.rate + "%");
                 textStartMoney2.setText("起始金额:" + item2.startMoney + "万元");
                 textStartDate2.setText("风险类型:" + formatRisk(item2.searchRisk));
                 textEndDate2.setText("投资期限:" + item2.deadLine + "天");
                 
                 itemJsonObject = listJsonArray.getJSONObject(2);
                 final Product item3 = new Product();
                 item3.initFromJsonArray(itemJsonObject);
                 DownImage downImage3 = new DownImage(ProductdetailsActivity.this, imageBankIcon3);
                 downImage3.getImage(item3.bank);
                 bank_name3.setText(item3.bank);
                 textProductName3.setText(item3.name);
                 textRate3.setText("预期收益率:" + item3.rate + "%");
                 textStartMoney3.setText("起始金额:" + item3.startMoney + "万元");
                 textStartDate3.setText("风险类型:" + formatRisk(item3.searchRisk));
                 textEndDate3.setText("投资期限:" + item3.deadLine + "天");
                 
                 // Each click handler captures its final item, so a card keeps opening the product
                 // it showed when it was bound.
                 layout1.setOnClickListener(new View.OnClickListener() {
 					public void onClick(View v) {
 						Intent intent = new Intent();
 						intent.setClass(ProductdetailsActivity.this, ProductdetailsActivity.class);
 						intent.putExtra("product", item1);
 						intent.putExtra("activity", "HomeActivity");
 						startActivity(intent);
 					}
 				});
                 
 				layout2.setOnClickListener(new View.OnClickListener() {
 					public void onClick(View v) {
 						Intent intent = new Intent();
 						intent.setClass(ProductdetailsActivity.this, ProductdetailsActivity.class);
 						intent.putExtra("product", item2);
 						intent.putExtra("activity", "HomeActivity");
 						startActivity(intent);
 					}
 				});
 				layout3.setOnClickListener(new View.OnClickListener() {
 					public void onClick(View v) {
 						Intent intent = new Intent();
 						intent.setClass(ProductdetailsActivity.this, ProductdetailsActivity.class);
 						intent.putExtra("product", item3);
 						intent.putExtra("activity", "HomeActivity");
 						startActivity(intent);
 					}
 				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        
        /**
         * Shows the progress dialog, then queries same-risk products when sign is 1 or same-bank
         * products when sign is 2, with this adapter as the listener.
         */
        public void loadFromServer() {
        	progressDialog("加载中......", ProductdetailsActivity.this);
        	StringBuilder builder = new StringBuilder();
       	 	builder.append("http://www.wealth-portal.example/financial/");
       	 	if (sign == 1) {
       	 		builder.append("financialAndroid!getSameTypeProduct.action?searchRisk=");
				builder.append(searchRisk);
			} else if (sign == 2) {
				builder.append("financialAndroid!getSameOrganProduct.action?organ=");
				builder.append(organ);
			}
       	 	
			String url = builder.toString();
			request = new EvvarixApiRequest(url);
			System.out.println("-------productdetaills-------builder=" + url);
			request.expireTimeInSeconds = 0;
			request.setListener(this);
			request.start();
		}

		public void onRequestFailed(EvvarixCacheableHttpRequest request,
				Object responseObject) {
			// Closes the progress dialog; nothing else is reported on failure.
			pd.dismiss();
			
		}

		public void onRequestFinished(EvvarixCacheableHttpRequest request,
				Object responseObject) {
			pd.dismiss();
			// The response must be a JSONObject whose "info" array holds the products.
			JSONObject json = (JSONObject) responseObject;
			try {
				// sign picks the cache to fill, and the cached array lets later instantiations
				// skip the request.
				if (sign == 1) {
					listJsonArray1 = json.getJSONArray("info");
					getData(listJsonArray1);
				} else if (sign == 2) {
					listJsonArray2 = json.getJSONArray("info");
					getData(listJsonArray2);
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
    }
	
	
	
	/**
	 * Failure of the bank-info request clears it and tells the user that no nearby branches were
	 * found.
	 */
	public void onRequestFailed(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		this.request = null;
		Toast.makeText(this, "没有找到附近网点信息", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Success only clears the request; the response is not used here.
	 */
	public void onRequestFinished(EvvarixCacheableHttpRequest request,
			Object responseObject) {
		this.request = null;
	}

}
