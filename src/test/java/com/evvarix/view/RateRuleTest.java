/*
 * Checks RateRule's three static look-ups and the out-of-range or empty input of each. A score
 * maps to a band drawable, each band including its lower bound and excluding its upper. A level
 * from 1 to 27 maps to its drawable. An image file name maps to a URL.
 */
package com.evvarix.view;

import static org.junit.Assert.assertEquals;

import com.evvarix.finacial.R;

import org.junit.Test;

public class RateRuleTest {

	@Test
	public void scoreBandsAreUpperExclusive() {
		// A negative score still falls in the lowest band.
		assertEquals(R.drawable.copper1, RateRule.getImage(-5));
		assertEquals(R.drawable.copper1, RateRule.getImage(999));
		assertEquals(R.drawable.copper2, RateRule.getImage(1000));
		assertEquals(R.drawable.copper2, RateRule.getImage(4999));
		assertEquals(R.drawable.copper3, RateRule.getImage(5000));
		assertEquals(R.drawable.gold1, RateRule.getImage(50000));
		assertEquals(R.drawable.top, RateRule.getImage(4999999));
		// From 5000000 up, no band applies and 0 comes back instead of a resource id.
		assertEquals(0, RateRule.getImage(5000000));
	}

	@Test
	public void levelsOneToTwentySevenHaveImages() {
		assertEquals(R.drawable.c1, RateRule.getRate(1));
		assertEquals(R.drawable.c27, RateRule.getRate(27));
		assertEquals(0, RateRule.getRate(0));
		assertEquals(0, RateRule.getRate(28));
	}

	@Test
	public void imageNamesEncodeTheirStem() {
		// The space in the stem comes back as '+', as in form encoding.
		assertEquals("http://image.company.example/financial/a+b.png", RateRule.FormatImageName("a b.png"));
		// A name whose stem before .png is empty gives an empty string, as null does.
		assertEquals("", RateRule.FormatImageName(".png"));
		assertEquals("", RateRule.FormatImageName(null));
	}
}
