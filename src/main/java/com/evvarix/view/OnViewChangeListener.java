/*
 * Callback contract that reports a view change as a single int argument.
 */
package com.evvarix.view;

public interface OnViewChangeListener
{
	public void OnViewChange(int view);
}
