package com.evvarix.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adapter: an activity that an ActivityGroup embeds has its parent in Activity.mParent, which
 * LocalActivityManager sets; Robolectric's ShadowActivity answers getParent only from its own field.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : ReflectionHelpers.<Activity>getField(activity, "mParent");
	}
}
