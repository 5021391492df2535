/*
 * Downloads a URL to a local file on a background thread, optionally behind a modal progress
 * dialog that the constructors create and show at once. doInBackground streams the response to the
 * target path and publishes progress. That progress is fixed milestone values during connection
 * setup, then a percentage based on bytes read. onProgressUpdate moves the dialog's bar, and
 * onPostExecute dismisses the dialog and passes "true" or "false" to Listener. The background
 * thread changes the dialog's title and mode through runOnUiThread, so the context is always cast
 * to Activity. Destroy can cancel a running download and remove the partial file.
 */
package com.brivenia.appypie.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brivenia.appypie.OntaskCompleted;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private ProgressDialog pDialog;
	public OntaskCompleted Listener = null;
	private int lenghtOfFile;
	private long total = 0;
	private int progress;
	private Boolean ProgressVisibility = true;
	private String TAG = "FileDownloader";
	private String FilePath;

	public FileDownloader(Context context) {
		this.context = context;
		if (pDialog == null) {
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			// The dialog appears as soon as the object is built, before execute is called, and
			// setCancelable(false) stops the back key from closing it.
			pDialog.show();
		}
	}

	public FileDownloader(Context context, Boolean ProgressVisibility) {
		this.context = context;
		this.ProgressVisibility = ProgressVisibility;
		// When false, no dialog is created and every later dialog update is skipped behind the
		// same flag.
		if (ProgressVisibility) {
			if (pDialog == null) {
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(false);
				pDialog.show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.i(TAG, "Starting Downloader");

	}

	/**
	 * Downloads strings[0] to the file path strings[1]; the partial file is
	 * deleted on failure.
	 */
	@Override
	protected Boolean doInBackground(String... strings) {
		ProgressTitle("Downloading file. Please wait...");
		FilePath = strings[1];
		Log.i(TAG, "Making connection  url " + strings[0]);
		InputStream input = null;
		OutputStream output = null;
		try {
			// The values 1, 2, 5, 10 and 12 mark setup steps before any bytes arrive.
			publishProgress(1);
			URL url = new URL(strings[0]);
			publishProgress(2);
			URLConnection conection = url.openConnection();
			conection.connect();
			Log.i(TAG, "connected");
			publishProgress(5);
			// This reported length is the 100% mark for the byte-based progress below.
			lenghtOfFile = conection.getContentLength();

			Log.i(TAG, "File Length " + lenghtOfFile);
			// Switches the dialog from an indeterminate spinner to a 0–100 bar once a length is
			// known.
			ProgressLength();
			publishProgress(10);
			input = new BufferedInputStream(url.openStream());
			// Each read may fill less than this 1 MiB buffer, so only count bytes are written.
			byte data[] = new byte[1024 * 1024];
			int count;
			Log.i(TAG, "writing file " + strings[1]);
			publishProgress(12);
			output = new FileOutputStream(strings[1]);
			while ((count = input.read(data)) != -1) {
				// Destroy cancels the task; the catch below then removes the partial file.
				if (isCancelled()) throw new InterruptedIOException("cancelled");
				total += count;
				// total is a long, so total * 100 cannot overflow an int first. For example,
				// 1,048,576 bytes of a 4,000,000-byte file gives 104,857,600 / 4,000,000 = 26.
				progress = (int) ((total * 100) / lenghtOfFile);
				// Values up to 12 are skipped so the bar never drops below the setup milestones.
				if (progress > 12)
					publishProgress(progress);
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Oops " + e);
			// Any failure, including the cancellation thrown in the loop, deletes whatever was
			// written and ends with false.
			File file = new File(strings[1]);
			if (file.exists()) {
				file.delete();
			}
			Log.e(TAG, "Deleting file...  " + strings[1]);

		} finally {
			// On success the streams were already closed, so a second close here is harmless, and
			// its IOException is ignored.
			try {
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (ProgressVisibility) {
			if (pDialog != null)
				pDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean s) {
		super.onPostExecute(s);
		if (ProgressVisibility) {
			if (pDialog != null)
				pDialog.dismiss();
		}
		if (Listener != null) {
			// The Boolean result reaches the listener as the string "true" or "false".
			Listener.SyntaskResult(s.toString());
		}
	}

	private void ProgressLength() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (ProgressVisibility) {
					if (pDialog != null) {
						pDialog.setIndeterminate(false);
						pDialog.setMax(100);
					}
				}
			}
		});
	}

	private void ProgressTitle(final String title) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (ProgressVisibility) {
					pDialog.setTitle(title);
				}
			}
		});
	}

	/**
	 * This cancels the download and deletes the target file only while the dialog is still
	 * showing. Without a dialog it does nothing.
	 */
	public void Destroy() {
		// FilePath is set only once doInBackground has started, so a call before then does
		// nothing. cancel(true) interrupts the worker, and the loop's isCancelled check stops the
		// copy.
		if (FilePath != null && pDialog != null && pDialog.isShowing()) {
			cancel(true);
			File file = new File(FilePath);
			if (file.exists()) {
				file.delete();
			}
			Log.i(TAG, "Deleting file...  " + FilePath);
			if (ProgressVisibility) {
				if (pDialog != null)
					pDialog.dismiss();
			}
		}
	}
}
