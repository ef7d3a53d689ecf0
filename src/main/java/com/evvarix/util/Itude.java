package com.evvarix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.model.SCell;
import com.evvarix.model.SItude;

import java.net.URL;

import org.json.JSONObject;

/**
 * The position from the phone's GSM cell, for when there is no location fix: the cell's ids from the
 * TelephonyManager, its latitude and longitude from the cell-location service.
 */
public class Itude {
	private static final String CELL_SERVICE = "http://cell.location-service.example/cell";

	private final Context context;

	public Itude(Context context) {
		this.context = context;
	}

	/** Throws when the phone is on no GSM cell or network. */
	public SCell getCellInfo() throws Exception {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
		String operator = tm.getNetworkOperator();
		if (location == null || operator == null || operator.length() < 5) {
			throw new Exception("no GSM cell");
		}
		SCell cell = new SCell();
		cell.CID = location.getCid();
		cell.LAC = location.getLac();
		cell.MCC = Integer.parseInt(operator.substring(0, 3));
		cell.MNC = Integer.parseInt(operator.substring(3));
		return cell;
	}

	/** Throws when the service does not know the cell or can't be reached. */
	public SItude getItude(SCell cell) throws Exception {
		URL url = new URL(CELL_SERVICE + "?mcc=" + cell.MCC + "&mnc=" + cell.MNC + "&lac=" + cell.LAC + "&cid=" + cell.CID);
		JSONObject json = new JSONObject(EvvarixCacheableHttpRequest.read(url.openStream()));
		SItude itude = new SItude();
		itude.latitude = json.getString("latitude");
		itude.longitude = json.getString("longitude");
		return itude;
	}
}
