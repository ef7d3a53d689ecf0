/*
 * Checks the details screen, the favourites list and the favourites database through the
 * activities and FavoriteDao. In each test AppTest has started StubServer and set geo to a new
 * three-entry array. Products come from the product helper with fixed money, rate and term fields,
 * so expected texts can be written out. Screens are built with open, and waitUntil covers work
 * that reaches the main looper later, such as the related products and list refreshes.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evvarix.db.DBHelper;
import com.evvarix.db.FavoriteDao;
import com.evvarix.model.Product;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsTest extends AppTest {

	/**
	 * Only id, name, bank and risk vary; e.g. startMoney "50" shows as 起始金额:50万元 and risk "3" as
	 * 风险类型:非保本浮动收益.
	 */
	static Product product(int id, String name, String bank, String risk) {
		Product p = new Product();
		p.id = id;
		p.name = name;
		p.bank = bank;
		p.searchRisk = risk;
		p.startMoney = "50";
		p.rate = "5.2";
		p.deadLine = "365";
		p.delegateCurrency = "人民币";
		p.suitArea = "全国";
		return p;
	}

	/**
	 * The "activity" extra names the caller; the tests show the favourite button hidden when it is
	 * FavoritesActivity.
	 */
	static Intent details(Product p, String caller) {
		return new Intent().putExtra("product", p).putExtra("activity", caller);
	}

	@Test
	public void showsFieldsStoresTheFavouriteAndPagesRelatedProducts() {
		Product p = product(5, "北岭安心宝", "北岭银行", "3");
		ProductdetailsActivity details = open(ProductdetailsActivity.class, details(p, "HomeActivity"));
		View root = details.getWindow().getDecorView();
		assertEquals("北岭安心宝", text(root, R.id.textview_productName));
		assertEquals("北岭银行", text(root, R.id.bank_name));
		assertEquals("起始金额:50万元", text(root, R.id.textview_startMoney));
		assertEquals("风险类型:非保本浮动收益", text(root, R.id.textview_investmentType));

		Button favourite = (Button) details.findViewById(R.id.title_right_bnt);
		assertEquals("收藏", favourite.getText().toString());
		// One click stores the product, relabels the button, disables it and shows the 收藏成功
		// dialog.
		favourite.performClick();
		assertEquals("已收藏", favourite.getText().toString());
		assertFalse(favourite.isEnabled());
		assertEquals("收藏成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A fresh details screen for the same product shows it already stored, so that state is
		// read from the database, not carried by the first screen.
		Button again = (Button) open(ProductdetailsActivity.class, details(p, "HomeActivity")).findViewById(R.id.title_right_bnt);
		assertEquals("已收藏", again.getText().toString());
		assertFalse(again.isEnabled());
		Button fromFavourites = (Button) open(ProductdetailsActivity.class, details(p, "FavoritesActivity"))
				.findViewById(R.id.title_right_bnt);
		assertEquals(View.GONE, fromFavourites.getVisibility());

		// Related products load after the screen opens, so the test waits for the first slot
		// before checking all three in order, the shown product first.
		waitUntil(() -> text(root, R.id.textProductName1).length() > 0);
		assertEquals(Arrays.asList("北岭安心宝", "西江聚财1期", "东方年年丰"), Arrays.asList(text(root, R.id.textProductName1),
				text(root, R.id.textProductName2), text(root, R.id.textProductName3)));
		assertEquals("风险类型:非保本浮动收益", text(root, R.id.textStartDate3));
		// Tapping the second related slot opens another details screen carrying that product.
		details.findViewById(R.id.layout2).performClick();
		Intent related = shadowOf(details).getNextStartedActivity();
		assertEquals("西江聚财1期", ((Product) related.getSerializableExtra("product")).name);
		assertEquals(ProductdetailsActivity.class.getName(), related.getComponent().getClassName());
	}

	@Test
	public void favouritesListOpenAndDeleteAfterConfirm() {
		// With nothing stored, the empty notice shows.
		FavoritesActivity empty = open(FavoritesActivity.class, new Intent());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.nothing).getVisibility());

		FavoriteDao dao = new FavoriteDao(empty);
		dao.insertRecord(product(1, "东方稳健1号", "东方银行", "1"));
		dao.insertRecord(product(6, "北岭季季红", "北岭银行", "2"));
		// The records are inserted before this screen is built, so it lists them in insertion
		// order; the controller is kept for the later pause and resume.
		ActivityController<FavoritesActivity> shown = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup();
		FavoritesActivity favourites = shown.get();
		ListView list = (ListView) favourites.findViewById(R.id.searchresult_listview);
		assertEquals(View.GONE, favourites.findViewById(R.id.nothing).getVisibility());
		assertEquals(Arrays.asList("东方稳健1号", "北岭季季红"), rows(list, R.id.textProductName));

		// Position 1 is the second row; the opened details screen receives that row's product and
		// FavoritesActivity as the caller.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals("北岭季季红", ((Product) opened.getSerializableExtra("product")).name);
		assertEquals("FavoritesActivity", opened.getStringExtra("activity"));

		// The title's right button turns on edit mode; rows lays the list out again so the delete
		// buttons appear on the child views.
		favourites.findViewById(R.id.title_right_bnt).performClick();
		rows(list, R.id.textProductName);
		View delete = list.getChildAt(0).findViewById(R.id.favorites_button_edit);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Declining the confirmation leaves both rows and both records.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, rows(list, R.id.textProductName).size());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits because the list may update after the click returns; only product 1 leaves the
		// database.
		waitUntil(() -> rows(list, R.id.textProductName).size() == 1);
		assertEquals(Arrays.asList("北岭季季红"), rows(list, R.id.textProductName));
		assertFalse(dao.isExistProduct(1));
		assertTrue(dao.isExistProduct(6));

		dao.deleteRecord("id=6", null); // the last one goes while this screen is hidden
		// Pausing and resuming makes the screen read the database again, so the empty notice
		// returns with no rows.
		shown.pause().resume();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.nothing).getVisibility());
		assertEquals(0, rows(list, R.id.textProductName).size());
	}

	@Test
	public void aLaterDatabaseVersionOpensWithBothTablesMadeAgain() {
		HelpActivity context = open(HelpActivity.class, new Intent());
		new FavoriteDao(context).insertRecord(product(42, "东方安享", "东方银行", "1"));
		// Opening the same file with version 2 runs the helper's upgrade, after which both tables
		// are asserted empty, so the stored favourite does not survive.
		SQLiteDatabase upgraded = new DBHelper(context, "evvarix_db.db", null, 2).getWritableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "favorite"));
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "selectType"));
		upgraded.close();
	}

	@Test
	public void aNameIsStoredOnceAndTheProductIdIsMatched() {
		FavoriteDao dao = new FavoriteDao(open(HelpActivity.class, new Intent()));
		dao.insertRecord(product(42, "东方安享", "东方银行", "1"));
		// A second product with the same name and a new id is not stored: one record remains,
		// found by id 42 but not by 43.
		dao.insertRecord(product(43, "东方安享", "东方银行", "1"));
		assertEquals(1, dao.getRecordList(null, null, null, null, null, null).size());
		assertTrue(dao.isExistProduct(42));
		assertFalse(dao.isExistProduct(43));
		assertFalse(dao.isExistProduct(1));
	}
}
