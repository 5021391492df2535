/*
 * Records microphone audio to a temp file in an app folder. The file is then either handed to a
 * web view or named by the user and shown in the folder list. onCreate reads the extras, replaces
 * UI strings from an optional JSON object, makes the "AudioRecorder" folder and enables only
 * Start. Start builds a MediaRecorder that writes AAC in an MPEG-4 container to temp.mp3. For the
 * "MessengerPage" requester, Stop passes the temp path to a JavaScript callback and finishes;
 * otherwise it asks for a name, renames temp.mp3 and opens AudioListActivity. The recorder field
 * is shared by these steps and by onDestroy.
 */
package com.brivenia.appypie.pocketTools.audioRecorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class AudioRecordingActivity extends AppCompactView
{


    /**
     * Subfolder of StaticData's storage directory; every recording is written inside it.
     */
    private final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    /**
     * Set only between Start and the end of Stop. The null checks use it as the recording flag.
     */
    private MediaRecorder recorder = null;
    private File file;
    private Chronometer chronometer;
    /**
     * The caller must supply PageRequester, since setTheme and stopRecording call equals on it. Id
     * is passed back unchanged in the web view callback.
     */
    private String PageRequester, ID;
    private String languageSetting = null;
    /**
     * Default UI text. Each string can be replaced by the key of the same name in the
     * languageSetting JSON.
     */
    private String sr_cancel = "Cancel";
    private String sr_delete = "Delete";
    private String sr_enter_file_name = "Enter file name";
    private String sr_file_name = "File Name";
    private String sr_finish_recording = "Finished Recording";
    private String sr_keep = "Keep";
    private String sr_ok =  "Ok";
    private String sr_pause = "pause";
    private String sr_quit =  "QUIT";
    private String sr_recorder =  "Recorder";
    private String sr_reset =  "Reset";
    private String sr_start =  "Start";
    private String sr_start_recording =  "Start Recording";
    private String sr_stop = "stop";

//====================================================
// Activity Override Methods
//====================================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_audio_recoder);
        StaticData.stopAllMediaPlayer(this);
        PageRequester = getIntent().getStringExtra("PageRequester");
        ID = getIntent().getStringExtra("Id");
        languageSetting = getIntent().getStringExtra("languageSetting");

        // Only a non-empty value other than the literal "undefined" is parsed. A key that is
        // present replaces its default after trimming, and an absent key keeps the default. For
        // example, {"sr_ok":" Yes "} sets sr_ok to "Yes" and leaves the rest unchanged.
        if (languageSetting != null && !languageSetting.isEmpty() && !languageSetting.equals("undefined"))
            try {
                JSONObject jsonObject = new JSONObject(languageSetting);
                sr_cancel = jsonObject.has("sr_cancel") ? jsonObject.getString("sr_cancel").trim() : sr_cancel;
                sr_delete = jsonObject.has("sr_delete") ? jsonObject.getString("sr_delete").trim() : sr_delete;
                sr_enter_file_name = jsonObject.has("sr_enter_file_name") ? jsonObject.getString("sr_enter_file_name").trim() : sr_enter_file_name;
                sr_file_name = jsonObject.has("sr_file_name") ? jsonObject.getString("sr_file_name").trim() : sr_file_name;
                sr_finish_recording = jsonObject.has("sr_finish_recording") ? jsonObject.getString("sr_finish_recording").trim() : sr_finish_recording;
                sr_keep = jsonObject.has("sr_keep") ? jsonObject.getString("sr_keep").trim() : sr_keep;
                sr_ok = jsonObject.has("sr_ok") ? jsonObject.getString("sr_ok").trim() : sr_ok;
                sr_pause = jsonObject.has("sr_pause") ? jsonObject.getString("sr_pause").trim() : sr_pause;
                sr_quit = jsonObject.has("sr_quit") ? jsonObject.getString("sr_quit").trim() : sr_quit;
                sr_recorder = jsonObject.has("sr_recorder") ? jsonObject.getString("sr_recorder").trim() : sr_recorder;
                sr_reset = jsonObject.has("sr_reset") ? jsonObject.getString("sr_reset").trim() : sr_reset;
                sr_start = jsonObject.has("sr_start") ? jsonObject.getString("sr_start").trim() : sr_start;
                sr_start_recording = jsonObject.has("sr_start_recording") ? jsonObject.getString("sr_start_recording").trim() : sr_start_recording;
                sr_stop = jsonObject.has("sr_stop") ? jsonObject.getString("sr_stop").trim() : sr_stop;
            } catch (Exception e) {
                // If parsing fails at once, all defaults stay; a failure partway keeps the keys
                // already read.
                ;
            }
        setTheme();
        chronometer = (Chronometer) findViewById(R.id.timer);
        File filepath = StaticData.getStorageDirectory(this);
        // The folder is created, with any missing parents, before anything is recorded into it.
        file = new File(filepath, AUDIO_RECORDER_FOLDER);
        if (!file.exists())
        {
            file.mkdirs();
        }
        setButtonHandlers();
        // False means not recording: Start is enabled and Stop is disabled.
        enableButtons(false);
    }

    private void setTheme()
    {
        // The messenger flow gets no history icon because its recording is returned by callback,
        // not listed.
        if (!PageRequester.equals("MessengerPage")) {
            setIcon2(android.R.drawable.ic_menu_recent_history);

        }
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerTitle"));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        setAppBackground(this, relativeLayout);
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording stops the recorder and frees the microphone.
        if (null != recorder) {
            try {
                // stop throws when nothing was captured. The catch only logs so that release still
                // runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    @Override
    public void setIcon2OnClick() {
        recordingList();
    }

//====================================================
// Extra Methods
//====================================================

    public void recordingList()
    {
        // getFilename("") gives ".../AudioRecorder/.mp3". AudioListActivity uses only its parent
        // folder, so this opens the recordings folder.
        startActivity(new Intent(this, AudioListActivity.class).
                putExtra("path", getFilename("")).
                putExtra("headerTitle", getIntent().getStringExtra("headerTitle")));
    }

    //====================================================
// Private Methods
//====================================================

    private void setButtonHandlers()
    {
        ((Button) findViewById(R.id.btnStart)).setText(sr_start);
        ((Button) findViewById(R.id.btnStop)).setText(sr_stop);
        ((Button) findViewById(R.id.btnStart)).setOnClickListener(btnClick);
        ((Button) findViewById(R.id.btnStop)).setOnClickListener(btnClick);
    }

    private void enableButton(int id, boolean isEnable)
    {
        ((Button) findViewById(id)).setEnabled(isEnable);
    }

    private void enableButtons(boolean isRecording)
    {

        // Start and Stop are always kept in opposite enabled states.
        enableButton(R.id.btnStart, !isRecording);
        enableButton(R.id.btnStop, isRecording);
    }

    private String getFilename(String fileName)
    {
        // For example, "memo" gives "<storage>/AudioRecorder/memo.mp3", and "temp" names the
        // working file that each recording writes first.
        return (file.getAbsolutePath() + File.separator + fileName + ".mp3");
    }

    private void startRecording()
    {
        StaticData.showShortToast(this, sr_start_recording);
        recorder = new MediaRecorder();
        // Setting the base to the current time makes the display count from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 128 kbit/s, mono, 44.1 kHz.
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        // Each recording targets the same temp.mp3 and gets a lasting name only in
        // renameDefaultFile.
        recorder.setOutputFile(getFilename("temp"));
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);
        try
        {
            // Failures here are only logged. The buttons have already switched to the recording
            // state, and Stop then keeps nothing.
            recorder.prepare();
            recorder.start();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void stopRecording()
    {
        if (null != recorder)
        {
            chronometer.stop();
            // Resetting the base returns the stopped display to zero for the next take.
            chronometer.setBase(SystemClock.elapsedRealtime());
            // The recorder is stopped, reset and released in that order. It is then nulled so
            // later guards skip it. Stop throws when nothing was recorded (the start failed, or
            // Stop came at once): then there is no recording to keep.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                recorder.release();
                recorder = null;
                // The unfinished temp file is removed so it does not appear in the recordings
                // list.
                new File(getFilename("temp")).delete();
                return;
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            if (PageRequester.equals("MessengerPage")) {
                Log.i("MessengerPage", "Path: " + getFilename("temp"));
                if (HomeActivity.cordovaWebView != null) {
                    // The callback receives a file: URL of the temp path plus the request Id. With
                    // no web view, nothing is sent, but the activity still finishes.
                    HomeActivity.cordovaWebView.loadUrl("javascript:recorderCallback('file:" + getFilename("temp") + "','" + ID + "');");
                }
                finish();
            } else
                setRecordNamePopup();
        }

    }

    public void setRecordNamePopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(sr_enter_file_name);

        final EditText input = new EditText(this);
        input.setHint(sr_file_name);
        alert.setView(input);
        InputFilter alphaNumericFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // If any character in the inserted text is not a letter or digit, the whole insert
                // is dropped by returning "". Returning null keeps the text as typed. For example,
                // pasting "a b" adds nothing, while typing "a" is kept, so no dots or separators
                // reach the file name.
                for (int k = start; k < end; k++) {
                    if (!Character.isLetterOrDigit(source.charAt(k))) {
                        return "";
                    }
                }
                return null;
            }
        };
        input.setFilters(new InputFilter[] { alphaNumericFilter });
        alert.setPositiveButton(sr_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // On an empty name or Cancel, the take stays in temp.mp3, and the next recording
                // uses the same name.
                if (!value.equals("")) {
                    renameDefaultFile(value);
                    displayFormatDialog(value);
                } else
                    enableButtons(false);
                dialog.cancel();
            }
        });

        alert.setNegativeButton(sr_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                enableButtons(false);
                dialog.cancel();
            }
        });

        alert.show();
    }

    private void renameDefaultFile(String fileName) {
        File def = new File(file, "temp.mp3");
        File to = new File(file,fileName + ".mp3");
        // check file exists
        if (to.exists()) {
            // check duplication
            int i = 1;
            // Counts up until a free name is found. For example, if memo.mp3 and memo-1.mp3 exist,
            // the target becomes memo-2.mp3.
            while (true) {
                to = new File(file, fileName + "-" + i + ".mp3");
                if (to.exists()) {
                    i++;
                } else {
                    // new file suggestion
                    break;
                }
            }
        }
        def.renameTo(to);
    }

    private void displayFormatDialog(String fileName)
    {
        // The path holds the typed name, not the numbered one. The list uses only its parent
        // folder, so the result is the same.
        startActivity(new Intent(this, AudioListActivity.class).
                putExtra("path", getFilename(fileName)).
                putExtra("headerTitle", getIntent().getStringExtra("headerTitle")));
        // stopRecording has already released and nulled the recorder, so this only runs if one is
        // still held.
        if (null != recorder)
        {
            recorder.release();
            recorder = null;
        }
    }

//====================================================
//Implemented Methods
//====================================================

private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
{
    @Override
    public void onError(MediaRecorder mr, int what, int extra)
    {
        // Recorder errors and info events are shown as toasts with their raw what and extra codes.
        StaticData.showShortToast(AudioRecordingActivity.this, "Error: " + what + ", " + extra);
    }
};

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
    {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
            StaticData.showShortToast(AudioRecordingActivity.this, "Warning: " + what + ", " + extra);
        }
    };

    private View.OnClickListener btnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnStart:
                {
                    // The buttons switch before startRecording runs, so they show the recording
                    // state even if prepare fails.
                    enableButtons(true);
                    startRecording();
                    break;
                }
                case R.id.btnStop:
                {
                    // Buttons are reset before stopRecording, which may finish the activity or
                    // open the naming dialog.
                    StaticData.showShortToast(AudioRecordingActivity.this, sr_finish_recording);
                    enableButtons(false);
                    stopRecording();
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    };
}
