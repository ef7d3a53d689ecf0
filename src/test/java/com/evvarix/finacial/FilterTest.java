/*
 * Robolectric tests for the product filter screen (ChooseProductActivity) and for SelectTypeDao,
 * which stores whether each filter choice is checked. The filter screen is reached from the home
 * tab's title button, and the home screen is the activity that SecondMainActivity holds under
 * TAB_ID_FIRST. openFilter and homeRows hold each step back until a list shows an expected row
 * count from the stub server's data. The first test must run its steps in order: the submitted
 * choices are stored, shape the home list, come back when the filter reopens with the same intent,
 * and still apply to a newly opened main screen.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.evvarix.db.SelectTypeDao;
import com.evvarix.model.Type;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilterTest extends AppTest {

	/**
	 * Returns only once the list has an adapter and shows exactly four bank names, so callers can
	 * index bank rows at once.
	 */
	private static ChooseProductActivity openFilter(Intent intent) {
		ChooseProductActivity choose = open(ChooseProductActivity.class, intent);
		ListView list = (ListView) choose.findViewById(R.id.choose_listview);
		waitUntil(() -> list.getAdapter() != null && rows(list, R.id.textview_bank).size() == 4);
		return choose;
	}

	private static CompoundButton box(Activity a, int id) {
		return (CompoundButton) a.findViewById(id);
	}

	/** The bank rows' boxes, in the server's order. */
	private static CheckBox bank(ChooseProductActivity choose, int index) {
		ListView list = (ListView) choose.findViewById(R.id.choose_listview);
		// The returned names are ignored; the call comes before the list's children are read.
		rows(list, R.id.textview_bank);
		// The index is shifted by one because the list's first child is not a bank row, so
		// bank(choose, 0) reads the second child. The check box is the row's R.id.imageview_ok
		// view.
		return (CheckBox) list.getChildAt(index + 1).findViewById(R.id.imageview_ok);
	}

	private static List<String> homeRows(SecondMainActivity main, int id, int count) {
		Activity home = main.getLocalActivityManager().getActivity(SecondMainActivity.TAB_ID_FIRST);
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Waits for exactly count rows, then reads the rows again so the returned list reflects
		// the state after the wait.
		waitUntil(() -> rows(list, id).size() == count);
		return rows(list, id);
	}

	@Test
	public void choicesFilterTheListAndStayForTheNextOpeningAndStart() {
		SecondMainActivity main = open(SecondMainActivity.class, new Intent());
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity(SecondMainActivity.TAB_ID_FIRST);
		// Seven rows is the size of the first sale group, so the clicks below act on a loaded
		// list.
		homeRows(main, R.id.textProductName, 7);
		// Selects the third sale-group tab and then presses the title button, which starts the
		// filter for a result. The recorded intent is reused below, both to open the filter and to
		// deliver its result.
		home.findViewById(R.id.right_tab_3).performClick();
		home.findViewById(R.id.title_right_bnt).performClick();
		Intent filter = shadowOf(home).getNextStartedActivityForResult().intent;
		ChooseProductActivity choose = openFilter(filter);
		assertEquals(Arrays.asList("东方银行", "南山银行", "北岭银行", "西江银行"),
				rows((ListView) choose.findViewById(R.id.choose_listview), R.id.textview_bank));

		// Clicking bank 2 (北岭银行 in the order asserted above) drops that bank: the filtered home
		// list below has no row for it.
		bank(choose, 2).performClick();
		box(choose, R.id.check_startmomey_02).performClick();
		choose.findViewById(R.id.choose_submit).performClick();
		assertTrue(choose.isFinishing());
		assertEquals(1, shadowOf(choose).getResultCode());
		// The submit finishes with result code 1 and also writes sign = 1 to the "data"
		// preferences.
		assertEquals(1, choose.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("sign", -1));

		// receiveResult hands the filter's result intent, with code 1, back to home, as the
		// framework would on a device.
		shadowOf(home).receiveResult(filter, 1, shadowOf(choose).getResultIntent());
		assertTrue(box(home, R.id.right_tab_1).isChecked()); // the filtered list starts at today's group
		assertFalse(box(home, R.id.right_tab_3).isChecked());
		assertEquals(Arrays.asList("东方银行", "东方银行", "南山银行", "西江银行"), homeRows(main, R.id.bank_name, 4));
		assertEquals(Arrays.asList("起始金额:5万元", "起始金额:10万元", "起始金额:5万元", "起始金额:100万元"),
				homeRows(main, R.id.textStartMoney, 4));

		// This reopens the filter with the same intent. The boxes now reflect what the submit
		// stored, so this step must come after it.
		ChooseProductActivity again = openFilter(filter);
		assertFalse(box(again, R.id.check_startmomey_01).isChecked());
		assertFalse(box(again, R.id.check_startmomey_02).isChecked());
		assertTrue(box(again, R.id.check_startmomey_03).isChecked());
		assertTrue(box(again, R.id.check_deadline_01).isChecked());
		assertFalse(bank(again, 2).isChecked());
		assertTrue(bank(again, 3).isChecked());
		assertFalse(box(again, R.id.check_all_bank).isChecked());
		again.findViewById(R.id.bnt_colse).performClick();
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

		// A newly opened main screen still lists four rows, so the stored filter outlives the
		// first screen.
		assertEquals(4, homeRows(open(SecondMainActivity.class, new Intent()), R.id.bank_name, 4).size());
	}

	@Test
	public void selectAllBoxesFollowTheirGroups() {
		ChooseProductActivity choose = openFilter(new Intent());
		int[] money = { R.id.check_startmomey_02, R.id.check_startmomey_03, R.id.check_startmomey_04, R.id.check_startmomey_05 };
		// Clicking the select-all amount box unchecks all four amount boxes. Clicking them one by
		// one leaves select-all unchecked until the last one is clicked.
		box(choose, R.id.check_startmomey_01).performClick();
		for (int id : money) {
			assertFalse(box(choose, id).isChecked());
		}
		for (int i = 0; i < money.length; i++) {
			assertFalse(box(choose, R.id.check_startmomey_01).isChecked());
			box(choose, money[i]).performClick();
		}
		assertTrue(box(choose, R.id.check_startmomey_01).isChecked());

		// Select-all for deadlines (deadline_01) is checked only while every deadline box is.
		// Clicking 05 clears it. Clicking 08 and then 05 again still leaves it clear, because 08
		// is now off. Clicking 08 once more brings it back. Clicking 01 then clears the whole
		// group, as 02 and 08 show.
		box(choose, R.id.check_deadline_05).performClick();
		assertFalse(box(choose, R.id.check_deadline_01).isChecked());
		box(choose, R.id.check_deadline_08).performClick();
		box(choose, R.id.check_deadline_05).performClick();
		assertFalse(box(choose, R.id.check_deadline_01).isChecked());
		box(choose, R.id.check_deadline_08).performClick();
		assertTrue(box(choose, R.id.check_deadline_01).isChecked());
		box(choose, R.id.check_deadline_01).performClick();
		assertFalse(box(choose, R.id.check_deadline_02).isChecked());
		assertFalse(box(choose, R.id.check_deadline_08).isChecked());

		// Banks follow the same rule, with the all-bank box and the four list rows.
		box(choose, R.id.check_all_bank).performClick();
		for (int i = 0; i < 4; i++) {
			assertFalse(bank(choose, i).isChecked());
		}
		for (int i = 0; i < 4; i++) {
			assertFalse(box(choose, R.id.check_all_bank).isChecked());
			bank(choose, i).performClick();
		}
		assertTrue(box(choose, R.id.check_all_bank).isChecked());
	}

	@Test
	public void aNameAndTypeKeepOneRowAndOnlyZeroIsUnchecked() throws Exception {
		SelectTypeDao dao = new SelectTypeDao(open(HelpActivity.class, new Intent()));
		// There is no stored row yet, and isChecked still gives true, so a missing row counts as
		// checked. Only a stored isSelected of "0" gives false.
		assertTrue(dao.isChecked("全部", "1"));
		Type t = new Type();
		t.setCode("0");
		t.setName("全部");
		t.setType("1");
		t.setIsSelected("0");
		dao.insertRecord(t);
		assertFalse(dao.isChecked("全部", "1"));
		// Rows are keyed by name and type together, so the type "1" row leaves type "2" at its
		// default.
		assertTrue(dao.isChecked("全部", "2"));
		t.setIsSelected("1");
		dao.insertRecord(t);
		// Inserting the same name and type a second time replaces the first row rather than adding
		// one. The call with every argument null finds a single row.
		assertEquals(1, dao.getRecordList(null, null, null, null, null, null).size());
		assertTrue(dao.isChecked("全部", "1"));
	}
}
