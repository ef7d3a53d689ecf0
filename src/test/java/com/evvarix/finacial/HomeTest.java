/*
 * Tests the home tab. The sale-group tabs show their product counts, clicking a tab switches the
 * list to that group, and drawing the list's end loads the next page. Tapping a row opens product
 * details, and the network error dialog closes the screen.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	private HomeActivity home(SecondMainActivity main) {
		return (HomeActivity) main.getLocalActivityManager().getActivity(SecondMainActivity.TAB_ID_FIRST);
	}

	@Test
	public void listsEachSaleGroupWithCountsPagesAndOpensDetails() {
		HomeActivity home = home(open(SecondMainActivity.class, new Intent()));
		ListView list = (ListView) home.findViewById(R.id.listView);
		// The tab labels are filled in from the server's answer, so the test waits on the fourth
		// tab's total of 13 before reading the other labels.
		waitUntil(() -> text(home.getWindow().getDecorView(), R.id.right_tab_4).contains("(13)"));
		assertEquals("\n今日\n在售\n(7)", text(home.getWindow().getDecorView(), R.id.right_tab_1));
		assertEquals("\n明日\n发售\n(3)", text(home.getWindow().getDecorView(), R.id.right_tab_2));
		assertEquals("\n未来\n预售\n(3)", text(home.getWindow().getDecorView(), R.id.right_tab_3));
		// Seven rows is the first group's count shown on its tab.
		waitUntil(() -> rows(list, R.id.textProductName).size() == 7);
		assertEquals("东方稳健1号", rows(list, R.id.textProductName).get(0));
		assertEquals("风险类型:保本固定收益", rows(list, R.id.textStartDate).get(0));

		home.findViewById(R.id.right_tab_2).performClick();
		waitUntil(() -> rows(list, R.id.textProductName).size() == 3);
		assertEquals(Arrays.asList("西江稳健2期", "东方年年丰", "南山周周利"), rows(list, R.id.textProductName));

		home.findViewById(R.id.right_tab_4).performClick();
		// The fourth group first shows six adapter items. Building the view at position 5 (the
		// last one) requests the next page. The list then ends at exactly 13, the tab's total,
		// even though that view is built twice while the page loads.
		waitUntil(() -> list.getAdapter().getCount() == 6);
		list.getAdapter().getView(5, null, list); // the list's end shows: the next page is asked for
		list.getAdapter().getView(5, null, list); // and shows again while that page loads
		waitUntil(() -> rows(list, R.id.textProductName).size() == 13);

		// Position 12 is the last of the 13 rows. The details intent carries the Product as a
		// serializable extra and names the calling screen under "activity".
		list.performItemClick(null, 12, 0);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductdetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("东方安享", ((com.evvarix.model.Product) details.getSerializableExtra("product")).name);
		assertEquals("HomeActivity", details.getStringExtra("activity"));
	}

	@Test
	public void showsTheErrorDialogWhenTheServerDoesNotAnswer() {
		// These tests make the server unreachable by setting the proxy port to 1. That brings up
		// the error dialog, and its positive button finishes the home screen.
		System.setProperty("http.proxyPort", "1");
		HomeActivity home = home(open(SecondMainActivity.class, new Intent()));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接出错，请检查网络连接", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> home.isFinishing());
	}
}
