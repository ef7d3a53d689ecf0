/*
 * Maps numeric values to drawable resource ids and turns file names into image addresses, all
 * through static methods that keep no state. getImage sorts a score into a bucket by ascending
 * thresholds, and getRate looks up an exact value from 1 to 27. FormatImageName percent-encodes
 * the part of a file name before its first dot and prefixes a fixed base address.
 */
package com.evvarix.view;

import com.evvarix.finacial.R;

import java.net.URLEncoder;

public class RateRule {

	/**
	 * Scale for the getImage thresholds; every bound is a multiple of it, from 1 to 5000 units.
	 */
	private static final int SCORE_UNIT = 1000;

	/**
	 * Checks thresholds in ascending order and takes the first one the score falls below, so each
	 * bucket is half-open: 12000 is not below 10000 but is below 15000, giving silver1. Anything
	 * below 1000, negatives included, gives copper1, and 5,000,000 or more matches no branch and
	 * returns 0.
	 */
	public static int getImage(int score) {
		int id = 0;
		if (score < SCORE_UNIT) {
			id = R.drawable.copper1;
		} else if (score < 5 * SCORE_UNIT) {
			id = R.drawable.copper2;
		} else if (score < 10 * SCORE_UNIT) {
			id = R.drawable.copper3;
		} else if (score < 15 * SCORE_UNIT) {
			id = R.drawable.silver1;
		} else if (score < 20 * SCORE_UNIT) {
			id = R.drawable.silver2;
		} else if (score < 50 * SCORE_UNIT) {
			id = R.drawable.silver3;
		} else if (score < 100 * SCORE_UNIT) {
			id = R.drawable.gold1;
		} else if (score < 150 * SCORE_UNIT) {
			id = R.drawable.gold2;
		} else if (score < 200 * SCORE_UNIT) {
			id = R.drawable.gold3;
		} else if (score < 300 * SCORE_UNIT) {
			id = R.drawable.jewel1;
		} else if (score < 500 * SCORE_UNIT) {
			id = R.drawable.jewel2;
		} else if (score < 700 * SCORE_UNIT) {
			id = R.drawable.jewel3;
		} else if (score < 1000 * SCORE_UNIT) {
			id = R.drawable.crown1;
		} else if (score < 1500 * SCORE_UNIT) {
			id = R.drawable.crown2;
		} else if (score < 3000 * SCORE_UNIT) {
			id = R.drawable.crown3;
		} else if (score < 5000 * SCORE_UNIT) {
			id = R.drawable.top;
		}
		return id;
	}

	/**
	 * Exact lookup with no ranges: 1 to 27 each map to their own drawable, and any other value,
	 * such as 0 or 28, leaves the result at 0.
	 */
	public static int getRate(int score) {
		int id = 0;
		switch (score) {
		case 1:
			id = R.drawable.c1;
			break;
		case 2:
			id = R.drawable.c2;
			break;
		case 3:
			id = R.drawable.c3;
			break;
		case 4:
			id = R.drawable.c4;
			break;
		case 5:
			id = R.drawable.c5;
			break;
		case 6:
			id = R.drawable.c6;
			break;
		case 7:
			id = R.drawable.c7;
			break;
		case 8:
			id = R.drawable.c8;
			break;
		case 9:
			id = R.drawable.c9;
			break;
		case 10:
			id = R.drawable.c10;
			break;
		case 11:
			id = R.drawable.c11;
			break;
		case 12:
			id = R.drawable.c12;
			break;
		case 13:
			id = R.drawable.c13;
			break;
		case 14:
			id = R.drawable.c14;
			break;
		case 15:
			id = R.drawable.c15;
			break;
		case 16:
			id = R.drawable.c16;
			break;
		case 17:
			id = R.drawable.c17;
			break;
		case 18:
			id = R.drawable.c18;
			break;
		case 19:
			id = R.drawable.c19;
			break;
		case 20:
			id = R.drawable.c20;
			break;
		case 21:
			id = R.drawable.c21;
			break;
		case 22:
			id = R.drawable.c22;
			break;
		case 23:
			id = R.drawable.c23;
			break;
		case 24:
			id = R.drawable.c24;
			break;
		case 25:
			id = R.drawable.c25;
			break;
		case 26:
			id = R.drawable.c26;
			break;
		case 27:
			id = R.drawable.c27;
			break;
		default:
			break;
		}
		return id;
	}

	/*产品名称可能是英文字母或者中文，需要给该名称进行URLEncoder转换*/
	public static String FormatImageName(String  ImageName){
		// Stays empty when the name is null, empty, has no dot, or starts with a dot (pos 0),
		// because there is then no base name to encode.
		String result ="";
		if( ImageName!=null && !ImageName.equals("") ){
			int pos =ImageName.indexOf(".");
			if( pos>0 ){
				String prefix =ImageName.substring(0, pos);
				// The one-argument URLEncoder.encode uses the platform default charset and turns a
				// space into a plus, so "my file.png" becomes "my+file.png"; replace then swaps
				// every occurrence of the prefix text, not only the leading one.
				String format_prefix = URLEncoder.encode(prefix);
				result ="http://image.company.example/financial/"+ImageName.replace(prefix, format_prefix);
			}	
		}
		
		return result;
	}


}
