/*
 * Handles the play, pause and cancel buttons of the media notification by driving players held in
 * static fields. RadioPlayerActivity.checkradioflag selects the target: the radio stream when it
 * equals "RadioPlayerActivity", otherwise AudioPlayerActivity's player. Play and pause also set
 * the matching flag to 1 or 0 and rebuild the notification with the song title and artist from
 * StaticData; cancel removes the notification instead. Those static players and views must already
 * exist. Any exception, including a broadcast with no action or an unset player, is caught and
 * printed.
 */
package com.brivenia.appypie.radioStream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivenia.appypie.R;
import com.brivenia.appypie.utils.StaticData;

public class RemoteControlReciever extends BroadcastReceiver {

	private String audioSongName = "";
	private String audioSongTrackName = "";

	
	public void onReceive(Context context, Intent intent) {
		try {
			
			System.out.println("==== cancel " + intent.getAction().equalsIgnoreCase("Download_Cancelled"));
			System.out.println("==== play " + intent.getAction().equalsIgnoreCase("Download_Play"));
			System.out.println("==== pause " + intent.getAction().equalsIgnoreCase("Download_Pause"));
			System.out.println("===== classes : " + RadioPlayerActivity.checkradioflag);

			// Title and artist are read on every broadcast so the rebuilt notification shows the
			// current track.
			audioSongName = StaticData.songTitleName;
			audioSongTrackName = StaticData.songArtistTrackName;

			System.out.println("===== audioSongName : " + audioSongName);
			System.out.println("===== audioSongTrackName : " + audioSongTrackName);
			
			/*  Start Body Code For the Press Buttons in Download Notificaion Bar   */
			if (intent.getAction().equalsIgnoreCase("Download_Cancelled")) {

				System.out.println("====  cancel is call");
				if (RadioPlayerActivity.checkradioflag.equalsIgnoreCase("RadioPlayerActivity")) {
					System.out.println("====  cancel is call in if");
					// Cancel removes the notification and, unlike pause, leaves it removed rather
					// than rebuilding it.
					StaticData.removeNotification(context);
					RadioPlayerActivity.audioSignal.stop();
					RadioPlayerActivity.BtnStop.setVisibility(View.INVISIBLE);
					RadioPlayerActivity.BtnPlay.setVisibility(View.VISIBLE);
				} else {
					System.out.println("====  cancel is call in else");
					StaticData.removeNotification(context);
					// For the audio player, cancel makes the same pause call the pause button
					// uses, then shows the play icon.
					AudioPlayerActivity.mp.pause();
					AudioPlayerActivity.btnPlay.setImageResource(R.drawable.btn_play_old);
				}

			} else if (intent.getAction().equalsIgnoreCase("Download_Play")) {

				System.out.println("==== play is call");
				if (RadioPlayerActivity.checkradioflag.equalsIgnoreCase("RadioPlayerActivity")) {
					System.out.println("==== play is call in if : ");
					// Radio play shows the stop button and hides the play button; pause and cancel
					// swap them back.
					RadioPlayerActivity.audioSignal.play();
					RadioPlayerActivity.BtnStop.setVisibility(View.VISIBLE);
					RadioPlayerActivity.BtnPlay.setVisibility(View.INVISIBLE);

					// The notification is rebuilt after play and pause so it reflects the new
					// state, which the flag set here tells it.
					RadioPlayerActivity.radioflag = 1;
					StaticData.UpdateNotificationMusic(context, audioSongName, audioSongTrackName);
				} else {
					System.out.println("==== play is call in else : ");
					// The audio player shows the pause icon while playing and the play icon after
					// pause or cancel.
					AudioPlayerActivity.mp.start();
					AudioPlayerActivity.btnPlay.setImageResource(R.drawable.btn_pause);

					AudioPlayerActivity.flagPlay = 1;
					StaticData.UpdateNotificationMusic(context, audioSongName, audioSongTrackName);
				}
			} else if (intent.getAction().equalsIgnoreCase("Download_Pause")) {

				System.out.println("==== pause is call ");
				if (RadioPlayerActivity.checkradioflag.equalsIgnoreCase("RadioPlayerActivity")) {
					System.out.println("==== pause is call in if : ");
					RadioPlayerActivity.audioSignal.stop();
					RadioPlayerActivity.BtnStop.setVisibility(View.INVISIBLE);
					RadioPlayerActivity.BtnPlay.setVisibility(View.VISIBLE);
					
					RadioPlayerActivity.radioflag = 0;
					StaticData.UpdateNotificationMusic(context, audioSongName, audioSongTrackName);
				} else {
					System.out.println("==== pause is call in else : ");
					AudioPlayerActivity.mp.pause();
					AudioPlayerActivity.btnPlay.setImageResource(R.drawable.btn_play_old);
					
					AudioPlayerActivity.flagPlay = 0;
					StaticData.UpdateNotificationMusic(context, audioSongName, audioSongTrackName);
				}
			}
			/*  END Body Code For the Press Buttons in Download Notificaion Bar   */

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
}
