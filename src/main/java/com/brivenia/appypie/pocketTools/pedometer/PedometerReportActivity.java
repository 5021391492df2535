/*
 * Shows a pedometer report screen whose header holds a title, date and step count passed in as
 * intent extras. Below it is a list of saved daily records read from the pedometer database. At
 * most seven records reach the adapter, which fills each row from the "recorddate" and "record"
 * keys of a map. Going back, from the back button or the toolbar icon, finishes the screen with
 * the reverse slide animation.
 */
package com.brivenia.appypie.pocketTools.pedometer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;

import java.util.ArrayList;
import java.util.HashMap;

public class PedometerReportActivity extends AppCompactView {
	private ListView reportlist;
	private RecordAdapter adapter;
	private TextView recorddate, record;
	private String pm_date, pm_steps, pm_pedemeter;
	private PedoMeterData meterData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setLayoutView(R.layout.activity_pedometer_report);
		// Each extra is read as a string; a missing one yields null.
		pm_pedemeter = getIntent().getStringExtra("pm_pedemeter");
		pm_date = getIntent().getStringExtra("pm_date");
		pm_steps = getIntent().getStringExtra("pm_steps");
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(pm_pedemeter);
		reportlist = (ListView) findViewById(R.id.reportlistview);
		recorddate = (TextView) findViewById(R.id.recorddate);
		record = (TextView) findViewById(R.id.record);
		recorddate.setText(pm_date);
		record.setText(pm_steps);
		meterData = new PedoMeterData(PedometerReportActivity.this);
		ArrayList<HashMap<String, String>> valueToAdd = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> listdata = meterData
				.getAllMessages();
		if (listdata.size() > 7) {
			// With 10 records, count is 2, so the loop visits indices 9 down to 3, which is seven
			// entries in reverse stored order.
			int count = listdata.size() - 8;

			// Keep only the latest seven entries, newest first
			for (int i = listdata.size() - 1; i > count; i--) {
				valueToAdd.add(listdata.get(i));
			}

			adapter = new RecordAdapter(valueToAdd);
		} else {
			adapter = new RecordAdapter(listdata);
		}
		reportlist.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	public class RecordAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();

		/**
		 * Keeps a reference to the given list rather than a copy, so the rows follow that list's
		 * contents.
		 */
		public RecordAdapter(ArrayList<HashMap<String, String>> data) {
			datalist = data;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View vi = convertView;
			// A row is inflated only when no recycled view is supplied; the holder stored as the
			// tag saves repeated view lookups when a row is reused.
			if (null == convertView) {
				vi = LayoutInflater.from(PedometerReportActivity.this)
						.inflate(R.layout.pedometer_report_list_item, null);
				holder = new ViewHolder();
				holder.RecordDate = (TextView) vi
						.findViewById(R.id.recorddate);
				holder.Record = (TextView) vi.findViewById(R.id.record);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			holder.RecordDate.setText(datalist.get(position).get("recorddate"));
			holder.Record.setText(datalist.get(position).get("record"));
			return vi;
		}
	}

	public class ViewHolder {
		TextView RecordDate, Record;
	}

	@Override
	public void setIcon1OnClick() {
		// The toolbar icon goes through onBackPressed so it gets the same finish and exit
		// animation.
		super.setIcon1OnClick();
		onBackPressed();
	}
}
