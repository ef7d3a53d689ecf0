/*
 * Tests finding the user's position, the list of nearby branches, the planner details and the map
 * screen. TestGeocoder is installed as a shadow: its static addresses list supplies the lookup
 * results, and askedName records the name that was looked up. EvvarixBaseActivity.geo is a static
 * array of longitude, latitude and city shared by these tests, so each test sets or resets it
 * before depending on it.
 */
package com.evvarix.finacial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = TestGeocoder.class)
public class NearbyTest extends AppTest {

	/**
	 * Returns the resource id that the image's drawable was created from, read through its
	 * Robolectric shadow, so images can be compared by resource.
	 */
	private static int resource(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void positionComesFromAFixWithItsCityOrFromTheCell() {
		// The geocoder will answer with 北京市 for the simulated fix.
		TestGeocoder.addresses.clear();
		TestGeocoder.addresses.add(TestGeocoder.address("北京市", "", 39.9, 116.4));
		open(HelpActivity.class, new Intent());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.404);
		fix.setLatitude(39.915);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A GPS fix gives geo its longitude and latitude as given, and the city once geocoding
		// answers. So the wait is on the city slot.
		shadowOf(manager).simulateLocation(fix);
		waitUntil(() -> EvvarixBaseActivity.geo[2] != null);
		assertArrayEquals(new String[] { "116.404", "39.915", "北京市" }, EvvarixBaseActivity.geo);

		// Clearing geo means that what follows shows only the cell-based path.
		EvvarixBaseActivity.geo = new String[3];
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		// 46000 below is the operator string, MCC followed by MNC. With LAC 4113 and cell id 99,
		// no position is found. With cell id 23456, the cell path fills longitude and latitude to
		// four decimals and leaves the city null.
		cell.setLacAndCid(4113, 99);
		shadowOf(phone).setCellLocation(cell);
		shadowOf(phone).setNetworkOperator("46000");
		open(HelpActivity.class, new Intent());
		assertNull(EvvarixBaseActivity.geo[0]);
		cell.setLacAndCid(4113, 23456);
		open(HelpActivity.class, new Intent());
		assertArrayEquals(new String[] { "116.4040", "39.9150", null }, EvvarixBaseActivity.geo);
	}

	@Test
	public void nearbyBranchesDialMapAndOpenPlanners() {
		// A preset position with its city leads the details screen's branch button to the nearby
		// list.
		EvvarixBaseActivity.geo = new String[] { "116.4040", "39.9150", "北京市" };
		ProductdetailsActivity details = open(ProductdetailsActivity.class,
				DetailsTest.details(DetailsTest.product(1, "东方稳健1号", "东方银行", "1"), "HomeActivity"));
		details.onfindsellnetclick(null);
		NearNetActivity near = (NearNetActivity) next(details);
		View root = near.getWindow().getDecorView();
		// The fifth image receiving a drawable marks that the page has finished loading.
		waitUntil(() -> ((ImageView) near.findViewById(R.id.image5)).getDrawable() != null);
		assertEquals("东方银行王府井支行", text(root, R.id.net_name1));
		assertEquals("东方银行西单支行", text(root, R.id.net_name2));
		assertEquals("东方银行国贸支行", text(root, R.id.net_name3));
		assertEquals(View.GONE, near.findViewById(R.id.net_empty).getVisibility());

		near.findViewById(R.id.net_phone1).performClick();
		Intent dial = shadowOf(near).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65010001", dial.getData().toString());
		near.findViewById(R.id.net_phone2).performClick();
		assertEquals("tel:010-66020001", shadowOf(near).getNextStartedActivity().getData().toString());
		// Tapping a branch address opens the map with that branch's longitude and sign 0, a single
		// point. The bank-wide map below uses sign 1.
		near.findViewById(R.id.net_address2).performClick();
		Intent map = shadowOf(near).getNextStartedActivity();
		assertEquals("116.3740", map.getStringExtra("longitude"));
		assertEquals(0, map.getIntExtra("sign", -1));
		// Tapping the second planner image starts the planner screen with id "102".
		near.findViewById(R.id.image2).performClick();
		assertEquals("102", shadowOf(near).getNextStartedActivity().getStringExtra("id"));

		// Product 7's bank has no branch near this position, so the empty view shows and the first
		// branch row is hidden.
		ProductdetailsActivity noBranch = open(ProductdetailsActivity.class,
				DetailsTest.details(DetailsTest.product(7, "西江聚财1期", "西江银行", "3"), "HomeActivity"));
		noBranch.onfindsellnetclick(null);
		NearNetActivity none = (NearNetActivity) next(noBranch);
		waitUntil(() -> none.findViewById(R.id.net_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.net_layout1).getVisibility());
	}

	@Test
	public void plannerDetailsShowFieldsRanksAndCertificates() {
		CafpDetailsActivity planner = open(CafpDetailsActivity.class, new Intent().putExtra("id", "101"));
		View root = planner.getWindow().getDecorView();
		waitUntil(() -> text(root, R.id.cafp_name).length() > 0);
		assertEquals("东方银行", text(root, R.id.cafp_company));
		assertEquals("13800000101", text(root, R.id.cafp_tel));
		assertEquals("从业年限:3年", text(root, R.id.cafp_work_years));
		assertEquals("理财规划师(CFP00101)\n证券从业资格(S00101)\n", text(root, R.id.cafp_papers_num));
		assertEquals(R.drawable.copper1, resource(root, R.id.cafp_image3));
		assertEquals(R.drawable.c3, resource(root, R.id.cafp_image2));
		// The planner's photo starts as index_image and is replaced once its download arrives, so
		// the test waits for the change.
		waitUntil(() -> resource(root, R.id.cafp_image1) != R.drawable.index_image);

		CafpDetailsActivity unknown = open(CafpDetailsActivity.class, new Intent().putExtra("id", "999"));
		// For an unknown id, the test waits for the progress dialog to close and then sees an
		// empty name.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		assertEquals("", text(unknown.getWindow().getDecorView(), R.id.cafp_name));
	}

	@Test
	public void mapMarksTheBranchOrTheBanksBranchesAndWithoutPositionOpensForTheBank() {
		MapView one = (MapView) open(cjdaobaiduMapActivity.class, new Intent().putExtra("sign", 0)
				.putExtra("longitude", "116.4110").putExtra("latitude", "39.9140")).findViewById(R.id.bmapView);
		// With sign 0 the map centres on the given point in E6 units: 39.9140 becomes 39914000 and
		// 116.4110 becomes 116411000. The first overlay holds one marker.
		assertEquals(39914000, one.getMapCenter().getLatitudeE6());
		assertEquals(116411000, one.getMapCenter().getLongitudeE6());
		assertEquals(1, ((ItemizedOverlay) one.getOverlays().get(0)).size());

		ProductdetailsActivity details = open(ProductdetailsActivity.class,
				DetailsTest.details(DetailsTest.product(1, "东方稳健1号", "东方银行", "1"), "HomeActivity"));
		details.onfindsellnetclick(null);
		// Here the branch button starts the map with sign 1, covering the bank's branches, instead
		// of the nearby list.
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(cjdaobaiduMapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("sign", -1));

		TestGeocoder.addresses.clear();
		TestGeocoder.addresses.add(TestGeocoder.address("北京市", "东方银行王府井支行", 39.914, 116.411));
		TestGeocoder.addresses.add(TestGeocoder.address("北京市", "东方银行西单支行", 39.913, 116.374));
		// The map looks up the bank name through the geocoder and adds one marker per returned
		// address, in order, so item 1 is the second address.
		MapView branches = (MapView) open(cjdaobaiduMapActivity.class, intent).findViewById(R.id.bmapView);
		waitUntil(() -> ((ItemizedOverlay) branches.getOverlays().get(0)).size() == 2);
		assertEquals("东方银行", TestGeocoder.askedName);
		assertEquals("东方银行西单支行", ((ItemizedOverlay) branches.getOverlays().get(0)).getItem(1).getTitle());
		assertTrue(branches.getMapCenter() != null);
	}
}
