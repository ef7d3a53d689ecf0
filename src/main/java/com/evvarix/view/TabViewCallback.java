package com.evvarix.view;

/**
 * One method per tab, called before that tab is highlighted.
 */
public interface TabViewCallback {
	void onFrist();
	void onSecond();
	void onThird();
	void onForth();

}
