/*
 * Plays one radio station through the AudioSignal service and shows its status, artist, track,
 * play time and artwork. The first URL of the songArray extra is played directly, or, for .pls and
 * .m3u links, first resolved to a stream URL by a server endpoint; only then is the service bound
 * and started and are the views set up. On connection, radioConnection stores the service in the
 * static audioSignal, fills in the labels and starts a one-second play-time timer. While the
 * screen is resumed, UpRe turns the service's broadcasts into button states, label refreshes and
 * background artwork updates.
 */
package com.brivenia.appypie.radioStream;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.alarm.RecordList;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.radioStream.data.Information;
import com.brivenia.appypie.utils.DimensionGiftCard;
import com.brivenia.appypie.utils.StaticData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RadioPlayerActivity extends AppCompactView implements RadioInter {

    /**
     * Compared with audioSignal.getCurrentStationType() when a MODE_SIX broadcast arrives; both
     * outcomes of that comparison set the same playing-state buttons and refresh the same data.
     */
    private final static String SIGNAL_AAC = "aac";
    /**
     * Reset to 0 in onCreate and set to 1 in onBackPressed; being public and static, it reflects
     * the latest of those events across all instances.
     */
    public static int status = 0;
    /**
     * Static labels assigned in MusicOn, so they always point at the views of the instance that
     * last ran MusicOn, and methods such as resetMetadata and updatePlayTimer write to those
     * views.
     */
    private static TextView radioCounter;
    private static TextView radioStatus;
    private static TextView artistName;
    private static TextView trackName;
    private static boolean audiOff;
    /**
     * Set to 1 right before each notification update that follows playback or new metadata, and to
     * 0 in StopMusic's finally block, so it holds the play state in effect at the latest
     * StaticData.UpdateNotificationMusic call.
     */
    public static int radioflag = 0;
    /**
     * Off-air label copied from the lagoffair extra; MusicOn and updateStatus show it instead of
     * the literal "Off air" whenever it is non-blank.
     */
    public static String offAir;
    public static String onAir;
    /**
     * The bound playback service, set in onServiceConnected and cleared in onServiceDisconnected.
     * Because it is static it can still refer to a service bound by an earlier instance, which
     * MusicOn checks in order to stop playback that is already running. Most methods dereference
     * it without a null check, so they must run only after the connection exists.
     */
    public static AudioSignal audioSignal;
    /**
     * Assigned in MusicOn; UpRe and the phone-state receiver toggle their visibility and enabled
     * state, and each toggle shows one of the two buttons and hides the other.
     */
    public static Button BtnPlay;
    public static Button BtnStop;
    /**
     * Buffering label from the lagbuffering extra, published statically alongside offAir and
     * onAir.
     */
    public static String staticbuffering;
    /**
     * Reset to this class's name each time onCreate runs.
     */
    public static String checkradioflag = "RadioPlayerActivity";
    // Java Variable
    String ShowArtist = "no";
    String ShowTrack = "no";
    /**
     * Used in setImageOnBackground to reach the application context for Glide.
     */
    final Context context = this;
    /**
     * Station artwork URL from the imageurl extra. It is the fallback background when no album
     * cover is usable, the direct background when auto album art is off, and it is forwarded to
     * the alarm list.
     */
    String imageUrl = "";
    private String LOADING;
    private AudioManager AudioMgr;
    private SeekBar volControl;
    private TextView txtvolume;
    /**
     * Holds the last non-zero volume so that unmuting can restore it: with the slider at 7,
     * pressing mute sets the stream to 0 while this value stays 7, and pressing again sets the
     * stream and the slider back to 7. The width and height fields are the target sizes used by
     * setImageBackground.
     */
    private int old_volume_status = 0, deviceWidth, deviceHeight;
    /**
     * True while the stream is at volume 0, whether that was reached through the mute button, the
     * slider or a starting volume of 0.
     */
    private boolean flag_mute = false;
    private Button bt_mute, btn_setalarm;
    private LinearLayout linear, ll_imgLayout;
    /**
     * "0" turns on automatic album art, taken from the service cover or from the iTunes search.
     * Any other value makes setImageOnBackground load imageUrl instead and makes updateMetadata
     * store imageUrl in temp.
     */
    String disableAutoalbum = "0";
    /**
     * The lag fields hold label strings taken from intent extras. Apart from lagvolume,
     * lagbuffering, lagonair and lagoffair, they are only forwarded to the alarm list in
     * setIcon2OnClick, as are songAppName, pageIndetify and pageIId.
     */
    private String PageName = "", isFitScreen, lagbuffering, lagoffair, lagonair,
            lagvolume, lagalarm, lagsunday, lagmonday,
            lagtuesday, lagwed, lagthursday, lagfriday, lagsat, lagsonglist, lagsettime,
            lagselectall, lagrepate, checkAudioType,
            songAppName, songlinkindex, pageIndetify, pageIId;
    /**
     * Any value except "0" makes onServiceConnected restart playback after 3 seconds and post the
     * notification after 9 seconds.
     */
    String enableAutoPlayCheck = "1";
    private int flag = 0;
    /**
     * The last "artist###track" string built by RadioInter; StopMusic splits it back into the
     * notification fields.
     */
    private String tempValue = "";
    private TelephonyManager phoneMngr;
    private BroadcastReceiver phonestatereceiver;
    private ImageView backgroundImage;
    String audioUrl = "";
    /**
     * Search terms copied from the service by updateAlbum. The iTunes task reads them instead of
     * its parameters, and setImageOnBackground ignores a cover when both are empty.
     */
    private String iTunesArtist = "", iTunesTrack = "";
    /**
     * Built in MusicOn; on each change it moves the slider to the current music-stream volume,
     * which in turn runs the slider listener.
     */
    private ContentObserver mVolumeObserver;
    private Handler handler;
    /**
     * Created on the first onResume and reused; it is registered while the screen is resumed and
     * unregistered in onPause.
     */
    private UpRe UpRe;
    /**
     * Body of the playlist endpoint reply, written on the background thread and read back in
     * onPostExecute; it keeps its previous value when the request fails.
     */
    String responseData = "";
    String baseUrl = "";
    private Button shareBtn;
    private TextView radioName;
    private String enabledisableAlarmbtn;
    /**
     * The track most recently written to trackName. updateMetadata sets the label only when the
     * track differs, so a repeat of the same title leaves the label untouched.
     */
    String oldTrackName = null;
    /**
     * Artist and track last used for a notification by updateMetadata. A change of artist against
     * this value triggers a new notification, while a new track by the same artist does not.
     */
    String tempArtistName = "";
    String tempArtistTrack = "";
    /**
     * Names shown in the playback notification. updateMetadata fills them from the service, and
     * StartMusic, StopMusic and onServiceConnected rebuild them before each notification update.
     */
    private String artistNameForNoti, artistTrackForNoti;
    /**
     * Stays null until a bind is attempted, so onDestroy unbinds only when bindService was
     * reached. On the playlist path it is set only after the endpoint answers with a non-empty
     * body.
     */
    private Intent bindIntent;
    /**
     * Album cover as a Base64 PNG string when auto album art is on and the service has a cover, or
     * imageUrl when auto album art is off; written by updateMetadata.
     */
    String temp = "";
    /** The play-time timer, stopped with the screen. */
    private Timer playTimer;

    /**
     * The layout is set before any view is looked up, and the intent extras are read before a
     * stream path is chosen. Playlist links bind later from getWebResponse, while direct links
     * bind here. In both cases MusicOn, the phone-state receiver and the action bar are set up
     * right after the bind request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        NoAdvtActivity();
        StaticData.stopAllMediaPlayer(this);
        checkradioflag = "RadioPlayerActivity";
        setLayoutView(R.layout.activity_radio_player);
        btn_setalarm = (Button) findViewById(R.id.bt_alarm);
        shareBtn = (Button) findViewById(R.id.bt_share);
        shareBtn.setVisibility(View.VISIBLE);
        isFitScreen = getIntent().getStringExtra("isFitScreen");
        System.out.println("isFitScreen:isFitScreen:" + isFitScreen);
        songAppName = HomeActivity.staticAppName;
        pageIndetify = HomeActivity.pageIdentify;
        pageIId = HomeActivity.pageIdentifyId;
        // A missing isFitScreen extra becomes "1".
        if (isFitScreen == null || isFitScreen == "" || isFitScreen == "undefined") {
            isFitScreen = "1";
        }
        // The height call passes the 60 sp bar plus the status bar height as its second
        // argument. On failure both stay 0, and setImageBackground
        // then uses those as target sizes.
        try {
            deviceWidth = DimensionGiftCard.getWidth(this, 0);
            deviceHeight = DimensionGiftCard.getHieght(this, StaticData.getSpfromDensity(this, 60) + StaticData.getStatusBarHeight(this));

        } catch (Exception e1) {
        }
        // Everything below runs under one catch. A missing songArray extra makes split throw, so
        // no binding, MusicOn or receiver registration happens, and only the alarm button wiring
        // after the block still runs.
        try {
            lagalarm = getIntent().getStringExtra("lagalarm");
            lagbuffering = getIntent().getStringExtra("lagbuffering");
            lagsunday = getIntent().getStringExtra("lagsunday");
            lagmonday = getIntent().getStringExtra("lagmonday");
            lagtuesday = getIntent().getStringExtra("lagtuesday");
            lagwed = getIntent().getStringExtra("lagwed");
            lagthursday = getIntent().getStringExtra("lagthursday");
            lagfriday = getIntent().getStringExtra("lagfriday");
            lagsat = getIntent().getStringExtra("lagsat");
            lagvolume = getIntent().getStringExtra("lagvolume");
            lagsonglist = getIntent().getStringExtra("lagsonglist");
            lagsettime = getIntent().getStringExtra("lagsettime");
            lagselectall = getIntent().getStringExtra("lagselectall");
            lagrepate = getIntent().getStringExtra("lagrepate");
            lagonair = getIntent().getStringExtra("lagonair");
            lagoffair = getIntent().getStringExtra("lagoffair");
            // The labels are also copied into static fields, so they stay reachable without an
            // instance.
            staticbuffering = lagbuffering;
            offAir = lagoffair;
            onAir = lagonair;

            txtvolume = (TextView) findViewById(R.id.txtvolume);
            txtvolume.setText(lagvolume);
            linear = (LinearLayout) findViewById(R.id.MainPlayer);
            backgroundImage = (ImageView) findViewById(R.id.imageviewBackground);
            ll_imgLayout = (LinearLayout) findViewById(R.id.ll_imgLayout);
            status = 0;
            // Only the first comma-separated entry is played: "a.pls,b.mp3" yields "a.pls".
            audioUrl = getIntent().getStringExtra("songArray").split(",")[0];
            enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
            disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
            PageName = getIntent().getStringExtra("pageName");
            imageUrl = getIntent().getStringExtra("imageurl");
            Log.e("StreamURL>>>>>>>before", audioUrl);
            songlinkindex = getIntent().getStringExtra("songlinkindex");
            checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
            enabledisableAlarmbtn = getIntent().getStringExtra("enabledisableAlarmbtn");
            System.out.println("====== enabledisableAlarmbtn in radioplayer activiy : " + enabledisableAlarmbtn);
            if (audioUrl.contains(".pls")) {
                getWebResponse(audioUrl, "pls");

            }
            else if (audioUrl.contains(".m3u")) {
                try {
                    getWebResponse(audioUrl, "m3u");
                } catch (Exception e) {
                }
            } else {
                try {
                    // Information.StreamURL and RadioName are set before binding, exactly as the
                    // playlist path does once its reply arrives.
                    Information.StreamURL = audioUrl;
                    Information.RadioName = getIntent().getStringExtra("channelName");
                    bindIntent = new Intent(this, AudioSignal.class);
                    // BIND_AUTO_CREATE creates the service if it is not running. radioConnection's
                    // callback arrives later on the main thread, so audioSignal is still unset
                    // when MusicOn runs just below.
                    bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                }

                handler = new Handler();
                // MusicOn assigns BtnPlay, BtnStop and the labels, which the service callbacks and
                // broadcasts write to afterwards.
                MusicOn();
                handleCallReciever();
                ConfigActionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The alarm button and action-bar icon 2 share one handler.
        btn_setalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIcon2OnClick();

            }
        });

        // Icon 2 is shown for any value other than "0", including a missing extra, since
        // "0".equalsIgnoreCase(null) is false.
        if (!"0".equalsIgnoreCase(enabledisableAlarmbtn)) {
            setIcon2(R.drawable.setalarm);
        }
    }

    private void AutoEnablePlay() {
        if (enableAutoPlayCheck.equalsIgnoreCase("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("===== StartMusic call" + tempValue);
                        audioSignal.play();
                        String[] splitname = tempValue.split("###");
                        artistNameForNoti = splitname[0];
                        artistTrackForNoti = splitname[1];
                        System.out.println("==== artistNameForNoti names StopMusic: " + artistNameForNoti);
                        System.out.println("==== artistTrackForNoti names StopMusic: " + artistTrackForNoti);
                        if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                            StaticData.removeNotification(RadioPlayerActivity.this);
                        }
                        ;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        radioflag = 1;
                        StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, artistNameForNoti, artistTrackForNoti);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Listens for phone-state broadcasts for the lifetime of the screen. A ringing phone stops
     * playback and shows the play button, and an answered call stops playback. A return to idle
     * calls play() and shows the stop button whenever the service is bound, whether or not it was
     * playing before the call.
     */
    private void handleCallReciever() {
        phonestatereceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // Broadcasts without extras are ignored.
                if (extras != null) {
                    String state = extras.getString(TelephonyManager.EXTRA_STATE);
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        try {
                            if (audioSignal != null) {
                                System.out.println("mp !=null receive ");
                                audioSignal.stop();
                                BtnStop.setVisibility(View.INVISIBLE);
                                BtnPlay.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        // Call in progress: stop playback
                        if (audioSignal != null) {
                            audioSignal.stop();
                        }
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        try {
                            if (audioSignal != null) {
                                System.out.println("mp !=null receive1111111111111");
                                audioSignal.play();
                                BtnStop.setVisibility(View.VISIBLE);
                                BtnPlay.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Registered at most once per instance, since only one of the direct or playlist paths
        // reaches this call; onDestroy unregisters it.
        registerReceiver(phonestatereceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

    }

    /**
     * Joins the two names with "###" and keeps the result in tempValue, so ("Band", "Song")
     * becomes "Band###Song". Callers split it back. With an empty track, "Band###".split("###")
     * yields one element and reading index 1 throws; the callers catch that and still post the
     * notification in their finally blocks.
     */
    @Override
    public String RadioInter(String artistname, String artistTrack) {
        String artistnameandtrack = "";
        try {
            System.out.println("==== artistname is in RadioInter " + artistname);
            System.out.println("==== artistTrack is in RadioInter " + artistTrack);
            artistnameandtrack = artistname + "###" + artistTrack;
            tempValue = artistnameandtrack;
            System.out.println("==== tempValue is in RadioInter " + tempValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return artistnameandtrack;
    }

    /**
     * Enables the home button and titles the screen with the page name, or with the app name when
     * the page name is empty.
     */
    private void ConfigActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);

        if (!PageName.equalsIgnoreCase("")) {
            setTitle(PageName);
        } else {
            setTitle(getResources().getString(R.string.app_name));
        }
    }

    /**
     * Icon 1 behaves like the back key, including the WebView reset in onBackPressed.
     */
    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }

    /**
     * Resolves a .pls or .m3u link through the server endpoint for its type. The playlist URL is
     * appended, encoded, as the username query parameter. The first line of the reply becomes the
     * stream URL, and binding happens only after that.
     */
    private void getWebResponse(String path, String fileType) {
        if (fileType.equals("pls")) {
            // The playlist link is percent-encoded with Uri.encode, so its own "?", "&" and "/"
            // characters don't break the endpoint's query string.
            baseUrl = HomeActivity.baseUrl + "/mobile_api/pls.php?username=" + android.net.Uri.encode(path);
        } else {
            baseUrl = HomeActivity.baseUrl + "/mobile_api/m3u.php?username=" + android.net.Uri.encode(path);
        }
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Only the connection attempt is limited, to 3 seconds; no timeout is set here
                    // for reading the reply.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                    DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                    HttpPost httppost = new HttpPost(baseUrl);
                    try {
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity getresponse = response.getEntity();
                        // On IOException responseData keeps its old value, which starts out empty,
                        // and onPostExecute then does nothing.
                        responseData = EntityUtils.toString(getresponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return responseData;
                }

                @Override
                protected void onPostExecute(String aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        System.out.println("===== avoid in post execute : " + aVoid);
                        responseData = responseData.trim();
                        // An empty reply binds nothing and skips MusicOn, so the play and stop
                        // buttons and the labels are never set up on this screen.
                        if (responseData.length() > 0) {
                            responseData = responseData + "\n";
                            String[] splitData = responseData.split("\n");
                            responseData = splitData[0];
                            if (responseData.contains("http://") && !responseData.contains("https://")) {
                            }
                            audioUrl = responseData;
                            // A URL containing this exact host and port gets a trailing slash
                            // appended before it is handed to the service.
                            if (audioUrl.contains("http://203.0.113.10:1025")) {
                                audioUrl = audioUrl + "/";
                            }
                            try {
                                Information.StreamURL = audioUrl;
                                Information.RadioName = getIntent().getStringExtra("channelName");
                                bindIntent = new Intent(RadioPlayerActivity.this, AudioSignal.class);
                                bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);
                            } catch (Exception e) {
                            }

                            // The same setup as the direct-stream branch of onCreate, run only
                            // once a stream URL is known.
                            handler = new Handler();
                            MusicOn();
                            handleCallReciever();
                            ConfigActionBar();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the labels with the radio_main.ttf asset and with sp sizes parsed from string
     * resources. It then wires the mute button and volume slider to the music stream, stops any
     * playback left running and starts the service. If a size string isn't an integer, parseInt
     * throws and the catch skips all remaining setup, including startService.
     */
    public void MusicOn() {
        try {

            Typeface font2 = Typeface.createFromAsset(getAssets(), "radio_main.ttf");

            String SizeMain = getResources().getString(R.string.radioname_text_size);
            int sizemain = Integer.parseInt(SizeMain);

            String SizeStatus = getResources().getString(R.string.radiostatus_text_size);
            int sizestatus = Integer.parseInt(SizeStatus);

            String SizeCounter = getResources().getString(R.string.radiocounter_text_size);
            int sizecounter = Integer.parseInt(SizeCounter);

            String SizeTrack = getResources().getString(R.string.trackname_text_size);
            int sizetrack = Integer.parseInt(SizeTrack);

            String SizeArtist = getResources().getString(R.string.artistname_text_size);
            int sizeartist = Integer.parseInt(SizeArtist);

            BtnPlay = (Button) findViewById(R.id.BtnPlay);
            BtnStop = (Button) findViewById(R.id.BtnStop);
            // Play starts enabled and Stop disabled; the service's broadcasts switch them later.
            BtnPlay.setEnabled(true);
            BtnStop.setEnabled(false);
            radioName = (TextView) findViewById(R.id.radioName);
            radioName.setTextColor(Color.parseColor("#FFFFFF"));

            radioName.setTypeface(font2);
            radioName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizemain);

            radioCounter = (TextView) findViewById(R.id.radioCounter);
            radioCounter.setTextColor(Color.parseColor("#FFFFFF"));

            radioCounter.setTypeface(font2);
            radioCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizecounter);

            radioStatus = (TextView) findViewById(R.id.radioStatus);
            // A blank or missing off-air label falls back to the literal "Off air"; updateStatus
            // applies the same rule.
            if (offAir != null && !offAir.trim().isEmpty()) {
                radioStatus.setText(offAir);
            } else {
                radioStatus.setText("Off air");
            }

            radioStatus.setTextColor(Color.parseColor("#FFFFFF"));

            radioStatus.setTypeface(font2);
            radioStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizestatus);

            artistName = (TextView) findViewById(R.id.artistName);
            artistName.setTextColor(Color.parseColor("#FFFFFF"));

            artistName.setTypeface(font2);
            if (ShowArtist.equals("yes")) {
                artistName.setVisibility(View.GONE);
            }
            artistName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeartist);

            trackName = (TextView) findViewById(R.id.trackName);
            trackName.setTextColor(Color.parseColor("#FFFFFF"));

            trackName.setTypeface(font2);
            trackName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizetrack);

            // Selecting the label lets a marquee-ellipsized TextView scroll long titles; whether
            // it scrolls depends on the layout's ellipsize setting.
            trackName.setSelected(true);

            if (ShowTrack.equals("yes")) {
                trackName.setVisibility(View.GONE);
            }
            LOADING = lagbuffering;
            // Setup volume control
            AudioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
            bt_mute = (Button) findViewById(R.id.bt_mute);

            int maxVolume = AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The starting volume seeds the value that unmute restores.
            old_volume_status = curVolume;

            // Opening the screen at volume 0 shows the muted icon and marks the state as muted, so
            // the first tap unmutes to that same volume of 0.
            if (curVolume == 0) {
                bt_mute.setBackgroundResource(R.drawable.radio_mute);
                flag_mute = true;
            }

            // The listener reads volControl at click time, so it works even though the slider is
            // looked up only after this point.
            bt_mute.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (flag_mute == false) { // means volume is unmuted
                        // mute volume
                        bt_mute.setBackgroundResource(R.drawable.radio_mute);
                        flag_mute = true;

                        // Setting the slider to 0 also runs onProgressChanged with 0, which keeps
                        // flag_mute true and leaves old_volume_status untouched.
                        AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        volControl.setProgress(0);
                    } else { // // means volume is muted
                        // unmute volume
                        bt_mute.setBackgroundResource(R.drawable.radio_unmute);
                        flag_mute = false;

                        // The slider update triggers onProgressChanged, which stores the restored
                        // value again and shows the unmuted icon.
                        AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume_status, 0);
                        volControl.setProgress(old_volume_status);

                    }
                }
            });

            // Between 0 and maxVolume (found above)
            volControl = (SeekBar) findViewById(R.id.volumebar);
            // One slider step equals one volume index: on a stream with a maximum of 15, progress
            // 5 sets volume 5.
            volControl.setMax(maxVolume);
            volControl.setProgress(curVolume);
            volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    if (progress == 0) {
                        bt_mute.setBackgroundResource(R.drawable.radio_mute);
                        flag_mute = true;
                    } else {
                        old_volume_status = progress;
                        bt_mute.setBackgroundResource(R.drawable.radio_unmute);
                        flag_mute = false;
                    }
                }
            });

            final Handler mHandler = new Handler();
            // Its callback runs on the main thread through mHandler, so it can touch the slider
            // directly.
            mVolumeObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    if (volControl != null && AudioMgr != null) {
                        int volume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volControl.setProgress(volume);
                    }
                }
            };
            // audioSignal can still hold a service bound by an earlier instance; a stream it is
            // playing is stopped before the service is started for this screen.
            if (audioSignal != null) {
                if (audioSignal.isPlaying()) {
                    audioSignal.stop();
                }
            }
            // startService is issued even if the bind already created the service; starting a
            // running service only delivers another start request to it.
            startService(new Intent(RadioPlayerActivity.this, AudioSignal.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume keys move the slider one step and return true, so the system doesn't also change the
     * volume; the slider listener applies the new value. SeekBar clamps progress, so up at the
     * maximum or down at 0 leaves the volume unchanged. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Looked up again on each key press, so the field is set even when MusicOn didn't run.
        volControl = (SeekBar) findViewById((R.id.volumebar));
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int index = volControl.getProgress();
            volControl.setProgress(index + 1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = volControl.getProgress();
            volControl.setProgress(index - 1);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Shows the current play time at once and then once a second. A TimerTask runs on a background
     * thread, so each tick posts the label update to a Handler created here on the main thread.
     * Does nothing while the service is unbound.
     */
    public void updatePlayTimer() {
        if (audioSignal != null) {
            radioCounter.setText(audioSignal.getPlayingTime());
            final Handler handler = new Handler();
            // A later connection replaces the timer of an earlier one.
            if (playTimer != null) playTimer.cancel();
            // The local and the field name the same Timer; the field lets a later connection and
            // onDestroy cancel it.
            Timer timer = playTimer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @SuppressWarnings("unused")
                        public void run() {
                            // The service may have disconnected since the tick was posted.
                            if (audioSignal == null) return;
                            // When the service reports an empty play time, the label shows the
                            // static AudioSignal.stopplayingTime instead.
                            if (audioSignal.getPlayingTime().equalsIgnoreCase("")) {

                                System.out.println("===== audioSignal.getPlayingTime() ggg" + audioSignal.getPlayingTime());
                                System.out.println("===== audioSignal.getPlayingTime() ggg hhh" + AudioSignal.stopplayingTime);
                                radioCounter.setText(AudioSignal.stopplayingTime);
                            } else {
                                radioCounter.setText(audioSignal.getPlayingTime());
                            }
                        }
                    });
                }
            };
            // With a delay of 0 and a period of 1000 ms, the first tick runs right away and then
            // once a second until the timer is cancelled.
            timer.schedule(doAsynchronousTask, 0, 1000);
        }
    }

    /**
     * Play button handler, which takes the clicked View. It starts playback at once and rebuilds
     * the notification 9 seconds later.
     */
    public void StartMusic(View view) {
        try {
            // If the service isn't bound yet, play() throws, the catch prints it and no
            // notification is scheduled.
            audioSignal.play();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Round-trips the current names through RadioInter, which also refreshes
                        // tempValue. "###Song" splits into "" and "Song", so an empty artist
                        // survives, and the finally block then replaces it with the station name.
                        String names = RadioPlayerActivity.this.RadioInter(RadioPlayerActivity.this.artistNameForNoti, RadioPlayerActivity.this.artistTrackForNoti);
                        System.out.println("==== names : " + names);
                        String[] splitname = names.split("###");
                        RadioPlayerActivity.this.artistNameForNoti = splitname[0];
                        RadioPlayerActivity.this.artistTrackForNoti = splitname[1];
                        System.out.println("==== artistNameForNoti names : " + RadioPlayerActivity.this.artistNameForNoti);
                        System.out.println("==== artistTrackForNoti names : " + RadioPlayerActivity.this.artistTrackForNoti);
                        if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                            StaticData.removeNotification(RadioPlayerActivity.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // An empty artist is replaced by Information.RadioName, so the
                        // notification shows the station name instead of a blank artist.
                        if (RadioPlayerActivity.this.artistNameForNoti.equalsIgnoreCase("")) {
                            RadioPlayerActivity.this.artistNameForNoti = Information.RadioName;
                        }
                        System.out.println("======= artistNameForNoti for send notification : " + RadioPlayerActivity.this.artistNameForNoti);
                        System.out.println("======= artistNameForNoti for send notification : " + RadioPlayerActivity.this.artistTrackForNoti);
                        radioflag = 1;
                        StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, RadioPlayerActivity.this.artistNameForNoti, RadioPlayerActivity.this.artistTrackForNoti);
                    }
                }
            }, 9000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stop button handler: it stops playback, restores the notification names from tempValue,
     * clears the labels and posts the notification with radioflag 0. When tempValue is empty or
     * lacks a track, the split throws before resetMetadata runs, but the finally block still
     * updates the notification.
     */
    public void StopMusic(View view) {
        System.out.println("===== StopMusic call" + tempValue);
        try {
            audioSignal.stop();
            String[] splitname = tempValue.split("###");
            artistNameForNoti = splitname[0];
            artistTrackForNoti = splitname[1];
            System.out.println("==== artistNameForNoti names StopMusic: " + artistNameForNoti);
            System.out.println("==== artistTrackForNoti names StopMusic: " + artistTrackForNoti);
            if (StaticData.isNotificationVisible(this)) {
                StaticData.removeNotification(this);
            }
            ;
            resetMetadata();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            radioflag = 0;
            StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, artistNameForNoti, artistTrackForNoti);
        }
    }

    /**
     * Copies the service's artist and track into the iTunes fields before starting the lookup,
     * because the task reads those fields rather than its arguments.
     */
    public void updateAlbum() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.MainPlayer);
        String artist = audioSignal.getArtist();
        String track = audioSignal.getTrack();
        iTunesArtist = artist;
        iTunesTrack = track;
        System.out.println("===== gg artist : " + artist);
        System.out.println("===== gg track : " + track);
        new getImagefromiTunesArtWork().execute(artist, track);
    }

    public void setImageOnBackground(Bitmap albumCover) {
        System.out.println("====  gg albumCover updates" + albumCover);
        System.out.println("alex p album updates" + imageUrl);
        try {

            if (disableAutoalbum.equalsIgnoreCase("0")) {
                System.out.println("alex p disableAutoalbum.equalsIgnoreCase");
                if (!(albumCover == null || (iTunesArtist.equals("") && iTunesTrack.equals("")))) {
                    if (albumCover != null) {
                        System.out.println("else if (albumCover != null)");

                        BitmapDrawable d = new BitmapDrawable(albumCover);
                        backgroundImage.setBackgroundDrawable(d);
                    } else if (imageUrl.length() < 1) {
                        System.out.println("alex p else if (imageUrl.length() < 1)");

                        //initialize target bitmap
                        int targetWidth = 800;
                        int targetHeight = 800;
                        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

                        //set shader
                        BitmapShader shader = new BitmapShader(albumCover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                        //set paint with shade
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setShader(shader);

                        //create canvas
                        Canvas canvas = new Canvas(targetBitmap);

                        //set the path to the canvas
                        Path path = new Path();
                        path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2,
                                (Math.min(((float) targetWidth), ((float) targetHeight)) / 2), Path.Direction.CCW);

                        //set Paint Transfer Mode
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.clipPath(path);

                        //draw a bitmap on the canvas
                        Bitmap sourceBitmap = albumCover;
                        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                                new Rect(0, 0, targetWidth, targetHeight), null);

                        BitmapDrawable d = new BitmapDrawable(albumCover);
                        backgroundImage.setBackgroundDrawable(d);

                    }


                } else {
                    System.out.println("alex p albumCover == null || (artist.equals");
                    if (imageUrl.length() > 5) {
                        System.out.println("if (imageUrl.length()>5)");
                        setImageBackground(this, backgroundImage, imageUrl);
                    }
                }
            } else {
                System.out.println("alex p else>>>>" + imageUrl);
                Glide.with(context.getApplicationContext())
                        .load(imageUrl)
                        .into(backgroundImage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches album search results from the iTunes Search API for the current artist and track. It
     * then either downloads the first result's artwork or falls back to the service's own cover.
     */
    class getImagefromiTunesArtWork extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonVal = "";
            try {
                System.out.println("==== hh : " + iTunesArtist);
                System.out.println("==== kk : " + iTunesTrack);
                // The term is "'Band' - 'Song'", URL-encoded as UTF-8, and entity=album limits the
                // results to albums.
                String iTunesUrl = "https://itunes.apple.com/search?term=" + URLEncoder.encode("'" + iTunesArtist + "' - '" + iTunesTrack + "'", "UTF-8") + "&entity=album";
                System.out.println("====== gg iTunesUrl : " + iTunesUrl);
                HttpGet httppost = new HttpGet(iTunesUrl);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("==== gg response : " + response);
                HttpEntity resultEntity = response.getEntity();
                InputStream is = resultEntity.getContent();
                try {
                    // The body is read line by line and rejoined with "\n"; any failure leaves
                    // jsonVal empty, and onPostExecute cannot parse that.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    jsonVal = sb.toString();
                    System.out.println("==== gg jsonVal : " + jsonVal);
                    is.close();
                    jsonVal = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    int statusCode = response.getStatusLine().getStatusCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonVal;
        }

        @Override
        protected void onPostExecute(String result) {
            String imageItuneUrl = "";
            Bitmap albumCover = null;
            System.out.println("==== gg result : " + result);
            // All newlines are stripped before parsing. An empty or non-JSON body throws
            // JSONException, which is caught and leaves imageItuneUrl empty.
            result = result.replace("\n\n\n", "");
            System.out.println("==== gg after result : " + result);
            result = result.replace("\n", "");
            System.out.println("==== gg after result ggggg : " + result);
            try {
                JSONObject jsonObjectResult = new JSONObject(result);
                JSONArray jsonArray = jsonObjectResult.getJSONArray("results");
                System.out.println("==== gg jsonArray : " + jsonArray.length());
                // Only the first result is used: the loop breaks after one element and doesn't run
                // at all for an empty array. A missing artworkUrl100 throws JSONException and
                // leaves the URL empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.length() == 0) {
                        break;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    imageItuneUrl = jsonObject.getString("artworkUrl100");
                    // Swapping the size token asks for a larger image: ".../100x100bb.jpg" becomes
                    // ".../600x600bb.jpg".
                    if (imageItuneUrl.contains("100x100bb")) {
                        imageItuneUrl = imageItuneUrl.replace("100x100bb", "600x600bb");
                    }
                    break;
                }
                System.out.println("==== gg gg imageItuneUrl : " + imageItuneUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(imageItuneUrl)) {
                try {
                    System.out.println("==== gg jjjjjj ");
                    // The download runs asynchronously and calls setImageOnBackground itself when
                    // it finishes.
                    new GetBitmapImagefromUrl().execute(imageItuneUrl);


                    System.out.println("==== gg albumCover itune : " + albumCover);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Without an artwork URL the service's cover is used; it may be null, which leads
                // to the imageUrl fallback.
                albumCover = audioSignal.getAlbumCover();
                System.out.println("==== gg albumCover without itune : " + albumCover);
                setImageOnBackground(albumCover);
            }
        }
    }

    /**
     * Downloads and decodes one image. Any failure returns null, and setImageOnBackground then
     * falls back to imageUrl.
     */
    class GetBitmapImagefromUrl extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Bitmap doInBackground(String... url) {
            Bitmap bmp = null;
            HttpURLConnection connection = null;
            try {
                System.out.println("==== urls[0] : " + url[0]);
                URL url_value = new URL(url[0]);
                connection = (HttpURLConnection) url_value.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bmp = BitmapFactory.decodeStream(input);
                input.close();
                System.out.println("==== gg myBitmap : " + bmp);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether or not decoding succeeded.
                if (connection != null)
                    connection.disconnect();
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            setImageOnBackground(result);
        }
    }

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... url) {

            try {
                String customURL = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                HttpGet httppost = new HttpGet(customURL);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                shareBtn.setVisibility(View.VISIBLE);
            } else {
                shareBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the service's artist and track into the labels and the notification fields, and the
     * track label is rewritten only when the track changes. With auto album art on and a cover
     * present, the cover becomes a Base64 PNG in temp. The notification is then updated with the
     * names stored by the previous call, because the tempArtist fields are refreshed only further
     * down.
     */
    public void updateMetadata() {
        final String artist = audioSignal.getArtist();
        artistName.setText(artist);
        artistNameForNoti = artist;
        String track = audioSignal.getTrack();
        if (oldTrackName == null || (oldTrackName != null && !oldTrackName.equals(track)))
            trackName.setText(track);
        oldTrackName = track;
        artistTrackForNoti = track;
        Bitmap albumCover = audioSignal.getAlbumCover();
        System.out.println("==== disableAutoalbum : " + disableAutoalbum);
        System.out.println("==== albumCover : " + albumCover);
        if (disableAutoalbum.equalsIgnoreCase("0")) {
            if (albumCover != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect; flag 0 is
                // Base64.DEFAULT, which inserts line breaks.
                albumCover.compress(Bitmap.CompressFormat.PNG, 100, baos);
                temp = Base64.encodeToString(baos.toByteArray(), 0);
                System.out.println("==== temp names : " + temp);
                radioflag = 1;
                StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, tempArtistName, tempArtistTrack);
            }
        } else {
            System.out.println("==== imageUrl names : " + imageUrl);
            temp = imageUrl;
        }
        // The first call only seeds the stored names, so the first artist triggers no notification
        // here. Afterwards, a switch from "A" to "B" stores "B" with its track and notifies, while
        // a new track by "A" does not.
        if (TextUtils.isEmpty(tempArtistName)) {
            tempArtistName = artist;
            tempArtistTrack = track;
            System.out.println("===== tempArtistName updateMetadata gg ggggg: " + tempArtistName);
        }
        if (!tempArtistName.equals(artist)) {
            tempArtistName = artist;
            tempArtistTrack = track;
            System.out.println("===== tempArtistName updateMetadata gg : " + tempArtistName);
            System.out.println("===== tempArtistTrack updateMetadata gg : " + tempArtistTrack);
            System.out.println("===== images updateMetadata gg : " + temp);
            radioflag = 1;
            StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, tempArtistName, tempArtistTrack);

        }
    }

    /**
     * Reads the status before the service clears its metadata, then shows that status with empty
     * labels and a counter of "00:00".
     */
    public void resetMetadata() {
        final String status = audioSignal.getStatus();
        audioSignal.resetMetadata();
        artistName.setText("");
        trackName.setText("");
        radioCounter.setText("00:00");
        radioStatus.setText(status);
    }

    /**
     * Marks first_time false in the default preferences with commit, which writes synchronously.
     * Only then are the timer, receiver, binding and view drawables released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_time",false);
        editor.commit();
        if (playTimer != null) playTimer.cancel();
        // The phone-state receiver and the service binding go with the screen; the started
        // service plays on.
        if (phonestatereceiver != null) unregisterReceiver(phonestatereceiver);
        if (bindIntent != null) unbindService(radioConnection);
        // Detaching the drawables and emptying the layout lets the drawables stop referencing the
        // destroyed views.
        unbindDrawables(findViewById(R.id.MainPlayer));
    }

    /**
     * Walks the tree depth-first, clearing each background's callback. A ViewGroup's children are
     * removed only after they are processed, since removing them first would make getChildCount 0
     * and skip them. An exception stops the walk at that point.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts reach UpRe only while the screen is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (UpRe != null) {
                unregisterReceiver(UpRe);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When onStop follows onPause, the receiver is already unregistered; the
     * IllegalArgumentException that unregisterReceiver raises is caught and printed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (UpRe != null) {
                unregisterReceiver(UpRe);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers the one receiver once per action, fourteen registrations in all; a single
     * unregisterReceiver call in onPause removes every one of them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UpRe == null) {
            UpRe = new UpRe();
        }
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_ONE));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_FOURTEEN));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_FIVE));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_TWO));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_THREE));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_FOUR));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_SIX));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_SEVEN));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_EIGHT));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_NINE));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_TEN));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_ELEVEN));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_TWELVE));
        registerReceiver(UpRe, new IntentFilter(AudioSignal.MODE_THIRTEEN));
        if (audioSignal != null) {
        }
    }

    /**
     * Maps the service's fourteen actions onto the screen. FOUR, FIVE, SEVEN, EIGHT, NINE and
     * FOURTEEN show the play button, and TWO, THREE and SIX show the stop button. TEN and ELEVEN
     * refresh the status, TWELVE refreshes status and metadata, THIRTEEN refreshes only the
     * artwork, and ONE only logs. Artwork is refreshed only when Information.EnableLastFm is
     * "yes", and NINE never refreshes it.
     */
    private class UpRe extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Handling starts once MusicOn has assigned either button. Any exception, such as
                // audioSignal still being null, is swallowed and ends the handling of that
                // broadcast.
                if (BtnPlay != null || BtnStop != null) {
                    if (intent.getAction().equals(AudioSignal.MODE_ONE)) {
                        System.out.println("===== MODE_ONE hai : ");
                    } else if (intent.getAction().equals(AudioSignal.MODE_FOURTEEN)) {
                        System.out.println("===== MODE_FOURTEEN hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnPlay.setVisibility(View.VISIBLE);
                        updateMetadata();
                        updateStatus();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }

                    } else if (intent.getAction().equals(AudioSignal.MODE_FIVE)) {
                        System.out.println("===== MODE_FIVE hai : ");
                        BtnPlay.setVisibility(View.VISIBLE);
                        BtnPlay.setEnabled(true);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_TWO)) {
                        System.out.println("===== MODE_TWO hai : ");
                        BtnPlay.setVisibility(View.INVISIBLE);
                        BtnPlay.setEnabled(false);
                        BtnStop.setEnabled(true);
                        BtnStop.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_THREE)) {
                        System.out.println("===== MODE_THREE hai : ");
                        BtnPlay.setVisibility(View.INVISIBLE);
                        BtnPlay.setEnabled(false);
                        BtnStop.setEnabled(true);
                        BtnStop.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_FOUR)) {
                        System.out.println("===== MODE_FOUR hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                        updateStatus();
                        updateMetadata();
                    } else if (intent.getAction().equals(AudioSignal.MODE_TEN)) {
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_ELEVEN)) {
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_SIX)) {
                        System.out.println("===== MODE_SIX hai : ");
                        // An "aac" station and any other station get the same button state and
                        // refreshes here.
                        if (audioSignal.getCurrentStationType().equals(SIGNAL_AAC)) {
                            System.out.println("===== MODE_SIX hai 1 : ");
                            BtnPlay.setEnabled(false);
                            BtnPlay.setVisibility(View.INVISIBLE);
                            BtnStop.setEnabled(true);
                            BtnStop.setVisibility(View.VISIBLE);
                            updateMetadata();
                            if (Information.EnableLastFm.equals("yes")) {
                                updateAlbum();
                            } else {
                                System.out.println("LastFm is not enable");
                            }
                        } else {
                            BtnPlay.setEnabled(false);
                            BtnStop.setEnabled(true);
                            BtnStop.setVisibility(View.VISIBLE);
                            BtnPlay.setVisibility(View.INVISIBLE);
                            updateMetadata();
                            if (Information.EnableLastFm.equals("yes")) {
                                updateAlbum();
                            } else {
                                System.out.println("LastFm is not enable");
                            }
                        }
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_SEVEN)) {
                        System.out.println("===== MODE_SEVEN hai : ");
                        BtnPlay.setEnabled(true);
                        BtnPlay.setVisibility(View.VISIBLE);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_EIGHT)) {
                        System.out.println("===== MODE_EIGHT hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_NINE)) {
                        System.out.println("===== MODE_NINE hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                    } else if (intent.getAction().equals(AudioSignal.MODE_TWELVE)) {
                        updateMetadata();
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_THIRTEEN)) {
                        System.out.println("===== MODE_THIRTEEN hai : ");
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the service's station name and status. An empty status shows the off-air label, or
     * "Off air" when that label is blank or missing; for example, status "" with offAir null gives
     * "Off air". Each of the two updates has its own catch, so one failing doesn't skip the other.
     */
    public void updateStatus() {
        final String status = audioSignal.getStatus();
        final String title = audioSignal.StationName();
        try {
            radioName.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (status.equalsIgnoreCase("")) {
                if (offAir != null && !offAir.trim().isEmpty()) {
                    radioStatus.setText(offAir);
                } else {
                    radioStatus.setText("Off air");
                }
            } else {
                radioStatus.setText(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the screen, sets status to 1, and runs Appyscript.hideIndicator() and
     * Appyscript.resetCSS() in the home WebView. The slide animation is the reverse of the one in
     * onCreate.
     */
    public void onBackPressed() {
        super.onBackPressed();
        status = 1;
        HomeActivity.cordovaWebView
                .loadUrl("javascript:Appyscript.hideIndicator();Appyscript.resetCSS();");
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Builds the share text from the labels: track "Song" and artist "Band" give "Listening To
     * Song by Band on <app name> App". An empty track uses the channel name, and an empty artist
     * drops " by ...". The Play Store link for this package is appended on a new line.
     */
    public void btnShare(View v) {
        String appname = getResources().getString(R.string.app_name);
        String songNameValue = trackName.getText().toString().trim();
        String artistNameValue = "";
        if (songNameValue.equalsIgnoreCase("")) {
            Information.RadioName = getIntent().getStringExtra("channelName");
            songNameValue = Information.RadioName;
        }
        if (!artistName.getText().toString().trim().equalsIgnoreCase("")) {
            artistNameValue = " by " + artistName.getText().toString().trim();
        }
        String messageToBeShare = "Listening To " + songNameValue + artistNameValue + " on " + appname + " App";
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " (Open it in Google Play Store"
                + " to Download the Application)");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                messageToBeShare + "\n " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void updateImageLayourt(boolean isUpdate) {
        try {
            LinearLayout.LayoutParams layoutParams;
            if (isFitScreen.equals("0") && isUpdate) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            backgroundImage.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }

    }

    /**
     * Loads imageUrl with Glide and scales it to fit the device. A taller image takes
     * deviceHeight, a wider one deviceWidth, and a square one deviceWidth on both sides. A 600x900
     * image with deviceHeight 1500 becomes 1000x1500; a 900x600 image with deviceWidth 1080
     * becomes 1080x720.
     */
    public void setImageBackground(final Context context, final View viewGroup, final String imageUrl) {
        try {
            if (imageUrl != "") {
                Glide.with(context).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        try {
                            Bitmap bitmap = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();
                            int newHeight, newWidth;
                            if (bitmap.getHeight() > bitmap.getWidth()) {
                                newHeight = deviceHeight;
                                // Multiplying before dividing keeps precision in integer
                                // arithmetic.
                                newWidth = (newHeight * (bitmap.getWidth())) / bitmap.getHeight();
                            } else if (bitmap.getHeight() < bitmap.getWidth()) {
                                newWidth = deviceWidth;
                                newHeight = (newWidth * (bitmap.getHeight())) / bitmap.getWidth();
                            } else {
                                newWidth = deviceWidth;
                                newHeight = deviceWidth;
                            }
                            bitmap = StaticData.getBitmapScale(bitmap, newWidth, newHeight);
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            // setBackground exists from API 16; older versions use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                viewGroup.setBackground(drawable);
                            else
                                viewGroup.setBackgroundDrawable(drawable);
                        } catch (Exception e) {
                            // If the drawable isn't a bitmap drawable or scaling fails, the
                            // unscaled resource becomes the background.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                viewGroup.setBackground(resource);
                            else
                                viewGroup.setBackgroundDrawable(resource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the station's alarm list, from icon 2 and from the alarm button alike.
     */
    @Override
    public void setIcon2OnClick() {
        // For playlist links audioUrl holds the resolved stream once the endpoint has answered,
        // and the original link before that. The label strings and settings are passed on so the
        // alarm list can reopen this station with the same configuration.
        Intent i = new Intent(RadioPlayerActivity.this, RecordList.class);
        i.putExtra("songArray", audioUrl);
        i.putExtra("imageurl", imageUrl);
        i.putExtra("channalName", Information.RadioName);
        i.putExtra("appcustumName", "fff");
        i.putExtra("enableAutoPlay", enableAutoPlayCheck);
        i.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
        i.putExtra("songlinkindex", songlinkindex);
        i.putExtra("pageName", PageName);
        i.putExtra("appname", songAppName);
        i.putExtra("AUDIOTYPE", checkAudioType);
        i.putExtra("pageIndetify", pageIndetify);
        i.putExtra("pageIId", pageIId);
        i.putExtra("lagalarm", lagalarm);
        i.putExtra("lagsunday", lagsunday);
        i.putExtra("lagmonday", lagmonday);
        i.putExtra("lagtuesday", lagtuesday);
        i.putExtra("lagwed", lagwed);
        i.putExtra("lagthursday", lagthursday);
        i.putExtra("lagfriday", lagfriday);
        i.putExtra("lagsat", lagsat);
        i.putExtra("lagsonglist", lagsonglist);
        i.putExtra("lagsettime", lagsettime);
        i.putExtra("lagselectall", lagselectall);
        i.putExtra("lagrepate", lagrepate);
        startActivity(i);
    }

    /**
     * Receives the service once it is bound; all further service calls go through the static
     * audioSignal set here.
     */
    private final ServiceConnection radioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            // The binder is the service's own RadioBinder, so the service object is reached
            // directly; this works only within the same process.
            audioSignal = ((AudioSignal.RadioBinder) iservice).getService();
            // Status, metadata, optionally the artwork, and the play timer are refreshed as soon
            // as the service is available.
            updateStatus();
            updateMetadata();
            if (Information.EnableLastFm.equals("yes")) {
                updateAlbum();
            } else {
                System.out.println("LastFm is not enable");
            }

            updatePlayTimer();
            // Unless auto-play is "0", playback is restarted 3 seconds after connecting, stopping
            // it first if it is already playing. The notification is rebuilt 9 seconds after
            // connecting, the same way StartMusic does it.
            if (!enableAutoPlayCheck.equalsIgnoreCase("0")) {
                try {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (audioSignal.isPlaying()) {
                                    System.out.println("===== after 3 sec cgheck audio signal : ");
                                    audioSignal.stop();
                                }
                                audioSignal.play();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }, 3000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String names = RadioPlayerActivity.this.RadioInter(RadioPlayerActivity.this.artistNameForNoti, RadioPlayerActivity.this.artistTrackForNoti);
                            System.out.println("==== names : " + names);
                            String[] splitname = names.split("###");
                            RadioPlayerActivity.this.artistNameForNoti = splitname[0];
                            RadioPlayerActivity.this.artistTrackForNoti = splitname[1];
                            System.out.println("==== artistNameForNoti names : " + RadioPlayerActivity.this.artistNameForNoti);
                            System.out.println("==== artistTrackForNoti names : " + RadioPlayerActivity.this.artistTrackForNoti);
                            if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                                StaticData.removeNotification(RadioPlayerActivity.this);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (RadioPlayerActivity.this.artistNameForNoti.equalsIgnoreCase("")) {
                                RadioPlayerActivity.this.artistNameForNoti = Information.RadioName;
                            }
                            radioflag = 1;
                            StaticData.UpdateNotificationMusic(RadioPlayerActivity.this, RadioPlayerActivity.this.artistNameForNoti, RadioPlayerActivity.this.artistTrackForNoti);
                        }
                    }
                }, 9000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service's process goes away unexpectedly, not on unbindService.
            audioSignal = null;
        }
    };
}
