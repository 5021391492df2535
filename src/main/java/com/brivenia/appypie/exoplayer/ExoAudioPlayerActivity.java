/*
 * Plays audio through a static ExoPlayer and shows a searchable playlist built from the
 * "videoJsonData" extra. Every track change, whether from prev/next, a list tap or the end of a
 * track, computes a new index and URL and then relaunches this activity with ACTION_VIEW. The
 * static ExoAudiosourceIndex, currentSongIndex, isShuffle and player, plus HomeActivity.Audiolist
 * and SuffledAudiolist, carry state across those relaunches. initializePlayer runs from the
 * lifecycle callbacks and builds one media source per URI. Links ending in .pls or .m3u are first
 * resolved over HTTP by getWebResponse, which relaunches with the stream it finds. Player events
 * drive the spinner and the nav buttons, and onDestroy resets the shared statics and empties both
 * HomeActivity lists.
 */
package com.brivenia.appypie.exoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.brivenia.appypie.AppypieApplication;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.radioStream.data.Information;
import com.brivenia.appypie.radioStream.data.SongsManager;
import com.brivenia.appypie.radioStream.data.Utilities;
import com.brivenia.appypie.utils.ViewAdjustSizer;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Acts as its own ExoPlayer.EventListener: initializePlayer registers this instance with
 * addListener, so the state, error, track and discontinuity callbacks below run for the static
 * player.
 */
@SuppressLint("NewApi")
public class ExoAudioPlayerActivity extends AppCompactView implements ExoPlayer.EventListener {

    /**
     * Intent extra keys read by initializePlayer only when it builds a new player: a DRM scheme
     * UUID string, its license URL, a flat array of key-request name/value pairs, and a boolean
     * asking to prefer extension decoders.
     */
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";

    /**
     * Action for a single-URI launch: initializePlayer plays intent.getData() with the
     * EXTENSION_EXTRA string as its type hint. Every relaunch started from this class uses it
     * except manageShuffleClick.
     */
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String EXTENSION_EXTRA = "extension";

    /**
     * Action for a whole-list launch: initializePlayer plays every URL of HomeActivity.Audiolist
     * in order, with type hints from the EXTENSION_LIST_EXTRA array; manageShuffleClick starts
     * this kind of launch.
     */
    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";

    /**
     * One bandwidth meter shared by all instances; it feeds adaptive track selection and the
     * metered data source factories.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // Installed as the process-wide CookieHandler in onCreate; ACCEPT_ORIGINAL_SERVER keeps
        // only cookies whose domain matches the server that set them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The playing song's index in songsList. Static so it outlives the relaunches. It is set by
     * list taps, the relaunches and the first ready state, and read by shareAudio and the scroll
     * highlight.
     */
    private static int currentSongIndex = 0;
    /**
     * Static so shuffle mode survives the relaunches that change track; onDestroy resets it to
     * false. While true, prev/next and end-of-track read HomeActivity.SuffledAudiolist instead of
     * Audiolist.
     */
    public static boolean isShuffle = false;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    /**
     * Static position of the playing track in HomeActivity.Audiolist, or in SuffledAudiolist while
     * shuffling. The prev/next handlers and STATE_ENDED move it before relaunching, and the new
     * instance reads it back; onDestroy resets it to 0.
     */
    public static int ExoAudiosourceIndex = 0;
    private LinearLayout ll_videoData;
    private LinearLayout video_thumbs;
    private AudioSimpleExoPlayerView simpleExoPlayerView;

    /**
     * Static, so the player outlives any single instance; releasePlayer nulls it, and onResume
     * treats null as the signal to build a new one.
     */
    public static SimpleExoPlayer player;
    @SuppressWarnings("unused")
    private AudioManager AudioMgr;
    /**
     * Set by onPlayerError so the next initializePlayer prepares the source again on the existing
     * player; cleared right after that prepare call.
     */
    private boolean needRetrySource;

    public static TextView songDescLabel;
    public static TextView more_desc;

    /**
     * Carries playWhenReady across release and rebuild: releasePlayer copies the player's value
     * here and initializePlayer applies it to a new player. onNewIntent forces it to true.
     */
    private boolean shouldAutoPlay = false;
    String videoshareLayoutValue = "";
    boolean isVisible = false;
    String videoUrl = "";
    String videoenableAutoPlay = "";
    /**
     * Latches after the first STATE_READY so its index and label sync runs once per instance;
     * nothing in this class resets it, including onNewIntent.
     */
    boolean onStart = false;

    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private EventLogger eventLogger;

    private ListView lv = null;
    private String[] playerInfo;

    /**
     * One map per song from SongsManager.getPlayList, read by the keys songTitle and songPath.
     * Titles are expected to hold at least two lines: the first goes to songDescLabel, the second
     * to more_desc.
     */
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    private String PageName = "";
    private SongsManager songManager;
    private Utilities utils;
    String audioUrl = "";
    ProgressBar progressBar;
    /**
     * STREAM_MUSIC volume captured once in onCreate; unmute restores it. Example: launched at
     * volume 7, mute sets 0 and unmute sets 7 again even if the volume was changed meanwhile;
     * launched at 0, unmute sets 0.
     */
    private int old_volume_status = 0;
    private boolean flag_mute = false;
    @SuppressWarnings("unused")
    private boolean    isRepeat 	= false;

    ArrayAdapter adapter;

    private Button bt_mute;
    private Button bt_share;
    private Button bt_shuffle;
    private List<Integer> indexList = new ArrayList<Integer>();
    /**
     * Window index and millisecond offset to seek to when the source is next prepared;
     * C.INDEX_UNSET and C.TIME_UNSET mean start from the default position.
     */
    private long resumePosition;
    private int resumeWindow;
    LinearLayout ver;
    LinearLayout hor;
    LinearLayout bot;
    Button pre;
    Button next;
    EditText searchEditBox;

    /**
     * Clears the state shared through HomeActivity and the static fields: both alive flags go
     * false, shuffle and the index reset, and both audio lists are emptied, so a later launch
     * starts from whatever list is filled next.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeActivity.isAudioPlayerAlive=false;
        HomeActivity.ExoRadioPlayerActivityisExists=false;
        isShuffle=false;
        ExoAudiosourceIndex=0;
        HomeActivity.Audiolist.clear();
        HomeActivity.SuffledAudiolist.clear();
        finish();
    }

    /**
     * Reads PageName, so it must run after onCreate has copied the pageName extra.
     */
    private void configActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(PageName);
    }
    /**
     * Shows the normal icon when enabled and a grey-tinted copy of it when disabled.
     */
    public void setImageButtonEnabled(ImageButton item, int normalDrawableId, boolean enabled) {
        item.setEnabled(enabled);
        Drawable originalIcon = getResources().getDrawable(normalDrawableId);
        item.setImageDrawable(enabled ? originalIcon : convertDrawableToGrayScale(originalIcon));
    }
    /**
     * mutate() gives the drawable its own state, so the colour filter does not spread to other
     * drawables loaded from the same resource. SRC_IN paints every non-transparent pixel grey,
     * keeping the icon's shape and alpha.
     */
    public static Drawable convertDrawableToGrayScale(Drawable drawable) {
        if (drawable == null)
            return null;

        Drawable res = drawable.mutate();
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

    /**
     * Enables or disables prev and next together, swapping their backgrounds. Each track change
     * disables them and onPlayerStateChanged re-enables them on STATE_READY, so taps are ignored
     * while a change is in progress.
     */
    public void setbothEnabled(boolean s){
        if(s){
            pre.setEnabled(true);
            next.setEnabled(true);
            next.setBackgroundResource(R.drawable.img_btn_next_pressed);
            pre.setBackgroundResource(R.drawable.img_btn_previous_pressed);
        } else if(!s){
            next.setBackgroundResource(R.drawable.next);
            pre.setBackgroundResource(R.drawable.pre);
            pre.setEnabled(false);
            next.setEnabled(false);
        }
    }
    /**
     * Reads the playlist and autoplay extras, fills songsList, picks the URL to play, and wires
     * the prev, next, mute and shuffle buttons. The player itself is built later, by
     * initializePlayer from onStart or onResume.
     */
    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler for uncaught exceptions with an
        // ExceptionHandler bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        HomeActivity.isAudioPlayerAlive=true;
        HomeActivity.ExoRadioPlayerActivityisExists=true;

        if (getIntent().hasExtra("videoJsonData")) {
            // The playlist arrives as one string whose entries are separated by @@--@@;
            // fetchSongsData hands the parts to SongsManager.getPlayList.
            playerInfo = getIntent().getStringExtra("videoJsonData").split("@@--@@");
        }
        // Only the values 1 and 0 change the setting; any other value, or a missing extra, leaves
        // shouldAutoPlay false.
        if(getIntent().hasExtra("videoenableAutoPlay")){
            if(getIntent().getStringExtra("videoenableAutoPlay").equals("1")){
                videoenableAutoPlay="1";
                shouldAutoPlay = true;
            }else if(getIntent().getStringExtra("videoenableAutoPlay").equals("0")){
                videoenableAutoPlay="0";
                shouldAutoPlay=false;
            }
        }
        setLayoutView(R.layout.new_audio_player);

        more_desc = (TextView)findViewById(R.id.more_desc);
        songDescLabel = (TextView) findViewById(R.id.songDescLabel);

        // songsList has to be filled before the labels below read it.
        fetchSongsData();
        if(getIntent().hasExtra("videoURL")){
            videoUrl = getIntent().getStringExtra("videoURL");
            // The labels read the static index as the relaunching instance left it, and only then
            // is the index re-synced to the URL's place in Audiolist. indexOf gives -1 when the
            // URL is not in Audiolist, as for a stream resolved from a playlist link.
            songDescLabel.setText(songsList.get(ExoAudiosourceIndex).get("songTitle").split("\n")[0]);
            more_desc.setText(songsList.get(ExoAudiosourceIndex).get("songTitle").split("\n")[1]);
            ExoAudiosourceIndex=HomeActivity.Audiolist.indexOf(videoUrl);
        }else{
            // Without a URL extra the track is taken from Audiolist at the static index, so
            // Audiolist must already hold an entry there.
            videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
            System.out.println("" + videoUrl);
        }

        PageName = getIntent().getStringExtra("pageName");


        configActionBar();
        clearResumePosition();
        // Metered factory, used by HLS and extractor sources and for DASH and SmoothStreaming
        // chunks.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // Installs the shared cookie manager only when a different handler is the current default.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        ll_videoData = (LinearLayout) findViewById(R.id.ll_videoData);
        video_thumbs = (LinearLayout) findViewById(R.id.video_thumbs);
        ver=(LinearLayout) findViewById(R.id.ver);
        hor=(LinearLayout) findViewById(R.id.hor);
        bot=(LinearLayout) findViewById(R.id.bot);
        pre=(Button) findViewById(R.id.prev);
        next=(Button) findViewById(R.id.nexti);
        // Both track buttons start disabled; onPlayerStateChanged enables them once the player is
        // ready.
        setbothEnabled(false);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one track and relaunches this activity on it. In order mode index 0
                // is not decremented, so the first track replays. In shuffle mode an index inside
                // (0, size) moves back by one; 0 or an index past the end is replaced by a random
                // one from 0 to size inclusive.
                setbothEnabled(false);
                more_desc.setText("");
                songDescLabel.setText("");
                if(isShuffle){
                    if(ExoAudiosourceIndex<HomeActivity.SuffledAudiolist.size() && ExoAudiosourceIndex>0){
                        ExoAudiosourceIndex--;
                    }else{
                        Random rand = new Random();
                        // nextInt(size + 1) can return size itself, and the guarded read below
                        // maps that to the last entry. Example: with 4 shuffled tracks n may be 4,
                        // which reads index 3.
                        int n = rand.nextInt(HomeActivity.SuffledAudiolist.size() - 0 + 1) + 0;
                        ExoAudiosourceIndex=n;
                    }
                    // Guarded read: an index between 1 and size - 1 reads itself, an index at or
                    // past the end reads the entry before it, and 0 reads entry 0. Right after
                    // shuffle-on, SuffledAudiolist is a copy of Audiolist, so the two have the
                    // same length and either size works as the bound.
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.Audiolist.size())
                    {
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }
                } else if(!isShuffle){
                    // Example with 3 tracks: index 2 becomes 1 and reads entry 1; index 0 stays 0
                    // and reads entry 0.
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex <= HomeActivity.Audiolist.size())
                        ExoAudiosourceIndex--;
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.Audiolist.size())
                    {
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }
                }

                Intent intent1 = new Intent(ExoAudioPlayerActivity.this, ExoAudioPlayerActivity.class);

                String jsonString = getIntent()
                        .getStringExtra("videoJsonData");
                intent1.putExtra("videoJsonData", jsonString);
                intent1.putExtra("videoIndexData", "0");
                intent1.putExtra("videopageTitle", getIntent().getStringExtra("videopageTitle"));
                intent1.putExtra("videoopenInNativeBrowser", "true");
                intent1.putExtra("videoenableShare", "true");
                intent1.putExtra("videoenableCastscreen", "false");
                intent1.putExtra("videoenableAutoPlay",getIntent().getStringExtra("videoenableAutoPlay"));
                intent1.putExtra("videoshareLayoutValue", "1");

                // The extension keeps its leading dot, since the substring starts at the last '.',
                // e.g. .mp3. A URL without any dot makes substring(-1) throw.
                intent1.putExtra(EXTENSION_EXTRA, videoUrl.substring(videoUrl.lastIndexOf(".")));

                intent1.putExtra(PREFER_EXTENSION_DECODERS, false);
                // The new instance reads videoURL in initializePlayer, so this is the track that
                // plays. videoJsonData and videoenableAutoPlay are passed on unchanged so the
                // playlist and autoplay setting carry over.
                intent1.putExtra("videoURL", videoUrl);
                intent1.setAction(ACTION_VIEW);
                intent1.setData(Uri.parse(videoUrl));
                startActivity(intent1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the previous-track handler, stepping forward. In shuffle mode index 0
                // is not advanced but replaced by a random index, because the step only applies to
                // an index above 0.
                more_desc.setText("");
                songDescLabel.setText("");
                setbothEnabled(false);
                if(isShuffle){
                    if(ExoAudiosourceIndex<HomeActivity.SuffledAudiolist.size() && ExoAudiosourceIndex>0){
                        ExoAudiosourceIndex++;
                    }else{
                        Random rand = new Random();
                        int n = rand.nextInt(HomeActivity.SuffledAudiolist.size() - 0 + 1) + 0;
                        ExoAudiosourceIndex=n;
                    }
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.Audiolist.size())
                    {
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }
                } else  if(!isShuffle){
                    // Example with 3 tracks: index 2 becomes 3, which is past the end, so the
                    // guard below reads entry 2 and the last track plays again.
                    if(ExoAudiosourceIndex < HomeActivity.Audiolist.size())
                        ExoAudiosourceIndex++;
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.Audiolist.size())
                    {
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }
                }

                Intent intent1 = new Intent(ExoAudioPlayerActivity.this, ExoAudioPlayerActivity.class);

                String jsonString = getIntent()
                        .getStringExtra("videoJsonData");
                intent1.putExtra("videoJsonData", jsonString);
                intent1.putExtra("videoIndexData", "0");
                intent1.putExtra("videopageTitle", getIntent().getStringExtra("videopageTitle"));
                intent1.putExtra("videoopenInNativeBrowser", "true");
                intent1.putExtra("videoenableShare", "true");
                intent1.putExtra("videoenableCastscreen", "false");
                intent1.putExtra("videoenableAutoPlay",getIntent().getStringExtra("videoenableAutoPlay"));
                intent1.putExtra("videoshareLayoutValue", "1");

                intent1.putExtra(EXTENSION_EXTRA, videoUrl.substring(videoUrl.lastIndexOf(".")));

                intent1.putExtra(PREFER_EXTENSION_DECODERS, false);
                intent1.putExtra("videoURL", videoUrl);
                intent1.setAction(ACTION_VIEW);
                intent1.setData(Uri.parse(videoUrl));
                startActivity(intent1);
            }
        });
        simpleExoPlayerView = (AudioSimpleExoPlayerView) findViewById(R.id.player_view);
        // The list view and its search box are set up only when the playlist has at least one
        // song.
        if(songsList.size()>=1)
            setAudioListAdaptor();

        simpleExoPlayerView.requestFocus();



        videoshareLayoutValue = getIntent().getStringExtra("videoshareLayoutValue");


        AudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bt_mute = (Button) findViewById(R.id.bt_mute);
        bt_share = (Button) findViewById(R.id.bt_share);
        bt_shuffle= (Button) findViewById(R.id.bt_shuffle);

        // Gives the mute, share and shuffle buttons the same computed size.
        LinearLayout.LayoutParams sizeParams = ViewAdjustSizer.getLayoutForMuteShareOnAudioPlayerActivity(this);
        bt_mute.setLayoutParams(sizeParams);
        bt_share.setLayoutParams(sizeParams);
        bt_shuffle.setLayoutParams(sizeParams);

        int curVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

        old_volume_status = curVolume;
        // A volume of 0 at launch starts in the muted state, so the first tap unmutes to the
        // captured level, which is then also 0.
        if (curVolume == 0){
            bt_mute.setBackgroundResource(R.drawable.radio_mute);
            flag_mute = true;
        }

        bt_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between volume 0 and old_volume_status; passing 0 as the flags to
                // setStreamVolume shows no system volume UI.
                if (!flag_mute) {
                    bt_mute.setBackgroundResource(R.drawable.radio_mute);
                    flag_mute = true;
                    AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    bt_mute.setBackgroundResource(R.drawable.radio_unmute);
                    flag_mute = false;
                    AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume_status, 0);
                }

            }
        });
        // Turning shuffle on deals a shuffled copy of Audiolist into SuffledAudiolist, which the
        // next track change reads.
        bt_shuffle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(!isShuffle){

                    bt_shuffle.setBackgroundResource(R.drawable.shuffleon);
                    indexList.add(currentSongIndex);
                    // Clearing first keeps SuffledAudiolist an exact permutation of Audiolist,
                    // with nothing left over from an earlier shuffle.
                    HomeActivity.SuffledAudiolist.clear();
                    HomeActivity.SuffledAudiolist.addAll(HomeActivity.Audiolist);
                    Collections.shuffle(HomeActivity.SuffledAudiolist);
                    isShuffle = true;

                } else {
                    // Turning shuffle off leaves SuffledAudiolist as it is; from then on the track
                    // handlers read only Audiolist.
                    bt_shuffle.setBackgroundResource(R.drawable.shuffleoff);
                    indexList.clear();
                    isShuffle = false;

                }

            }
        });
    }

    /**
     * Takes a View so it can be bound as a layout onClick handler. The title is the playing
     * song's, currentSongIndex.
     */
    public void shareAudio(View v){
        String appname = getResources().getString(R.string.app_name);

        String messageToBeShare = "Listening To "+songsList.get(currentSongIndex).get("songTitle")+" on "+appname+" App";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageToBeShare);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    /**
     * Returns the row view for an adapter position: the on-screen child when the position falls in
     * the visible range, otherwise a view freshly built by the adapter that is not part of the
     * list.
     */
    public View getViewByPosition(int pos, ListView listView)
    {
        int firstListItemPosition = 0;
        int lastListItemPosition = 0;
        int childIndex = 0;

        try {
            firstListItemPosition = listView.getFirstVisiblePosition();

            // At the top of the list the upper bound is one past the last child, so that position
            // maps to a getChildAt call that returns null. Example: first 0 with 5 children gives
            // last 5, and pos 5 yields null; first 3 with 5 children gives last 7.
            if (firstListItemPosition <= 0)
            {
                lastListItemPosition = firstListItemPosition + listView.getChildCount();
            }
            else
            {
                lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
            }

            View vItem = null;
            if (pos >= firstListItemPosition && pos <= lastListItemPosition )
            {
                childIndex = pos - firstListItemPosition;
                vItem = listView.getChildAt(childIndex);
            }
            else
            {
                // getView with a null convertView inflates a new row, so changing its background
                // does not touch the rows on screen. A negative or too-large pos makes the adapter
                // throw, which the catch below absorbs.
                vItem = listView.getAdapter().getView(pos, null, listView);
            }
            return vItem;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the adapter throws, childIndex is still 0, so the first visible child is returned.
        return listView.getChildAt(childIndex);

    }
    /**
     * Rebuilds songsList from playerInfo, which only onCreate parses. onNewIntent calls this again
     * without re-parsing, so the list from the first launch is reused.
     */
    private void fetchSongsData() {
        songManager = new SongsManager();
        utils = new Utilities();

        songsList = songManager.getPlayList(playerInfo);

        System.out.println("songs list>>>" + songsList.size());

        String type = "";
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the titles in a filterable list, highlights row 0 after half a second, relaunches on a
     * tap, and keeps the playing row highlighted while scrolling.
     */
    @SuppressLint("NewApi")
    private void setAudioListAdaptor(){

        try {

            // Titles in songsList order, so an index into this list is also an index into
            // songsList; the tap handler depends on that.
            ArrayList<String> songsListData = new ArrayList<String>();
            songsListData.clear();
            System.out.println("songs list>>>"+songsList.size());
            for (int i = 0; i < songsList.size(); i++) {
                songsListData.add(songsList.get(i).get("songTitle"));
            }

            lv = (ListView) findViewById(R.id.listView);
            lv.setVisibility(View.VISIBLE);
            adapter = new ArrayAdapter<String>(this,
                    R.layout.audio_playlist_item,
                    R.id.songTitle, songsListData);
            lv.setAdapter(adapter);
            searchEditBox = (EditText) findViewById(R.id.title_list);
            searchEditBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {


                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Filters the adapter's items on every edit. Once filtered, adapter positions
                    // no longer match songsList, which is why the tap handler maps them back.
                    ExoAudioPlayerActivity.this.adapter.getFilter().filter(arg0.toString());
                }
            });

            final Handler handler = new Handler();
            // getViewByPosition reads the list's on-screen children, which exist only after
            // layout, and this task runs 500 ms later. Setting lastView here is also what lets
            // SynchronizeList act, since it does nothing while lastView is null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastView= getViewByPosition(0, lv);
                    if(lastView!=null){
                        lastView.setBackgroundResource(R.color.gray);
                        lastView.setSelected(true);
                    }
                    lv.smoothScrollToPosition(0);
                    lv.setSelection(0);
                }
            }, 500);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {


                    // A row of a filtered list is matched back to its place in songsList. Both indexes
                    // move to the tapped row before the relaunch, so the new instance starts from it.
                    position = songsListData.indexOf(adapter.getItem(position));
                    setbothEnabled(false);
                    currentSongIndex = position;
                    ExoAudiosourceIndex=position;
                    String jsonString = getIntent().getStringExtra("videoJsonData");
                    Intent intent = new Intent(ExoAudioPlayerActivity.this, ExoAudioPlayerActivity.class);
                    intent.putExtra("videoJsonData", jsonString);
                    intent.putExtra("videoIndexData", "0");
                    // The tapped song's title is sent as videopageTitle, whereas the other
                    // relaunches pass the current title on unchanged.
                    intent.putExtra("videopageTitle", songsList.get(position).get("songTitle"));
                    intent.putExtra("videoopenInNativeBrowser", "true");
                    intent.putExtra("videoenableShare", "true");
                    intent.putExtra("videoenableCastscreen", "false");
                    intent.putExtra("videoenableAutoPlay",getIntent().getStringExtra("videoenableAutoPlay"));
                    intent.putExtra("videoshareLayoutValue", "1");

                    try {
                        // HomeActivity.audioposition is set to 0 on every tap, while the position
                        // extra carries the tapped index.
                        HomeActivity.audioposition = Integer.parseInt("0".toString());
                        intent.putExtra("position", "" + ExoAudiosourceIndex);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        intent.putExtra("position", "0");
                    }


                    // The extension is cut from songPath at its last dot, as in the other
                    // relaunches.
                    intent.putExtra(EXTENSION_EXTRA, songsList.get(position).get("songPath").substring(songsList.get(position).get("songPath").lastIndexOf(".")));
                    intent.putExtra(PREFER_EXTENSION_DECODERS, false);
                    intent.putExtra("videoURL", songsList.get(position).get("songPath"));
                    intent.setData(Uri.parse(songsList.get(position).get("songPath")));
                    intent.setAction(ACTION_VIEW);
                    startActivity(intent);
                }
            });

            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView aView,
                                                 int scrollState) {

                }

                // Keeps the current song highlighted and resets the other visible rows.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {


                    View old=getViewByPosition(currentSongIndex, lv);
                    if(old!=null){
                        old.setBackgroundResource(R.color.gray);
                        old.setSelected(true);
                    }
                    // Rows already marked selected are skipped, so the current song keeps its grey
                    // while every other visible row is painted black.
                    for(int i=firstVisibleItem;i<firstVisibleItem+visibleItemCount;i++){
                        View indexView=getViewByPosition(i, lv);
                        if(indexView!=null && !indexView.isSelected()){
                            indexView.setBackgroundResource(R.color.black);
                            indexView.setSelected(false);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a relaunch delivered to this instance: the old player is released and its resume
     * point cleared, so the new URL starts from its beginning with autoplay on. No player is built
     * here; onResume, which the platform calls after onNewIntent, finds player null and builds it
     * from the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        shouldAutoPlay = true;
        clearResumePosition();
        setIntent(intent);
        fetchSongsData();
        if(getIntent().hasExtra("videoURL")){

            // The playing song is its URL's place in Audiolist, the order of songsList (in shuffle
            // mode ExoAudiosourceIndex counts in SuffledAudiolist). A stream resolved from a
            // playlist link is not in Audiolist and keeps ExoAudiosourceIndex; an index equal to
            // the list size falls back to the last song.
            int playing = HomeActivity.Audiolist.indexOf(getIntent().getStringExtra("videoURL"));
            currentSongIndex = playing >= 0 ? playing : Math.min(ExoAudiosourceIndex, songsList.size() - 1);
            songDescLabel.setText(songsList.get(currentSongIndex).get("songTitle").split("\n")[0]);
            more_desc.setText(songsList.get(currentSongIndex).get("songTitle").split("\n")[1]);
        }else{
            System.out.println("hi");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above the player lives from onStart to onStop, since an app in
        // multi-window mode can stay visible while paused; below that it lives from onResume to
        // onPause.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check also covers API 24+ cases where no player exists at resume, such as after
        // onNewIntent has released it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Reached after Util.maybeRequestReadExternalStoragePermission in initializePlayer asked
        // for storage access. A grant retries initialization; a denial shows a toast and closes
        // the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.permission_denied_page);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key shows the controller. The activity handles the event first, and only keys it
        // leaves unhandled go to the player view's media-key handling.
        simpleExoPlayerView.showController();
        return super.dispatchKeyEvent(event)
                || simpleExoPlayerView.dispatchMediaKeyEvent(event);
    }

    /**
     * Order matters: playWhenReady and the position must be read before release(). After that the
     * player is dropped, together with its track selector, helper and logger.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
        }
    }

    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // Non-seekable windows, such as live streams, store TIME_UNSET so playback restarts at the
        // default position; for seekable ones a negative position is clamped to 0.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Passing the shared meter makes reads through the factory update the bandwidth estimate; null
     * gives an unmetered factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((AppypieApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    // ExoPlayer.EventListener implementation

    @Override
    public void onLoadingChanged(boolean isLoading) {
        System.out.println("isLoading: " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Drives the UI from playback state: buffering shows the spinner, ready hides it and
        // enables prev/next, and ended advances to the next track by relaunching, as the next
        // button does.
        if(playbackState == ExoPlayer.STATE_BUFFERING){
            progressBar.setVisibility(View.VISIBLE);

        }
        if(playbackState == ExoPlayer.STATE_READY){
            progressBar.setVisibility(View.GONE);
            setbothEnabled(true);

        }


        updateButtonVisibilities();
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                System.out.println("STATE_IDLE");
                break;
            case ExoPlayer.STATE_BUFFERING:

                System.out.println("STATE_BUFFERING");

                break;
            case ExoPlayer.STATE_READY:
                if(!onStart){
                    setbothEnabled(true);
                    System.out.println("STATE_READY");
                    // Syncs the static index to the song playing (the window of a whole-list source,
                    // else the URL's place in Audiolist), then refreshes the labels from songsList.
                    int playing = ACTION_VIEW_LIST.equals(getIntent().getAction())
                            ? player.getCurrentWindowIndex() : HomeActivity.Audiolist.indexOf(videoUrl);
                    if (playing >= 0) ExoAudiosourceIndex = playing;
                // songsList is read at the same index as Audiolist, so the two must share order
                // and length.
                if(HomeActivity.Audiolist.size()>0){
                    currentSongIndex = ExoAudiosourceIndex;
                    videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    songDescLabel.setText(songsList.get(ExoAudiosourceIndex).get("songTitle").split("\n")[0]);
                    more_desc.setText(songsList.get(ExoAudiosourceIndex).get("songTitle").split("\n")[1]);
                }

                onStart=true;
            }
                break;
            // Auto-advance. Shuffle mode steps forward from any index below the end, including 0,
            // and picks a random index only at or past the end. Order mode first recomputes the
            // index from videoUrl. Example with 3 tracks ending on entry 2: 2 becomes 3, the guard
            // reads entry 2, and the last track plays again. A URL not in Audiolist gives -1,
            // which steps to 0 and plays the first track.
            case ExoPlayer.STATE_ENDED:

                System.out.println("STATE_ENDED");
                more_desc.setText("");
                songDescLabel.setText("");
                if(isShuffle){
                    if(ExoAudiosourceIndex<HomeActivity.SuffledAudiolist.size()){
                        ExoAudiosourceIndex++;
                    }else{
                        Random rand = new Random();
                        int n = rand.nextInt(HomeActivity.SuffledAudiolist.size() - 0 + 1) + 0;
                        ExoAudiosourceIndex=n;
                    }
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.SuffledAudiolist.size())
                    {
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.SuffledAudiolist.get(ExoAudiosourceIndex);
                    }
                } else {
                    ExoAudiosourceIndex=HomeActivity.Audiolist.indexOf(videoUrl);
                    if(ExoAudiosourceIndex < HomeActivity.Audiolist.size())
                        ExoAudiosourceIndex++;
                    if(ExoAudiosourceIndex>0 && ExoAudiosourceIndex<HomeActivity.Audiolist.size())
                    {
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }else if(ExoAudiosourceIndex>0){
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex-1);
                    }else{
                        videoUrl = HomeActivity.Audiolist.get(ExoAudiosourceIndex);
                    }
                }

                // Relaunched with the same extras as the prev/next handlers.
                Intent intent1 = new Intent(ExoAudioPlayerActivity.this, ExoAudioPlayerActivity.class);

                String jsonString = getIntent()
                        .getStringExtra("videoJsonData");
                intent1.putExtra("videoJsonData", jsonString);
                intent1.putExtra("videoIndexData", "0");
                intent1.putExtra("videopageTitle", getIntent().getStringExtra("videopageTitle"));
                intent1.putExtra("videoopenInNativeBrowser", "true");
                intent1.putExtra("videoenableShare", "true");
                intent1.putExtra("videoenableCastscreen", "false");
                intent1.putExtra("videoenableAutoPlay",getIntent().getStringExtra("videoenableAutoPlay"));
                intent1.putExtra("videoshareLayoutValue", "1");

                intent1.putExtra(EXTENSION_EXTRA, videoUrl.substring(videoUrl.lastIndexOf(".")));

                intent1.putExtra(PREFER_EXTENSION_DECODERS, false);
                intent1.putExtra("videoURL", videoUrl);
                intent1.setAction(ACTION_VIEW);
                intent1.setData(Uri.parse(videoUrl));
                startActivity(intent1);


                break;
        }
    }
    /**
     * The row currently painted as selected; null until the delayed task in setAudioListAdaptor
     * sets it.
     */
    View lastView = null;
    /**
     * Moves the highlight to songIndex: scrolls there, then after 500 ms repaints the old row
     * black and the new one grey. Does nothing while lastView is null or there is no list.
     */
    public void SynchronizeList(final int songIndex) {
        try {
            if (lastView != null && lv != null) {
                lv.smoothScrollToPosition(songIndex);
                lv.setSelection(songIndex);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        lastView.setBackgroundResource(R.color.black);
                        lastView.setSelected(false);

                        try {
                            // If getViewByPosition returns null, setBackgroundResource throws and
                            // the catch leaves lastView null, so later calls do nothing.
                            lastView =getViewByPosition(songIndex, lv);
                            lastView.setBackgroundResource(R.color.gray);
                            lastView.setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 500);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of metaDataOfSong, written on the background thread and read in onPostExecute.
     */
    String songArtistFromMetaDara="";
    String songTitleFromMeta="";
    /**
     * Reads the title and artist tags of an mp3 URL off the main thread. It then shows them in the
     * labels, enables prev/next, and moves the list highlight to the URL's place in Audiolist.
     */
    private void metaDataOfSong(final String songurl){
        new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... arg0) {
                songArtistFromMetaDara = "";
                songTitleFromMeta = "";
                if(songurl!=null){
                    // Only URLs containing .mp3 are probed; for any other both fields stay empty,
                    // so onPostExecute clears the labels.
                    if (songurl.contains(".mp3")) {
                        MediaMetadataRetriever meta = new MediaMetadataRetriever();
                        try {
                            // The header-map overload is used from API 14 on. A failure to open or
                            // read the source is only printed, leaving both fields empty.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                                meta.setDataSource(songurl, new HashMap<String, String>());
                            }else{
                                meta.setDataSource(songurl);}
                            songTitleFromMeta = meta
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            songArtistFromMetaDara = meta
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }else{
                        System.out.println("song not mp3");
                    }
                }
                return null;
            }
            protected void onPostExecute(Void g) {
                super.onPostExecute(g);
                // extractMetadata returns null for a missing tag, so that label keeps its current
                // text.
                if(songTitleFromMeta!=null){
                    songDescLabel.setText(songTitleFromMeta);
                }
                if(songArtistFromMetaDara!=null){
                    more_desc.setText(songArtistFromMetaDara);
                }
                setbothEnabled(true);
                // indexOf gives -1 for a URL outside Audiolist; getViewByPosition then has the
                // adapter throw and falls back to the first visible child.
                SynchronizeList(HomeActivity.Audiolist.indexOf(songurl));

            }
        }.execute();
    }

    @Override
    public void onPositionDiscontinuity() {
        if (needRetrySource) {
            // This will only occur if the user has performed a seek whilst in the error state. Update the
            // resume position so that if the user then retries, playback will resume from the position to
            // which they seeked.
            updateResumePosition();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing.
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        // Only renderer errors from decoder initialization get a message: a failed decoder query,
        // no secure decoder or no decoder at all for the MIME type, or a named decoder that failed
        // to start. Every error then marks the source for retry.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString =
                                getString(
                                        R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString =
                            getString(
                                    R.string.error_instantiating_decoder,
                                    decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        needRetrySource = true;
        // A live stream that fell behind its window is restarted: the resume point is cleared, and
        // initializePlayer re-prepares on the existing player from the default position because
        // needRetrySource is set. Other errors keep the position, so a later initializePlayer
        // resumes there.
        if (isBehindLiveWindow(e)) {
            clearResumePosition();
            initializePlayer();
        } else {
            updateResumePosition();
            updateButtonVisibilities();
        }
    }

    /**
     * Walks the renderers of the current track mapping. For each one with at least one track group
     * it creates a Button labelled audio, video or text and tagged with the renderer index;
     * renderers of other types are skipped.
     */
    private void updateButtonVisibilities() {
        // The player and trackSelector are set and cleared together, so a non-null player also
        // means trackSelector is non-null below.
        if (player == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            for (int i = 0; i < mappedTrackInfo.length; i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    Button button = new Button(this);
                    int label;
                    switch (player.getRendererType(i)) {
                        case C.TRACK_TYPE_AUDIO:
                            label = R.string.audio;
                            break;
                        case C.TRACK_TYPE_VIDEO:
                            label = R.string.video;
                            break;
                        case C.TRACK_TYPE_TEXT:
                            label = R.string.text;
                            break;
                        default:
                            continue;
                    }
                    button.setText(label);
                    button.setTag(i);
                }
            }
        }
    }



    /**
     * Shared between getWebResponse and its AsyncTask: baseUrl is the resolver URL, and
     * responseData holds the raw reply and then its first line.
     */
    String responseData = "";
    String baseUrl = "";

    // Resolves a .pls/.m3u playlist to its first stream URL and restarts the player with it.
    private void getWebResponse(final String path, final String fileType) {
        // path, the full playlist URL, goes into the username query parameter of the resolver
        // under HomeActivity.baseUrl. For any other fileType, baseUrl keeps its previous value.
        if (fileType.equals(".pls")) {
            baseUrl = HomeActivity.baseUrl + "/mobile_api/pls.php?username="
                    + path;
        } else if (fileType.equals(".m3u")) {
            baseUrl = HomeActivity.baseUrl + "/mobile_api/m3u.php?username=" + path;
        }
        try {
            new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Connect timeout of 3000 ms for the POST.
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            3000);
                    DefaultHttpClient httpclient = new DefaultHttpClient(
                            httpParameters);
                    HttpPost httppost = new HttpPost(baseUrl);
                    try {
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity getresponse = response.getEntity();
                        responseData = EntityUtils.toString(getresponse);

                    } catch (IOException e) {
                        e.printStackTrace();
                        responseData = "";
                    }
                    httpclient.getConnectionManager().shutdown();
                    // On an IOException, responseData is empty and no stream is launched.
                    return responseData;

                }

                protected void onPostExecute(String avoid) {
                    super.onPostExecute(avoid);
                    try {
                        System.out.println("===== avoid in post execute : "
                                + avoid);
                        // Only the first line of the trimmed reply is used. Example: a reply
                        // holding two stream URLs on separate lines keeps only the first one.
                        responseData = responseData.trim();
                        if (responseData.length() > 0) {
                            responseData = responseData + "\n";
                            String[] splitData = responseData.split("\n");
                            responseData = splitData[0];
                            if (responseData.contains("http://")
                                    && !responseData.contains("https://")) {
                            }
                            audioUrl = responseData;
                            // A URL containing this fixed host prefix gets a trailing slash before
                            // it is played.
                            if (audioUrl
                                    .contains("http://203.0.113.10:1025")) {
                                audioUrl = audioUrl + "/";
                            }
                            try {
                                // The resolved stream is also stored in the static
                                // Information.StreamURL, and the relaunch plays it through
                                // videoURL and the intent data. It no longer ends in .pls or .m3u,
                                // so initializePlayer plays it instead of resolving it again.
                                Information.StreamURL = audioUrl;
                                Intent intent = new Intent(
                                        ExoAudioPlayerActivity.this,
                                        ExoAudioPlayerActivity.class);

                                String jsonString = getIntent()
                                        .getStringExtra("videoJsonData");
                                intent.putExtra("videoJsonData", jsonString);
                                intent.putExtra("videoIndexData", "0");
                                intent.putExtra("videopageTitle", getIntent().getStringExtra("videopageTitle"));
                                intent.putExtra("videoopenInNativeBrowser", "true");
                                intent.putExtra("videoenableShare", "true");
                                intent.putExtra("videoenableCastscreen", "false");
                                intent.putExtra("videoenableAutoPlay",getIntent().getStringExtra("videoenableAutoPlay"));
                                intent.putExtra("videoshareLayoutValue", "1");


                                String AudioURL = "";
                                // The type hint comes from the playlist data, not from the stream.
                                // Field 1 is taken from the first @@--@@ entry after entry 0 whose
                                // ##### split has at least two fields, and its extension is cut
                                // below. If no entry qualifies, AudioURL stays empty,
                                // substring(-1) throws, and the catch ends without relaunching.
                                for (int i = 1; i < jsonString.split("@@--@@").length; i++) {
                                    String[] str = jsonString.split("@@--@@")[i]
                                            .split("#####");
                                    if (str.length >= 2) {
                                        AudioURL = str[1];
                                        break;
                                    }
                                }

                                intent.putExtra(EXTENSION_EXTRA,
                                        AudioURL.substring(AudioURL
                                                .lastIndexOf(".")));
                                intent.putExtra(PREFER_EXTENSION_DECODERS, false);
                                String tempVideoURL = Information.StreamURL;
                                intent.putExtra("videoURL", tempVideoURL);

                                intent.setAction(ACTION_VIEW);
                                intent.setData(Uri.parse(tempVideoURL));
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a URI with its extension so shuffling keeps each track's type hint with it.
     */
    class ShuffleClass {
        Uri uri;
        String extension;

        public ShuffleClass(Uri uris, String extensions) {
            uri = uris;
            extension = extensions;
        }

    }

    /**
     * Only source errors qualify; the cause chain is walked so that a BehindLiveWindowException
     * wrapped at any depth is found.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Shows a toast on each track change when the mapping reports video or audio tracks that no
     * renderer supports.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        updateButtonVisibilities();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                showToast(R.string.error_unsupported_video);
            }
            if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                showToast(R.string.error_unsupported_audio);
            }
        }
    }

    // Internal methods
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the source type from the override extension or, when that is empty or null, from the
     * URI. The extensions passed in this class keep their dot, so .m3u8 is tested as ..m3u8;
     * inferContentType goes by the ending, so this still gives TYPE_HLS, and .mp3 gives
     * TYPE_OTHER.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming fetch their manifest through an unmetered factory and
                // their chunks through the metered mediaDataSourceFactory.
                mediaSource=new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
                break;
            case C.TYPE_HLS:
                mediaSource=new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
                break;
            case C.TYPE_OTHER:
                mediaSource= new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, eventLogger);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return  mediaSource;
    }
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((AppypieApplication) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }
    /**
     * Returns null below API 18, where framework DRM is unavailable, so playback proceeds without
     * DRM. Key request properties arrive as a flat name, value list and a trailing unpaired name
     * is ignored. Example: a, 1, b sets only a=1.
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid,
                                                                           String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                buildHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback,
                null, mainHandler, eventLogger);
    }
    /**
     * Static extension hints for the last prepared source, one per URI. manageShuffleClick reads
     * them by Audiolist index, so the array must cover every track.
     */
    public static String[] Gextensions;
    /**
     * Builds the player if none exists, then prepares it when it is new or a retry is pending.
     * Playlist links are handed to getWebResponse instead, and no player is made for them.
     */
    private void initializePlayer() {
        if(getIntent().hasExtra("videoURL"))
            videoUrl = getIntent().getStringExtra("videoURL");

        System.out.println("file extension : "+videoUrl.substring(videoUrl.lastIndexOf(".")));

        // The extension is everything from the last dot, so a URL ending in .m3u or .pls is
        // treated as a playlist link; a URL without a dot makes substring(-1) throw.
        if (videoUrl.substring(videoUrl.lastIndexOf(".")).equals(".m3u") || videoUrl.substring(videoUrl.lastIndexOf(".")).equals(".pls")) {
            HomeActivity.isM3uPls = true;
        }



        if (((HomeActivity.isM3uPls))) {
            // The flag is consumed here, so the relaunch with the resolved stream takes the player
            // path.
            HomeActivity.isM3uPls = false;
            getWebResponse(videoUrl,videoUrl.substring(videoUrl.lastIndexOf(".")));
        } else{

            Intent intent = getIntent();
            // An existing player keeps its state; it is re-prepared only when onPlayerError has
            // asked for a retry.
            boolean needNewPlayer = player == null;
            if (needNewPlayer) {
                boolean preferExtensionDecoders =
                        intent.getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
                // A DRM manager is built only when the intent names a scheme UUID. A DRM failure
                // shows a toast and returns before any player is created.
                UUID drmSchemeUuid = intent.hasExtra(DRM_SCHEME_UUID_EXTRA)
                        ? UUID.fromString(intent.getStringExtra(DRM_SCHEME_UUID_EXTRA)) : null;
                DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
                if (drmSchemeUuid != null) {
                    String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL);
                    String[] keyRequestPropertiesArray =
                            intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES);
                    try {
                        drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
                    } catch (UnsupportedDrmException e) {
                        int errorStringId = Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? R.string.error_drm_not_supported
                                : (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
                        showToast(errorStringId);
                        return;
                    }
                }
                // Extension renderer mode: 0 = off, 1 = on, 2 = prefer extensions
                int extensionRendererMode =
                        ((AppypieApplication) getApplication()).useExtensionRenderers()
                                ? (preferExtensionDecoders ? 2 : 1)
                                : 0;

                TrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
                trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                trackSelectionHelper = new TrackSelectionHelper(trackSelector, videoTrackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl(),
                        drmSessionManager, extensionRendererMode);
                // This activity and the event logger both listen to the same player; the logger
                // also receives the audio, video and metadata callbacks.
                player.addListener(this);

                eventLogger = new EventLogger(trackSelector);
                player.addListener(eventLogger);
                player.setAudioDebugListener(eventLogger);
                player.setVideoDebugListener(eventLogger);
                player.setMetadataOutput(eventLogger);

                simpleExoPlayerView.setPlayer(player);
                simpleExoPlayerView.setDefaultArtwork(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.default_image_bg));
                player.setPlayWhenReady(shouldAutoPlay);
            }

            if (needNewPlayer || needRetrySource) {
                String action = intent.getAction();
                Uri[] uris;
                // ACTION_VIEW plays one URI with one extension. ACTION_VIEW_LIST plays all of
                // Audiolist, with a null-filled extension array when none is supplied, so each
                // type is then inferred from its URI.
                if (ACTION_VIEW.equals(action)) {
                    uris = new Uri[]{intent.getData()};
                    Gextensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};

                } else if (ACTION_VIEW_LIST.equals(action)) {
                    uris=new Uri[HomeActivity.Audiolist.size()];
                    for (int i = 0; i < HomeActivity.Audiolist.size(); i++) {
                        uris[i]=Uri.parse(HomeActivity.Audiolist.get(i));
                    }
                    Gextensions = intent.getStringArrayExtra(EXTENSION_LIST_EXTRA);
                    if (Gextensions == null) {
                        Gextensions = new String[uris.length];
                    }
                } else {
                    showToast(getString(R.string.unexpected_intent_action, action));
                    return;
                }
                if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                    // The player will be reinitialized if the permission is granted.
                    return;
                }
                MediaSource[] mediaSources = new MediaSource[uris.length];
                for (int i = 0; i < uris.length; i++) {
                    mediaSources[i] = buildMediaSource(uris[i], Gextensions[i]);
                }
                // A single source is used as is; several are joined so the player moves through
                // them as windows, which is what getCurrentWindowIndex reports in STATE_READY.
                MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                        : new ConcatenatingMediaSource(mediaSources);
                // With a saved resume point the player seeks first and prepares without resetting
                // position; otherwise it prepares from the default position. Example: released at
                // window 0, 42000 ms, and rebuilt, playback continues at 42 s.
                boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
                if (haveResumePosition) {
                    player.seekTo(resumeWindow, resumePosition);
                }
                player.prepare(mediaSource, !haveResumePosition, false);
                needRetrySource = false;
                updateButtonVisibilities();
            }
        }
    }

    /**
     * Shuffles HomeActivity.Audiolist in place, keeping each URL paired with its Gextensions
     * entry. It then launches a whole-list playback from the given context, starting at the new
     * first track. Audiolist must be non-empty and Gextensions at least as long.
     */
    public void manageShuffleClick(Context ctx) {


        List<ShuffleClass> ShuffleClassArray = new ArrayList<ShuffleClass>();
        List<ShuffleClass> copyShuffleArray = new ArrayList<ShuffleClass>();
        // localAudiolist is the same list object, so every pair is copied into ShuffleClassArray
        // before the clear below empties it.
        ArrayList<String> localAudiolist = HomeActivity.Audiolist;
        Uri[] uris = new Uri[localAudiolist.size()];
        for (int i = 0; i < localAudiolist.size(); i++) {
            uris[i] = Uri.parse(localAudiolist.get(i));
            ShuffleClassArray.add(new ShuffleClass(
                    Uri.parse(localAudiolist.get(i)), Gextensions[i]));
        }

        Collections.shuffle(ShuffleClassArray);

        Intent intent = new Intent(ctx,
                ExoAudioPlayerActivity.class);
        // Unlike the other relaunches, this intent carries no videoJsonData or autoplay extra.
        intent.putExtra("videoIndexData", "0");
        intent.putExtra("videopageTitle","");
        intent.putExtra("videoopenInNativeBrowser", "true");
        intent.putExtra("videoenableShare", "true");
        intent.putExtra("videoenableCastscreen", "false");
        intent.putExtra("videoshareLayoutValue", "1");
        try {
            HomeActivity.audioposition = Integer.parseInt(""
                    + "0");
            intent.putExtra("position", "" + HomeActivity.audioposition);
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("position", "0");
        }


        String[] extension = new String[ShuffleClassArray.size()];
        HomeActivity.Audiolist.clear();
        for(int j=0;j<ShuffleClassArray.size();j++){
            extension[j] = ShuffleClassArray.get(j).extension;
            HomeActivity.Audiolist.add(ShuffleClassArray.get(j).uri.toString());
        }
        intent.putExtra(EXTENSION_LIST_EXTRA, extension);
        intent.putExtra(PREFER_EXTENSION_DECODERS, false);
        intent.putExtra("videoURL", HomeActivity.Audiolist.get(0));

        intent.setAction(ACTION_VIEW_LIST);

        ctx.startActivity(intent);
    }
    /**
     * Asks whether to update the named app. DOWNLOAD opens the store page for pkgName through a
     * market: URI, CANCEL only dismisses, and setCancelable(false) blocks dismissing with back or
     * an outside tap.
     */
    void DialogBox(final String appName, final String pkgName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setMessage(
                "To connect with " + appName
                        + " you need to update " + appName
                        + " app. Would you like to do it ?")
                .setCancelable(false)
                .setPositiveButton("DOWNLOAD",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + pkgName)));
                            }
                        })
                .setNegativeButton(
                        "CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
