/*
 * Tests the search screen: a typed keyword, the hot-word buttons, opening a result, the toast for
 * an empty keyword, and the nothing view for an unmatched keyword. Every search starts a
 * SearchResultAcitivity. results takes the latest one, waits for its progress dialog pd to close,
 * and checks that the nothing view is visible exactly when no rows are expected.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvarix.model.Product;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	/** The results screen that the search screen asked for, with its rows once loaded. */
	private static List<String> results(SearchActivity search, int count, int id) {
		SearchResultAcitivity result = (SearchResultAcitivity) next(search);
		ListView list = (ListView) result.findViewById(R.id.searchresult_listview);
		waitUntil(() -> !result.pd.isShowing());
		// Here count only decides which visibility is expected; callers compare the returned rows
		// themselves.
		assertEquals(count == 0 ? View.VISIBLE : View.GONE, result.findViewById(R.id.nothing).getVisibility());
		return rows(list, id);
	}

	@Test
	public void searchesByTypedWordAndHotWordsAndOpensAResult() {
		SearchActivity search = open(SearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.editText)).setText("增");
		search.findViewById(R.id.buttonSubmitSearch).performClick();
		SearchResultAcitivity result = (SearchResultAcitivity) next(search);
		ListView list = (ListView) result.findViewById(R.id.searchresult_listview);
		// The keyword 增 matches two product names, listed in the server's order.
		waitUntil(() -> rows(list, R.id.textProductName).size() == 2);
		assertEquals(Arrays.asList("东方增利2号", "北岭稳健增值"), rows(list, R.id.textProductName));
		// Position 1 is the second row, so 北岭稳健增值 is the product passed to details.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent opened = shadowOf(result).getNextStartedActivity();
		assertEquals(ProductdetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("北岭稳健增值", ((Product) opened.getSerializableExtra("product")).name);

		// Each hot-word button starts a new results screen. The bank hot word gives four rows, all
		// from 南山银行.
		search.findViewById(R.id.product_name).performClick();
		assertEquals(Arrays.asList("东方稳健1号", "南山稳健理财A", "西江稳健2期", "北岭稳健增值"),
				results(search, 4, R.id.textProductName));
		search.findViewById(R.id.bank_name).performClick();
		assertEquals(Arrays.asList("南山银行", "南山银行", "南山银行", "南山银行"), results(search, 4, R.id.bank_name));
	}

	@Test
	public void anEmptyWordGivesTheToastAndAnUnknownOneShowsNothing() {
		SearchActivity search = open(SearchActivity.class, new Intent());
		// With no text, only the toast appears and no results screen is started.
		search.findViewById(R.id.buttonSubmitSearch).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.editText)).setText("增#没有这个"); // the whole word is sought
		search.findViewById(R.id.buttonSubmitSearch).performClick();
		assertEquals(0, results(search, 0, R.id.textProductName).size());
	}
}
