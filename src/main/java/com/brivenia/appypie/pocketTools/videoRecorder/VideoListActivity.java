/*
 * Lists every file in the directory that holds the file named by the "path" extra, and opens a
 * tapped entry in VideoPlayActivity with its full path and list position. The inner adapter
 * inflates one row per name with a delete button and a share button. Delete removes the file from
 * disk and the name from the list, and share sends the file to other apps through a content URI.
 * The directory field is set in onCreate and is then used by both the item click listener and the
 * adapter's button handlers to rebuild full paths from row labels.
 */
package com.brivenia.appypie.pocketTools.videoRecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends AppCompactView {
	/**
	 * The directory being listed, taken as the parent of the "path" extra and joined with a row's
	 * label to get that row's file.
	 */
	private File file;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setLayoutView(R.layout.activity_audio_list);

		setTheme();

		String path = getIntent().getStringExtra("path");

		// Only the parent is used, so the named file itself need not exist:
		// "dir/VideoRecorder/temp.mp4" lists "dir/VideoRecorder".
		file = new File(path).getParentFile();
		File[] files = file.listFiles();

		// Only bare names are kept for display, and full paths are rebuilt from the directory
		// whenever a row is acted on.
		ArrayList<String> fileList = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			fileList.add(files[i].getName());
		}

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new AudioListAdapter(fileList, this));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name is read from the tapped row's label, so the opened path matches what
				// the user sees.
				String product = ((TextView) view.findViewById(R.id.label))
						.getText().toString();
				product = file.getPath() + File.separator + product;

				Intent i = new Intent(VideoListActivity.this,
						VideoPlayActivity.class);
				i.putExtra("path", product);
				// The position lets the player start its previous and next stepping from this
				// entry.
				i.putExtra("position", position);
				startActivity(i);
			}
		});

	}

	/**
	 * Set header, background, etc according to theme.
	 */
	private void setTheme() {
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(StaticData.getAppName(this));
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		setAppBackground(this, relativeLayout);
	}

	/**
	 * Closes the screen and plays the reverse of the slide animation used when it opened.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void setIcon1OnClick() {
		// The toolbar's first icon acts as a back button.
		onBackPressed();
	}

	/**
	 * Binds the list of file names to rows, and each row carries the delete and share actions for
	 * its file.
	 */
	public class AudioListAdapter extends BaseAdapter {

		Context context;

		AudioListAdapter(ArrayList<String> arrayList, Context context) {
			this.context = context;
			this.arrayList = arrayList;
		}

		/**
		 * Field initializers run before the constructor body, so this empty list is replaced by
		 * the caller's list, which is the same object the activity built.
		 */
		ArrayList<String> arrayList = new ArrayList<String>();

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.audio_record_list_item, parent,
					false);
			final TextView textView = (TextView) row.findViewById(R.id.label);
			final ImageView bt_delete = (ImageView) row
					.findViewById(R.id.audio_listitem_remove);
			final ImageView bt_share = (ImageView) row
					.findViewById(R.id.audio_listitem_email);

			// Each button stores its row position at bind time, and the delete handler reads the
			// position back to know which entry to remove.
			bt_delete.setTag(position);
			bt_share.setTag(position);

			bt_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The file is found from the row's trimmed label joined to the listed
						// directory.
						File currentFile = new File(file.getPath(), textView
								.getText().toString().trim());
						currentFile.delete();
						arrayList.remove(Integer.parseInt(bt_delete.getTag().toString()));
						// Redraws the list so the remaining rows are rebound and get tags that
						// match their new positions.
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			bt_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						File currentFile = new File(file.getPath(), textView
								.getText().toString().trim());
						// Shared through the app's FileProvider: the platform refuses file:// URIs.
						Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", currentFile);
						Intent intent = new Intent(Intent.ACTION_SEND);
						// A send intent with a video MIME type lets the chooser offer apps that
						// accept a video stream.
						intent.setType("video/*");

						intent.putExtra(Intent.EXTRA_STREAM, imageUri);
						// This gives the receiving app temporary read access to the content URI,
						// and without it that app cannot open the file.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			textView.setText(arrayList.get(position));
			return (row);
		}
	}
}
