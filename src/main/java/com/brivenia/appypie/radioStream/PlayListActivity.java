/*
 * Shows a filterable list of song titles and returns the chosen song's index to its caller. The
 * "songInfo" intent extra is split on "@@--@@" and turned by SongsManager into song maps, whose
 * "songTitle" values fill an ArrayAdapter. Typing in the search field filters that adapter.
 * Tapping a row sends result code 100 with a "songIndex" extra and closes the screen.
 */
package com.brivenia.appypie.radioStream;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.radioStream.data.SongsManager;
import com.brivenia.appypie.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends AppCompactView {
	TextView autoCompleteTextView1;
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	ArrayAdapter adapter;
	String[] playerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		setLayoutView(R.layout.playlist);

		autoCompleteTextView1 = (TextView) findViewById(R.id.autoCompleteTextView1);

		ArrayList<String> songsListData = new ArrayList<String>();
		SongsManager plm = new SongsManager();

		// The "songInfo" extra is required: when it is absent getStringExtra returns null and
		// split throws.
		playerInfo = getIntent().getStringExtra("songInfo").split("@@--@@");

		songsList = plm.getPlayList(playerInfo);

		songsListData.clear();

		System.out.println("songs list>>>" + songsList.size());

		for (int i = 0; i < songsList.size(); i++) {
			// Rows are added in songsList order; a tapped row, filtered or not, is matched back to
			// its songsList index by its title.
			songsListData.add(songsList.get(i).get("songTitle"));
		}

		ListView lv = (ListView) findViewById(R.id.listView);

		adapter = new ArrayAdapter(PlayListActivity.this, R.layout.playlist_item, R.id.songTitle,
				songsListData);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
				// getting listitem index
				int songIndex = songsListData.indexOf(adapter.getItem(position));
				Intent in = new Intent(getApplicationContext(), AudioPlayerActivity.class);
				in.putExtra("songIndex", songIndex);
				// The caller has to check for result code 100; the intent only carries the index,
				// and its target class is not used to start anything here.
				setResult(100, in);
				finish();
			}
		});

		// Filter the song list as the user types
		autoCompleteTextView1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				
				adapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		configActionBar();
	}
	
	private void configActionBar(){			
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(StaticData.getAppName(this));
	}

	 /**
	  * The reverse slide animation is applied after finishing, so the screen leaves the way it
	  * came in.
	  */
	 public void onBackPressed() {
         super.onBackPressed();
         finish();
         overridePendingTransition(R.anim.slide_in_left,
         R.anim.slide_out_right);
    }

	public void setIcon1OnClick() {
		super.setIcon1OnClick();
		onBackPressed();
	}
}
