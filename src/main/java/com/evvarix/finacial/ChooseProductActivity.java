/*
 * Lets the user choose which product filters to keep: five starting-amount boxes, eight deadline
 * boxes, an all-banks box, and one box per bank from a server list. onCreate sends the bank-list
 * request. onRequestFinished fills bankList, inflates a list header holding the fixed boxes,
 * restores their saved states through SelectTypeDao, and attaches MyCustomAdapter. onClick keeps
 * each group's first box in step with the others as a select-all box, and on submit writes every
 * box's state back through the DAO before finishing with result code 1. The check_all_bank box and
 * the adapter's isSelected map are shared state that the header, the rows and submit all read or
 * change.
 */
package com.evvarix.finacial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.db.SelectTypeDao;
import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.Type;
import com.evvarix.util.DownImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the close button, the submit button and every header
 * checkbox, and as the listener for the bank-list request.
 */
public class ChooseProductActivity extends EvvarixBaseActivity implements
		View.OnClickListener, IEvvarixCacheableHttpRequestListener {

	/**
	 * Created only once the bank-list response arrives, and read by submit and the all-banks box
	 * through its isSelected map.
	 */
	private MyCustomAdapter mAdapter = null;
	private EvvarixApiRequest request = null;
	/**
	 * One entry per bank name in the response, in response order; an entry's index is also its
	 * list position and its stored code.
	 */
	private ArrayList<Type> bankList = new ArrayList<Type>();
	private ListView choose_listview = null;

	/**
	 * The "data" preferences file; submit writes an int 1 under "sign" there.
	 */
	private SharedPreferences sharedPref;

	/**
	 * Replaced each time a response builds a new header.
	 */
	public CheckBox check_all_bank;

	private CheckBox check_startmomey_01;
	private TextView text_startmomey_01;
	private CheckBox check_startmomey_02;
	private TextView text_startmomey_02;
	private CheckBox check_startmomey_03;
	private TextView text_startmomey_03;
	private CheckBox check_startmomey_04;
	private TextView text_startmomey_04;
	private CheckBox check_startmomey_05;
	private TextView text_startmomey_05;
	private CheckBox check_deadline_01;
	private TextView text_deadline_01;
	private CheckBox check_deadline_02;
	private TextView text_deadline_02;
	private CheckBox check_deadline_03;
	private TextView text_deadline_03;
	private CheckBox check_deadline_04;
	private TextView text_deadline_04;
	private CheckBox check_deadline_05;
	private TextView text_deadline_05;
	private CheckBox check_deadline_06;
	private TextView text_deadline_06;
	private CheckBox check_deadline_07;
	private TextView text_deadline_07;
	private CheckBox check_deadline_08;
	private TextView text_deadline_08;
	private TextView text_all_bank;

	/**
	 * Reads and writes the saved box states: grouped by type "1" for starting amounts, "2" for
	 * deadlines, "3" for banks and "4" for the all-banks box.
	 */
	private SelectTypeDao selectTypeDao;

	/**
	 * Creates the DAO and preferences before starting the request, because the response handler
	 * needs the DAO to restore box states.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_product);
		findViewById(R.id.bnt_colse).setOnClickListener(this);
		selectTypeDao = new SelectTypeDao(this);
		sharedPref = getSharedPreferences("data", MODE_PRIVATE);

		loadFromServer();
	}

	/**
	 * Binds the fixed filter boxes in the inflated header v and restores their saved states.
	 * check_all_bank must already be set from the same header before this runs, since its listener
	 * and state are set here.
	 */
	private void init(View v) {
		text_startmomey_01 = (TextView) v
				.findViewById(R.id.text_startmomey_01);
		text_startmomey_02 = (TextView) v
				.findViewById(R.id.text_startmomey_02);
		text_startmomey_03 = (TextView) v
				.findViewById(R.id.text_startmomey_03);
		text_startmomey_04 = (TextView) v
				.findViewById(R.id.text_startmomey_04);
		text_startmomey_05 = (TextView) v
				.findViewById(R.id.text_startmomey_05);
		check_startmomey_01 = (CheckBox) v
				.findViewById(R.id.check_startmomey_01);
		check_startmomey_01.setOnClickListener(this);
		check_startmomey_02 = (CheckBox) v
				.findViewById(R.id.check_startmomey_02);
		check_startmomey_02.setOnClickListener(this);
		check_startmomey_03 = (CheckBox) v
				.findViewById(R.id.check_startmomey_03);
		check_startmomey_03.setOnClickListener(this);
		check_startmomey_04 = (CheckBox) v
				.findViewById(R.id.check_startmomey_04);
		check_startmomey_04.setOnClickListener(this);
		check_startmomey_05 = (CheckBox) v
				.findViewById(R.id.check_startmomey_05);
		check_startmomey_05.setOnClickListener(this);

		text_deadline_01 = (TextView) v.findViewById(R.id.text_deadline_01);
		text_deadline_02 = (TextView) v.findViewById(R.id.text_deadline_02);
		text_deadline_03 = (TextView) v.findViewById(R.id.text_deadline_03);
		text_deadline_04 = (TextView) v.findViewById(R.id.text_deadline_04);
		text_deadline_05 = (TextView) v.findViewById(R.id.text_deadline_05);
		text_deadline_06 = (TextView) v.findViewById(R.id.text_deadline_06);
		text_deadline_07 = (TextView) v.findViewById(R.id.text_deadline_07);
		text_deadline_08 = (TextView) v.findViewById(R.id.text_deadline_08);
		check_deadline_01 = (CheckBox) v.findViewById(R.id.check_deadline_01);
		check_deadline_01.setOnClickListener(this);
		check_deadline_02 = (CheckBox) v.findViewById(R.id.check_deadline_02);
		check_deadline_02.setOnClickListener(this);
		check_deadline_03 = (CheckBox) v.findViewById(R.id.check_deadline_03);
		check_deadline_03.setOnClickListener(this);
		check_deadline_04 = (CheckBox) v.findViewById(R.id.check_deadline_04);
		check_deadline_04.setOnClickListener(this);
		check_deadline_05 = (CheckBox) v.findViewById(R.id.check_deadline_05);
		check_deadline_05.setOnClickListener(this);
		check_deadline_06 = (CheckBox) v.findViewById(R.id.check_deadline_06);
		check_deadline_06.setOnClickListener(this);
		check_deadline_07 = (CheckBox) v.findViewById(R.id.check_deadline_07);
		check_deadline_07.setOnClickListener(this);
		check_deadline_08 = (CheckBox) v.findViewById(R.id.check_deadline_08);
		check_deadline_08.setOnClickListener(this);

		text_all_bank = (TextView) v.findViewById(R.id.text_all_bank);
		// check_all_bank was looked up by onRequestFinished just before this call, not by init
		// itself.
		check_all_bank.setOnClickListener(this);

		// Each box's saved state is looked up by its label text and its group type. setChecked
		// does not fire click listeners, so restoring a select-all box here does not cascade to
		// its group.
		check_startmomey_01.setChecked(selectTypeDao.isChecked(
				text_startmomey_01.getText().toString(), "1"));
		check_startmomey_02.setChecked(selectTypeDao.isChecked(
				text_startmomey_02.getText().toString(), "1"));
		check_startmomey_03.setChecked(selectTypeDao.isChecked(
				text_startmomey_03.getText().toString(), "1"));
		check_startmomey_04.setChecked(selectTypeDao.isChecked(
				text_startmomey_04.getText().toString(), "1"));
		check_startmomey_05.setChecked(selectTypeDao.isChecked(
				text_startmomey_05.getText().toString(), "1"));

		check_deadline_01.setChecked(selectTypeDao.isChecked(text_deadline_01
				.getText().toString(), "2"));
		check_deadline_02.setChecked(selectTypeDao.isChecked(text_deadline_02
				.getText().toString(), "2"));
		check_deadline_03.setChecked(selectTypeDao.isChecked(text_deadline_03
				.getText().toString(), "2"));
		check_deadline_04.setChecked(selectTypeDao.isChecked(text_deadline_04
				.getText().toString(), "2"));
		check_deadline_05.setChecked(selectTypeDao.isChecked(text_deadline_05
				.getText().toString(), "2"));
		check_deadline_06.setChecked(selectTypeDao.isChecked(text_deadline_06
				.getText().toString(), "2"));
		check_deadline_07.setChecked(selectTypeDao.isChecked(text_deadline_07
				.getText().toString(), "2"));
		check_deadline_08.setChecked(selectTypeDao.isChecked(text_deadline_08
				.getText().toString(), "2"));

		check_all_bank.setChecked(selectTypeDao.isChecked(text_all_bank
				.getText().toString(), "4"));

		v.findViewById(R.id.linearlayout_04).setOnClickListener(this);

		// The submit button lives in the activity layout rather than the header, yet it is wired
		// here, after the server reply, rather than in onCreate.
		findViewById(R.id.choose_submit).setOnClickListener(this);
	}

	/**
	 * For a CheckBox, Android toggles the checked state before calling the click listener, so
	 * isChecked() here already gives the state after the tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_colse:
			finish();
			break;
		case R.id.choose_submit:
			// One Type object is refilled and passed to insertRecord for every box; its fields are
			// overwritten between calls, so each call sees the values set just before it.
			Type t = new Type();
			t.setType("1");
			t.setCode("0");
			t.setName(text_startmomey_01.getText().toString());
			t.setIsSelected(formatBoolean(check_startmomey_01.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("1");
			t.setName(text_startmomey_02.getText().toString());
			t.setIsSelected(formatBoolean(check_startmomey_02.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("2");
			t.setName(text_startmomey_03.getText().toString());
			t.setIsSelected(formatBoolean(check_startmomey_03.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("3");
			t.setName(text_startmomey_04.getText().toString());
			t.setIsSelected(formatBoolean(check_startmomey_04.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("4");
			t.setName(text_startmomey_05.getText().toString());
			t.setIsSelected(formatBoolean(check_startmomey_05.isChecked()));
			selectTypeDao.insertRecord(t);

			// Deadline rows reuse codes 0 to 7 under type "2", so a code is unique only within its
			// type.
			t.setCode("0");
			t.setType("2");
			t.setName(text_deadline_01.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_01.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("1");
			t.setName(text_deadline_02.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_02.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("2");
			t.setName(text_deadline_03.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_03.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("3");
			t.setName(text_deadline_04.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_04.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("4");
			t.setName(text_deadline_05.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_05.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("5");
			t.setName(text_deadline_06.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_06.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("6");
			t.setName(text_deadline_07.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_07.isChecked()));
			selectTypeDao.insertRecord(t);
			t.setCode("7");
			t.setName(text_deadline_08.getText().toString());
			t.setIsSelected(formatBoolean(check_deadline_08.isChecked()));
			selectTypeDao.insertRecord(t);

			// The all-banks box is a single row with code "0" under type "4".
			t.setCode("0");
			t.setType("4");
			t.setName(text_all_bank.getText().toString());
			t.setIsSelected(formatBoolean(check_all_bank.isChecked()));
			selectTypeDao.insertRecord(t);

			// Bank rows get code i, the list position. On the next visit the adapter pairs saved
			// bank rows with banks by that position, not by name.
			for (int i = 0; i < mAdapter.isSelected.size(); i++) {
				t.setCode(i + "");
				t.setType("3");
				t.setName(bankList.get(i).getName());
				t.setIsSelected(formatBoolean(mAdapter.isSelected.get(i)));
				selectTypeDao.insertRecord(t);
			}
			// Writes 1 under "sign" with commit(), which saves synchronously before the activity
			// closes.
			sharedPref.edit().putInt("sign", 1).commit();
			Intent intent = new Intent();
			// Returns result code 1 with an empty intent to the caller.
			setResult(1, intent);
			finish();
			break;
		// Box 01 acts as select-all for the starting-amount group: its new state is copied to
		// boxes 02 to 05.
		case R.id.check_startmomey_01:
			if (check_startmomey_01.isChecked()) {
				check_startmomey_02.setChecked(true);
				check_startmomey_03.setChecked(true);
				check_startmomey_04.setChecked(true);
				check_startmomey_05.setChecked(true);
			} else {
				check_startmomey_02.setChecked(false);
				check_startmomey_03.setChecked(false);
				check_startmomey_04.setChecked(false);
				check_startmomey_05.setChecked(false);
			}
			break;
		// A tap on 02 changes box 01 only when 03, 04 and 05 are all checked. Example: with 03 to
		// 05 checked, checking 02 checks 01 and unchecking 02 unchecks 01; with 04 unchecked, 01
		// is left alone either way. Boxes 03 to 05 follow the same rule with their own three
		// siblings.
		case R.id.check_startmomey_02:
			if (check_startmomey_02.isChecked()) {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(true);
				}
			} else {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(false);
				}
			}
			break;
		case R.id.check_startmomey_03:
			if (check_startmomey_03.isChecked()) {
				if (check_startmomey_02.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(true);
				}
			} else {
				if (check_startmomey_02.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(false);
				}
			}
			break;
		case R.id.check_startmomey_04:
			if (check_startmomey_04.isChecked()) {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_02.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(true);
				}
			} else {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_02.isChecked()
						&& check_startmomey_05.isChecked()) {
					check_startmomey_01.setChecked(false);
				}
			}
			break;
		case R.id.check_startmomey_05:
			if (check_startmomey_05.isChecked()) {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_02.isChecked()) {
					check_startmomey_01.setChecked(true);
				}
			} else {
				if (check_startmomey_03.isChecked()
						&& check_startmomey_04.isChecked()
						&& check_startmomey_02.isChecked()) {
					check_startmomey_01.setChecked(false);
				}
			}
			break;

		// Same select-all rule for the deadline group: box 01 pushes its state to boxes 02 to 08.
		case R.id.check_deadline_01:
			if (check_deadline_01.isChecked()) {
				check_deadline_02.setChecked(true);
				check_deadline_03.setChecked(true);
				check_deadline_04.setChecked(true);
				check_deadline_05.setChecked(true);
				check_deadline_06.setChecked(true);
				check_deadline_07.setChecked(true);
				check_deadline_08.setChecked(true);
			} else {
				check_deadline_02.setChecked(false);
				check_deadline_03.setChecked(false);
				check_deadline_04.setChecked(false);
				check_deadline_05.setChecked(false);
				check_deadline_06.setChecked(false);
				check_deadline_07.setChecked(false);
				check_deadline_08.setChecked(false);
			}
			break;
		// Changes box 01 only when the other six deadline boxes (03 to 08) are all checked; boxes
		// 03 to 08 below repeat this with their own sibling sets.
		case R.id.check_deadline_02:
			if (check_deadline_02.isChecked()) {
				if (check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_03:
			if (check_deadline_03.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_04:
			if (check_deadline_04.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_05:
			if (check_deadline_05.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_06:
			if (check_deadline_06.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_07.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_07:
			if (check_deadline_07.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_08.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		case R.id.check_deadline_08:
			if (check_deadline_08.isChecked()) {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()) {
					check_deadline_01.setChecked(true);
				}
			} else {
				if (check_deadline_02.isChecked()
						&& check_deadline_03.isChecked()
						&& check_deadline_04.isChecked()
						&& check_deadline_05.isChecked()
						&& check_deadline_06.isChecked()
						&& check_deadline_07.isChecked()) {
					check_deadline_01.setChecked(false);
				}
			}
			break;
		// Sets every bank's entry in the adapter map to the all-banks state, then
		// notifyDataSetChanged redraws the rows so their boxes match.
		case R.id.check_all_bank:
			if (check_all_bank.isChecked()) {
				for (int i = 0; i < mAdapter.isSelected.size(); i++) {
					mAdapter.isSelected.put(i, true);
				}
			} else {
				for (int i = 0; i < mAdapter.isSelected.size(); i++) {
					mAdapter.isSelected.put(i, false);
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Encodes a box state as the strings "1" or "0" stored in the DAO; the adapter reads back "0"
	 * as unselected.
	 */
	public String formatBoolean(boolean bl) {
		return bl ? "1" : "0";
	}

	/**
	 * Runs when the bank list arrives. It builds the header and adapter even when responseObject
	 * is null, in which case the list shows only the header with no bank rows.
	 */
	@Override
	public void onRequestFinished(EvvarixCacheableHttpRequest req,
			Object responseObject) {
		pd.dismiss();
		if (responseObject != null) {
			try {
				// Expects a JSON array of objects, each with a "name" field. If an element fails
				// to parse, the banks read before it stay in bankList and the rest are dropped.
				JSONArray result = (JSONArray) responseObject;
				for (int i = 0; i < result.length(); i++) {
					JSONObject jo = result.getJSONObject(i);
					Type t = new Type();
					t.setType("3");
					t.setName(jo.getString("name"));
					t.setCode(i + "");
					// The model's flag starts at "0"; the rows show the adapter's isSelected map
					// instead, which is restored from the DAO.
					t.setIsSelected("0");
					bankList.add(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The header is inflated with no parent, so it gets no layout params from the list until
		// addHeaderView attaches it.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.list_item_choose_top, null);
		// check_all_bank is taken from this new header before init runs, because init attaches its
		// listener and restores its state.
		check_all_bank = (CheckBox) layout.findViewById(R.id.check_all_bank);
		init(layout);
		mAdapter = new MyCustomAdapter(bankList);
		choose_listview = (ListView) findViewById(R.id.choose_listview);
		// The header is added before setAdapter, the order older ListView versions require;
		// passing false keeps the header row itself from being selectable.
		choose_listview.addHeaderView(layout, null, false);
		choose_listview.setAdapter(mAdapter);
	}

	/**
	 * Shows a short error toast; no header or adapter is built on this path.
	 */
	@Override
	public void onRequestFailed(EvvarixCacheableHttpRequest arg0,
			Object responseObject) {
		pd.dismiss();
		Toast.makeText(this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the bank-list URL from two parts, registers this activity as the listener and starts
	 * the request; results come back through onRequestFinished or onRequestFailed.
	 */
	public void loadFromServer() {
		progressDialog("加载中......", this);
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.finance-app.example/financial/");
		sb.append("financialAndroid!executeListBank.action");
		request = new EvvarixApiRequest(sb.toString());
		System.out.println("--------------builder=" + sb);
		request.expireTimeInSeconds = 0;
		request.setListener(this);
		request.start();
	}

	/**
	 * Shows one row per bank with a logo, its name and a checkbox. Each row's checked state lives
	 * in isSelected, keyed by list position, not in the row views, so recycled rows show the right
	 * state.
	 */
	private class MyCustomAdapter extends BaseAdapter {
		private ArrayList<Type> mData;

		private LayoutInflater mInflater;
		/**
		 * Maps each position from 0 to data.size() - 1 to whether that bank is selected. Submit
		 * and the all-banks box both iterate this map by index.
		 */
		public HashMap<Integer, Boolean> isSelected = null;
		boolean isflag = true;

		public MyCustomAdapter(ArrayList<Type> data) {
			mData = data;
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			isSelected = new HashMap<Integer, Boolean>();

			// Stored bank rows are fetched once; if the query throws, al stays null and every bank
			// starts selected.
			ArrayList<Type> al = null;
			try {
				al = selectTypeDao.getRecordList("type=?",
						new String[] { "3" }, null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Pairs the i-th stored row with the i-th bank by position, so the pairing depends on
			// the order getRecordList returns. Example: 5 banks and 3 stored rows "1","0","1" give
			// true, false, true, true, true.
			for (int i = 0; i < data.size(); i++) {
				// banks without a saved state start selected
				if (al == null || al.isEmpty() || i >= al.size())
					isSelected.put(i, true);
				else {
					// Only the stored string "0" means unselected. Any other value, including
					// null, counts as selected, which matches the "1"/"0" written by formatBoolean.
					if ("0".equals(al.get(i).getIsSelected()))
						isSelected.put(i, false);
					else
						isSelected.put(i, true);
				}
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Type getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through its ViewHolder tag, but rebinds the image, text, checked
		 * state and click listener on every call, because a recycled row may now stand for a
		 * different position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_choose, null);
				holder.imageView_Bank = (ImageView) convertView
						.findViewById(R.id.imageview_bank);
				holder.textView_bank = (TextView) convertView
						.findViewById(R.id.textview_bank);
				holder.check_ok = (CheckBox) convertView
						.findViewById(R.id.imageview_ok);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Type t = getItem(position);

			// Starts a fresh image load keyed by the bank name for this row each time the row is
			// bound.
			DownImage downImage = new DownImage(
					ChooseProductActivity.this, holder.imageView_Bank);
			downImage.getImage(t.getName());

			holder.textView_bank.setText(t.getName());
			// Shows the map's value for this position.
			holder.check_ok.setChecked(isSelected.get(position));
			// A new listener is set on each bind so that it captures the current position rather
			// than the one the recycled row had before.
			holder.check_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Flips the map entry rather than reading the box, then checks the all-banks
					// box only if every entry is now true. Example: [true, false, true] and a tap
					// on row 1 gives [true, true, true], so all-banks becomes checked.
					boolean isChecked = true;
					if (isSelected.get(position)) {
						isSelected.put(position, false);
					} else {
						isSelected.put(position, true);
					}
					for (int i = 0; i < mData.size(); i++) {
						if (!isSelected.get(i)) {
							isChecked = false;
						}
					}
					if (isChecked)
						check_all_bank.setChecked(true);
					else
						check_all_bank.setChecked(false);
					// Redraws the rows so each checkbox matches the map again.
					MyCustomAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * Caches the three row views found once per inflated row.
		 */
		public class ViewHolder {
			public ImageView imageView_Bank;
			public TextView textView_bank;
			public CheckBox check_ok;
		}

	}

}
