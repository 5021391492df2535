/*
 * Plays one recording from the file path in the "path" extra. It pauses the app's other players,
 * shows the file name, and plays the path through a VideoView with a MediaController attached,
 * starting as soon as the media is prepared. Back and the toolbar icon both leave with a reverse
 * slide.
 */
package com.brivenia.appypie.pocketTools.audioRecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;

/**
 * Plays one recording (extra "path") with play, pause and seek controls, under the title
 * "headerTitle".
 */
public class AudioPlayActivity extends AppCompactView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setLayoutView(R.layout.activity_audio_play);
		// Called before playback is set up, so another of the app's players is not still sounding.
		StaticData.stopAllMediaPlayer(this);
		getSupportActionBar().setHomeButtonEnabled(true);
		String path = getIntent().getStringExtra("path");
		String title = getIntent().getStringExtra("headerTitle");
		setTitle(title != null ? title : StaticData.getAppName(this));
		setAppBackground(this, (RelativeLayout) findViewById(R.id.relativeLayout));
		((TextView) findViewById(R.id.audioName)).setText(new File(path).getName());
		final VideoView player = (VideoView) findViewById(R.id.audioView);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(player);
		player.setMediaController(controller);
		player.setVideoURI(Uri.parse(path));
		// Playback begins on its own once prepared; without this listener the user would have to
		// press play.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				player.start();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Routes the toolbar icon through onBackPressed so it gets the same exit animation.
	 */
	@Override
	public void setIcon1OnClick() {
		onBackPressed();
	}
}
