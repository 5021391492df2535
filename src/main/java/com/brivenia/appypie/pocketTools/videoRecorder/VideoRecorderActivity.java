/*
 * Launches the system camera to record into a fixed temp.mp4 inside a VideoRecorder folder under
 * the app's storage directory, then asks the user for a name and renames the recording to it. The
 * UI strings have English defaults that changeLanguage can replace from a JSON object in the
 * "Language" extra, and it runs in onCreate before any dialog or toast uses them. The camera's
 * output location is a content URI from the app's FileProvider authority, the package name plus
 * ".provider". Both a successful save and the second toolbar icon open VideoListActivity on the
 * recording folder.
 */
package com.brivenia.appypie.pocketTools.videoRecorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;

import org.json.JSONObject;

public class VideoRecorderActivity extends AppCompactView {
	private ImageView bt_record;
	/**
	 * The recording folder, created in onCreate and used both as the capture target and as the
	 * place where recordings are renamed.
	 */
	private File file;
	private final String VIDEO_RECORDER_FOLDER = "VideoRecorder";
	/**
	 * Lets onActivityResult tell the camera's result apart from any other result.
	 */
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
	/**
	 * This and the strings below are defaults that changeLanguage overrides for each key present
	 * in the JSON.
	 */
	private String FileNameText = "Enter File Name";
	private String FileNameHint = "File name";
	private String OKText = "OK";
	private String CancelText = "Cancel";
	private String RecordText = "RecordText";
	private String vr_cancel_video_capture = "User cancelled video capture!";
	private String vr_video_capture_failed = "Video capture failed!";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setLayoutView(R.layout.activity_video_recorder);
		StaticData.stopAllMediaPlayer(this);
		changeLanguage();

		setTheme();

		bt_record = (ImageView) findViewById(R.id.recording);

		File filepath = StaticData.getStorageDirectory(this);
		file = new File(filepath, VIDEO_RECORDER_FOLDER);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
		bt_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Every capture writes to the same temp.mp4, so a recording that is not renamed is
				// overwritten by the next one.
				File mediaFile = new File(file.getPath(), "temp.mp4");
				Log.i("FILES", getApplicationContext().getPackageName()
						+ ".provider");
				Uri fileUri = FileProvider.getUriForFile(
						VideoRecorderActivity.this,
						getApplicationContext().getPackageName()
								+ ".provider", mediaFile);
				if (fileUri == null) {
					// This falls back to a plain file URI only when the provider returns null.
					fileUri = Uri.fromFile(mediaFile);
				}
				// EXTRA_OUTPUT tells the camera app where to write the video.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent,
						CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

			}
		});
	}

	private void changeLanguage() {
		try {
			String val = getIntent().getStringExtra("Language");
			Log.i("VideoRecorderActivity", "Lang" + val);
			// If the extra cannot be parsed as JSON, the exception is logged and every string
			// keeps its default.
			JSONObject jsonObject = new JSONObject(val);
			// Each key that is present replaces its string with the trimmed value, and each
			// missing key leaves the current value unchanged.
			FileNameText = jsonObject.has("vr_enter_file_name") ? jsonObject
					.getString("vr_enter_file_name").trim() : FileNameText;
			FileNameHint = jsonObject.has("vr_file_name") ? jsonObject
					.getString("vr_file_name").trim() : FileNameHint;
			OKText = jsonObject.has("vr_ok") ? jsonObject.getString("vr_ok")
					.trim() : OKText;
			CancelText = jsonObject.has("vr_cancel") ? jsonObject.getString(
					"vr_cancel").trim() : CancelText;
			RecordText = jsonObject.has("vr_press_record") ? jsonObject
					.getString("vr_press_record").trim() : RecordText;
			vr_cancel_video_capture = jsonObject
					.has("vr_cancel_video_capture") ? jsonObject.getString(
					"vr_cancel_video_capture").trim()
					: vr_cancel_video_capture;
			vr_video_capture_failed = jsonObject.has("vr_video_capture_failed") ? jsonObject
					.getString("vr_video_capture_failed").trim()
					: vr_video_capture_failed;
		} catch (Exception e) {
			Log.e("VideoRecorderActivity", "Lang" + e);
		}

	}

	/**
	 * Set header, background, etc according to theme.
	 */
	private void setTheme() {
		// The second icon opens the list of saved recordings.
		setIcon2(android.R.drawable.ic_menu_recent_history);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Unlike the list and player screens, which show the app name, this screen takes its title
		// from the "headerTitle" extra.
		setTitle(getIntent().getStringExtra("headerTitle"));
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

	@Override
	public void setIcon2OnClick() {
		showVideoList();
	}

	private void showVideoList() {
		Intent i = new Intent(VideoRecorderActivity.this,
				VideoListActivity.class);
		// Only the parent directory of this path is used by the list screen, so it points the list
		// at the recording folder.
		i.putExtra("path", file.getAbsolutePath() + File.separator
				+ "temp.mp4");
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			// RESULT_OK means the camera finished writing temp.mp4, which is then named through
			// the dialog.
			if (resultCode == RESULT_OK) {
				// video captured successfully
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						VideoRecorderActivity.this);
				alertDialogBuilder.setMessage(FileNameText);
				final EditText input = new EditText(VideoRecorderActivity.this);
				input.setHint(FileNameHint);
				alertDialogBuilder.setView(input);

				// Create InputFilter with characters to block
				InputFilter alphaNumericFilter = new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {

						// Accept only numbers and alphabets
						for (int k = start; k < end; k++) {
							if (!Character.isLetterOrDigit(source.charAt(k))) {
								return "";
							}
						}
						return null;
					}
				};

				input.setFilters(new InputFilter[] { alphaNumericFilter });

				// The dialog can only be closed through OK or Cancel.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(OKText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								File source = new File(file.getPath(),
										"temp.mp4");
								// An empty entry gives a file named just ".mp4".
								File destination = new File(file.getPath(),
										input.getText().toString() + ".mp4");
								if (destination.exists()) {
									int i = 1;
									// Numbered suffixes are tried until one is free: if "trip.mp4"
									// and "trip-1.mp4" exist, the recording becomes "trip-2.mp4".
									while (destination.exists()) {
										destination = new File(file.getPath(),
												input.getText().toString()
														+ "-" + i + ".mp4");
										if (!destination.exists()) {
											break;
										}
										i++;
									}
								}

								// The rename stays in the same folder, so temp.mp4 is freed for
								// the next capture.
								source.renameTo(destination);
								showVideoList();
								dialog.cancel();
							}
						});

				alertDialogBuilder.setNegativeButton(CancelText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Cancelling keeps the recording as temp.mp4, where it shows in
								// the list until the next capture overwrites it.
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else if (resultCode == RESULT_CANCELED) {
				// Shown when the user backs out of the camera without recording.
				StaticData.showShortToast(VideoRecorderActivity.this,
						vr_cancel_video_capture);
			} else {
				// Any other result code is treated as a failed capture.
				StaticData.showShortToast(VideoRecorderActivity.this,
						vr_video_capture_failed);
			}
		}
	}
}
