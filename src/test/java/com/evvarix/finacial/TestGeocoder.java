/*
 * Robolectric shadow for Geocoder's listener-based look-ups. Both look-ups answer at once, on the
 * calling thread, with a copy of the static addresses list, whatever the coordinates, name or max.
 * getFromLocationName also records its name in askedName. Both fields are static, so they stay set
 * across tests until a test clears them.
 */
package com.evvarix.finacial;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Android's geocoder for the tests: answers every look-up with the addresses that a test sets. */
@Implements(Geocoder.class)
public class TestGeocoder {
	static final List<Address> addresses = new ArrayList<Address>();
	static String askedName;

	static Address address(String city, String feature, double latitude, double longitude) {
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		a.setFeatureName(feature);
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		return a;
	}

	@Implementation
	protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
		// The listener gets a copy, so changing that list leaves the shared one as the test set
		// it.
		listener.onGeocode(new ArrayList<Address>(addresses));
	}

	@Implementation
	protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
		askedName = name;
		listener.onGeocode(new ArrayList<Address>(addresses));
	}
}
