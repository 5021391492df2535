/*
 * Plays the video named by the "path" extra in a VideoView, starting it as soon as it is prepared,
 * after stopping other media playback through StaticData. The file's directory is listed once, and
 * the MediaController's next and previous buttons move a position index through that array,
 * starting from the "position" extra, and then load the file at the new index.
 */
package com.brivenia.appypie.pocketTools.videoRecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;

public class VideoPlayActivity extends AppCompactView {
	private VideoView videoView;
	private File file;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setLayoutView(R.layout.activity_video_play);
		StaticData.stopAllMediaPlayer(this);
		setTheme();

		videoView = (VideoView) findViewById(R.id.videoView);
		String path = getIntent().getStringExtra("path");
		// The position defaults to 0 when the extra is missing.
		position = getIntent().getIntExtra("position", 0);

		file = new File(path).getParentFile();
		final File[] files = file.listFiles();

		MediaController mediaController = new MediaController(this);

		mediaController.setPrevNextListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Next stops at the last index: with 3 files and position 2, the position stays at
				// 2 and the same video is reloaded.
				if (position < files.length - 1) {
					position++;
				}
				videoView.setVideoURI(Uri.parse(files[position].getPath()));
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Previous stops at index 0 in the same way.
				if (position > 0) {
					position--;
				}
				videoView.setVideoURI(Uri.parse(files[position].getPath()));
			}
		});

		mediaController.show();
		videoView.setMediaController(mediaController);
		// The first video comes from the path extra itself, not from the listed array.
		videoView.setVideoURI(Uri.parse(path));

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// setVideoURI prepares asynchronously, so playback starts here rather than right
				// after the URI is set.
				videoView.start();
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void setIcon1OnClick() {
		onBackPressed();
	}
}
