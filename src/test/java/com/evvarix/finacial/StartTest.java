/*
 * Tests the splash screen and the main tab host. The splash opens SecondMainActivity either when
 * tapped or when its timer runs out. Each tab shows its screen as the container's only view and
 * turns its own label yellow. The back key brings up an exit dialog whose buttons cancel or finish
 * the shown tab.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheMainScreenOnATapOrAfterThreeSeconds() {
		LandingActivity tapped = open(LandingActivity.class, new Intent());
		// Tapping the content's first child finishes the splash at once and starts the main
		// screen.
		content(tapped).getChildAt(0).performClick();
		assertTrue(tapped.isFinishing());
		assertEquals(SecondMainActivity.class.getName(),
				shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

		LandingActivity waited = open(LandingActivity.class, new Intent());
		// Right after opening, the splash is still up. waitUntil then covers its three-second
		// timer.
		assertFalse(waited.isFinishing());
		waitUntil(() -> waited.isFinishing());
		assertEquals(SecondMainActivity.class.getName(),
				shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsOpenTheirScreensMoveTheHighlightAndTakeTheBackKey() {
		SecondMainActivity main = open(SecondMainActivity.class, new Intent());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		int[] tabs = { R.id.tabview_1, R.id.tabview_2, R.id.tabview_3, R.id.tabview_4 };
		String[] labels = { SecondMainActivity.TAB_ID_FIRST, SecondMainActivity.TAB_ID_SECOND,
				SecondMainActivity.TAB_ID_THIRD, SecondMainActivity.TAB_ID_FOURTH };
		Class<?>[] screens = { HomeActivity.class, SearchActivity.class, FavoritesActivity.class, MoreActivity.class };
		// The tabs are clicked from last to first, so home, which is shown at start, is reached
		// again only after a switch away from it.
		for (int t = 3; t >= 0; t--) {
			main.findViewById(tabs[t]).performClick();
			Activity shown = main.getLocalActivityManager().getActivity(labels[t]);
			assertEquals(screens[t], shown.getClass());
			ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
			// The container holds only the shown tab's decor view: switching replaces the previous
			// one rather than adding to it.
			assertEquals(1, container.getChildCount());
			assertSame(shown.getWindow().getDecorView(), container.getChildAt(0));
			for (int other = 0; other < 4; other++) {
				TextView label = (TextView) main.findViewById(tabs[other]).findViewById(R.id.tabitem_info);
				// Only the selected tab's label uses tab_yellow; every other label uses tab_gery.
				int colour = main.getResources().getColor(other == t ? R.color.tab_yellow : R.color.tab_gery);
				assertEquals(colour, label.getCurrentTextColor());
			}
		}

		for (String label : labels) {
			Activity tab = main.getLocalActivityManager().getActivity(label);
			// No tab consumes a key other than back: each onKeyDown gives false for volume up.
			assertFalse(tab.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		}

		// the shown tab's exit dialog; on a device the tab's finish closes its ActivityGroup too
		main.findViewById(R.id.tabview_2).performClick();
		Activity search = main.getLocalActivityManager().getCurrentActivity();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Cancel closes the dialog and leaves the tab running. A second back press followed by
		// submit finishes it.
		exit.findViewById(R.id.dialog_button_cancel).performClick();
		assertFalse(search.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_submit).performClick();
		assertTrue(search.isFinishing());
	}
}
