/*
 * Custom tab bar of four fixed tabs that sends clicks to one callback and keeps one tab
 * highlighted. The constructor inflates a layout holding four containers, registers itself as
 * their click listener, then fills each container with an icon-and-label item and marks the first
 * as selected. On a click the callback is notified first, then reSet greys every tab and the
 * clicked one gets its selected icon and yellow text. The Resources field is set during
 * construction and read by every later restyle.
 */
package com.evvarix.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.finacial.R;

/*
 * 自定义TAB菜单控件，包含TabItem菜单
 */

public class TabView extends LinearLayout implements View.OnClickListener {

	/**
	 * Containers from tab_view_layout; each receives one inflated tab_item_view, so findViewById
	 * on a container reaches that item's icon and label.
	 */
	private LinearLayout tab1, tab2, tab3, tab4;
	/**
	 * May stay null; every notification in onClick checks it first.
	 */
	private TabViewCallback tabViewCallback;
	/**
	 * Assigned in addTabViews rather than here, so reSet and onClick depend on the constructor
	 * having run that method.
	 */
	private Resources resources;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Inflating with a null root drops the layout's own root layout params, so full-width
		// params are passed explicitly to addView.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.tab_view_layout, null);

		addView(view, params);

		tab1 = (LinearLayout) view.findViewById(R.id.tabview_1);
		tab2 = (LinearLayout) view.findViewById(R.id.tabview_2);
		tab3 = (LinearLayout) view.findViewById(R.id.tabview_3);
		tab4 = (LinearLayout) view.findViewById(R.id.tabview_4);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		// Must run after the four containers are found, since it sets resources and builds the
		// items that reSet and onClick restyle.
		addTabViews();
	}


	/**
	 * Builds the four items the same way, differing only in unselected icon and label, and adds
	 * each to its container with full-width params.
	 */
	private void addTabViews(){
		resources=getResources();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Log.d("tag", "tab1");
		View view1 = inflater.inflate(R.layout.tab_item_view, null);
		ImageView img1 = (ImageView) view1.findViewById(R.id.tabitem_icon);
		TextView txt1 = (TextView) view1.findViewById(R.id.tabitem_info);
		img1.setBackgroundResource(R.drawable.tab_1_2);
		txt1.setText("产品速查");
		tab1.addView(view1, params);
		Log.d("tag", "tab2");

		View view2 = inflater.inflate(R.layout.tab_item_view, null);
		ImageView img2 = (ImageView) view2.findViewById(R.id.tabitem_icon);
		TextView txt2 = (TextView) view2.findViewById(R.id.tabitem_info);
		img2.setBackgroundResource(R.drawable.tab_2_2);
		txt2.setText("产品搜索");
		tab2.addView(view2, params);
		Log.d("tag", "tab3");

		View view3 = inflater.inflate(R.layout.tab_item_view, null);
		ImageView img3 = (ImageView) view3.findViewById(R.id.tabitem_icon);
		TextView txt3 = (TextView) view3.findViewById(R.id.tabitem_info);
		img3.setBackgroundResource(R.drawable.tab_3_2);
		txt3.setText("产品收藏");
		tab3.addView(view3, params);
		Log.d("tag", "tab4");

		View view4 = inflater.inflate(R.layout.tab_item_view, null);
		ImageView img4 = (ImageView) view4.findViewById(R.id.tabitem_icon);
		TextView txt4 = (TextView) view4.findViewById(R.id.tabitem_info);
		img4.setBackgroundResource(R.drawable.tab_4_2);
		txt4.setText("更多");
		tab4.addView(view4, params);
		
		// 默认选中状态
		reSet();
		// After reSet greys all four tabs, tab 1 gets its selected icon and yellow label, so the
		// bar starts with the first tab chosen.
		tab1.findViewById(R.id.tabitem_icon)
		.setBackgroundResource(R.drawable.tab_1);
		((TextView)tab1.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_yellow));
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked container's id; the callback runs before the highlight
		// changes, so an exception thrown from it leaves the old highlight in place. Ids other
		// than the four containers do nothing.
		switch (v.getId()) {
		case R.id.tabview_1:
			if (tabViewCallback != null)
				tabViewCallback.onFirst();
			reSet();
			tab1.findViewById(R.id.tabitem_icon)
					.setBackgroundResource(R.drawable.tab_1);
            ((TextView)tab1.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_yellow));
			break;
		case R.id.tabview_2:
			if (tabViewCallback != null)
				tabViewCallback.onSecond();
			reSet();
			tab2.findViewById(R.id.tabitem_icon)
					.setBackgroundResource(R.drawable.tab_2);
            ((TextView)tab2.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_yellow));
			break;
		case R.id.tabview_3:
			if (tabViewCallback != null)
				tabViewCallback.onThird();
			reSet();
			tab3.findViewById(R.id.tabitem_icon)
					.setBackgroundResource(R.drawable.tab_3);
            ((TextView)tab3.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_yellow));
			break;
		case R.id.tabview_4:
			if (tabViewCallback != null)
				tabViewCallback.onFourth();
			reSet();
			tab4.findViewById(R.id.tabitem_icon)
					.setBackgroundResource(R.drawable.tab_4);
            ((TextView)tab4.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_yellow));
			break;
		}
	}

	/**
	 * Returns all tabs to the unselected look: the container background is removed (resource 0),
	 * the icon takes its _2 variant and the label takes tab_gery. Callers then restyle only the
	 * selected tab.
	 */
	private void reSet() {
		tab1.setBackgroundResource(0);
		tab2.setBackgroundResource(0);
		tab3.setBackgroundResource(0);
		tab4.setBackgroundResource(0);

		tab1.findViewById(R.id.tabitem_icon).setBackgroundResource(
				R.drawable.tab_1_2);
		tab2.findViewById(R.id.tabitem_icon).setBackgroundResource(
				R.drawable.tab_2_2);
		tab3.findViewById(R.id.tabitem_icon).setBackgroundResource(
				R.drawable.tab_3_2);
		tab4.findViewById(R.id.tabitem_icon).setBackgroundResource(
				R.drawable.tab_4_2);
		((TextView)tab1.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_gery));
		((TextView)tab2.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_gery));
		((TextView)tab3.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_gery));
		((TextView)tab4.findViewById(R.id.tabitem_info)).setTextColor(resources.getColor(R.color.tab_gery));
	}

	public TabViewCallback getTabViewCallback() {
		return tabViewCallback;
	}

	/**
	 * Replaces any earlier callback; passing null stops notifications but leaves highlighting
	 * working.
	 */
	public void setTabViewCallback(TabViewCallback tabViewCallback) {
		this.tabViewCallback = tabViewCallback;
	}

	/**
	 * Builds one generic item with the tab_1 icon and placeholder text, and centers the parent's
	 * content vertically before adding it at full width.
	 */
	private void addTabView(LinearLayout parent) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.tab_item_view, null);
		view.findViewById(R.id.tabitem_icon).setBackgroundResource(
				R.drawable.tab_1);
		((TextView) view.findViewById(R.id.tabitem_info)).setText("tabs");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		parent.setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(view, params);
	}
}
