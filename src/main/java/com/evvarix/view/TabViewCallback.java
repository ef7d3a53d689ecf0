package com.evvarix.view;

/**
 * One hook per tab, called by TabView just before it highlights the clicked tab.
 */
public interface TabViewCallback {
	void onFirst();
	void onSecond();
	void onThird();
	void onFourth();

}
