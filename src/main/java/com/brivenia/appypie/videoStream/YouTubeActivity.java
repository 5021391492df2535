/*
 * Plays a YouTube video in an embedded player and lists further videos, parsed from a JSON payload
 * passed in the intent, under a header styled from app-wide settings. onCreate binds the views and
 * listeners, then copies the header settings from StaticData.jsonObject into fields. It then
 * parses the video list, starts player initialization, which finishes asynchronously, and applies
 * the header last, because SetHeader depends on those fields being filled. Once initialization
 * succeeds, the player field is set and the first video loads; taps on the list reuse that player.
 * Header fonts are downloaded once into an external-storage folder and read from there afterwards.
 */
package com.brivenia.appypie.videoStream;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.brivenia.appypie.HomeActivity;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;
import com.brivenia.appypie.exoplayer.VideoAdapter;
import com.brivenia.appypie.utils.FileDownloader;
import com.brivenia.appypie.utils.HorizontalListView;
import com.brivenia.appypie.utils.StaticData;
import com.brivenia.appypie.utils.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {


    private ImageView tbImg, iv_home;
    private TextView tv_title, tv_videodata, tv_videoTitle, tv_date;
    private String videoInfo, titleName, HeaderType;
    private YouTubePlayerView youTubeView;
    /**
     * Null until onInitializationSuccess runs; while it is null, a tap on the list changes videoId
     * but plays nothing.
     */
    private YouTubePlayer player;
    /**
     * Starts as the intent extra and is replaced by the id of each tapped list item.
     */
    private String videoId;
    private String Headerbackgroundcolor, HeaderbarImage, HeaderTextColor, Headerfont, fontList, Basefonturl, HeaderTitle;
    /**
     * Set to an empty string when extras exist but this one is absent; it stays null when there
     * are no extras at all, and the parse in getJsonDataIntoList then fails and is caught there.
     */
    private String jsonDataOfVideo;
    private ProgressBar progressbar;
    private HorizontalListView hlv_videoList;
    private VideoAdapter videoAdapter;
    private List<VideoItem> videoList = new ArrayList<>();
    private int pos;
    /**
     * Null until the first configuration change, so the first SetHeader call takes the portrait
     * image branch.
     */
    String orientation;
    /**
     * Flags read from appData: innerNavbarImagecheck equal to 1 skips loading the header image,
     * and innerNavbarText equal to 0 shows the title in image mode; both stay 0 if reading them
     * fails.
     */
    private int innerNavbarImagecheck, innerNavbarText;
    /**
     * Once set, it stays true for the activity's lifetime, so if the re-initialization from
     * onActivityResult fails, the failure goes straight to error reporting.
     */
    private boolean initRetried;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        StaticData.stopAllMediaPlayer(YouTubeActivity.this);
        // Order matters here: views must be bound before listener() and getJsonDataIntoList use
        // them, and HeaderInfoCollector must fill the header fields before SetHeader runs at the
        // end of onCreate.
        initialization();
        listener();
        HeaderInfoCollector();
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getStringExtra("myoutubeWatchUrl");
            if (getIntent().getSerializableExtra("jsonDataOfVideo") != null) {
                jsonDataOfVideo = getIntent().getSerializableExtra("jsonDataOfVideo").toString();
            }
            if (jsonDataOfVideo == null) {
                jsonDataOfVideo = "";
            }


        }

        getJsonDataIntoList();
        pos = 0;
        videoInfo = "";
        titleName = getIntent().getStringExtra("headerTitle");
        tv_videodata.setText(videoInfo);
        iv_home.setImageResource(R.drawable.ic_arrow_left_white);
        iv_home.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        // Initialization starts only for an id that is not blank after trimming; its outcome
        // arrives later in onInitializationSuccess or onInitializationFailure.
        if (videoId != null && !videoId.trim().equalsIgnoreCase("") && videoId.trim() != null) {
            youTubeView.clearFocus();
            youTubeView.initialize(getResources().getString(R.string.google_developer_key), this);


        } else {
            StaticData.showAlertDialog(this, titleName, "Please install Youtube app from play store.", null);
        }
        // Runs last so it sees the fields that HeaderInfoCollector filled; because orientation is
        // still null at this point, the portrait header image is used.
        SetHeader();
    }

    /**
     * Finds the font file name for the header font in the comma-separated fontList and returns an
     * empty string when no entry matches or when anything throws, for example when fontList is
     * null because appData was missing.
     */
    private String findFileName() {
        try {
            // This overwrites fontList with its bracket-free form, so later calls from each
            // SetHeader work on text that is already stripped.
            fontList = fontList.replaceAll("\\[", "").replaceAll("\\]", "");

            String[] values = fontList.split(",");

            for (String value : values) {
                Log.e("YouTubeActivity", "appData tr.replace(Headerfont,\"\").length() " + value.trim().replace(Headerfont.trim(), "").length());
                // An entry matches when removing the header font name leaves exactly six
                // characters. For example, with Headerfont Roboto, the quoted entry "Roboto.ttf"
                // leaves a quote, .ttf and a quote, which is 6, and the quotes are removed from
                // the result. This test uses the untrimmed entry, unlike the log above, so a space
                // after a comma adds one character.
                if (value.replace(Headerfont, "").length() == 6)
                    return value.replaceAll("\\\"", "");
            }
        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the font Information..." + e);
        }
        return "";
    }

    /**
     * Copies the header settings from the shared appData object into fields; each string setting
     * is trimmed and becomes empty when its key is absent.
     */
    private void HeaderInfoCollector() {
        try {
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
            if (appData != null) {

                HeaderType = appData != null && appData.has("headerBarType") ?
                        (appData.getString("headerBarType") == null ? "" : appData.getString("headerBarType").trim())
                        : "";
                HeaderTitle = appData != null && appData.has("headerBarTitle") ?
                        (appData.getString("headerBarTitle") == null ? "" : appData.getString("headerBarTitle").trim())
                        : "";
                Basefonturl = appData != null && appData.has("fontUrl") ? (appData.getString("fontUrl") == null ? "" : appData.getString("fontUrl").trim())
                        : "";
                fontList = appData != null && appData.has("fontList") ?
                        (appData.getString("fontList") == null ? "" : appData.getString("fontList").trim()) :
                        "";
                Headerfont = appData != null && appData.has("headerBarFont") ?
                        (appData.getString("headerBarFont") == null ? "" : appData.getString("headerBarFont").trim()) :
                        "";
                Headerbackgroundcolor = appData != null && appData.has("headerBarBackgroundColor") ?
                        (appData.getString("headerBarBackgroundColor") == null ? "" : appData.getString("headerBarBackgroundColor").trim()) :
                        "";
                HeaderTextColor = appData != null && appData.has("headerBarTextColor") ?
                        (appData.getString("headerBarTextColor") == null ? "" : appData.getString("headerBarTextColor").trim()) : "";
                HeaderbarImage = appData != null && appData.has("nav_header_image_name") ?
                        (appData.getString("nav_header_image_name") == null ? "" : appData.getString("nav_header_image_name").trim())
                        : "";

                // getInt throws when a key is missing or can't be read as an int; the catch below
                // then leaves both flags at 0, while the string fields assigned above keep their
                // values.
                innerNavbarImagecheck = appData.getInt("innerNavbarImage");
                innerNavbarText = appData.getInt("innerNavbarText");

            } else {
                Log.e("YouTubeActivity", "appData is null");
            }
        } catch (Exception e) {
            // If appData itself is missing, getJSONObject throws and every header string stays
            // null; SetHeader then fails on HeaderType and only logs the error.
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

    }

    /**
     * Applies the header background, title visibility and font; it is called from onCreate and on
     * each orientation change. Any exception, such as a null HeaderType or an unparseable color,
     * is logged and skips all remaining steps.
     */
    private void SetHeader() {
        try {
            if (HeaderType.equalsIgnoreCase("image")) {
                if (orientation == "LANDSCAPE") {
                    // The header image URL comes from HomeActivity.share according to orientation,
                    // replacing the value read from appData.
                    HeaderbarImage = HomeActivity.share.getHeaderLandImgURL();

                } else {
                    HeaderbarImage = HomeActivity.share.getHeaderPortImgURl();
                }

                // In image mode the image is loaded into ActionbarImg unless innerNavbarImagecheck
                // is 1, and the toolbar background color is set in either case.
                if (HeaderbarImage != null) {
                    if (innerNavbarImagecheck != 1) {
                        setActionbarBackground(HeaderbarImage);
                    }
                }
                setActionbarBackground(getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView", "color " + getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView", "Header Image url " + HeaderbarImage);

            } else {
                setActionbarBackground(getObjColor(Headerbackgroundcolor));
                Log.i("AppCompactView", "Header Image is null");
            }

            // The title is always shown in color mode; in image mode it is shown only when
            // innerNavbarText is 0.
            if (HeaderType != null && HeaderType.equalsIgnoreCase("image")) {
                if (innerNavbarText == 0) {
                    tv_title.setText(titleName);
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
            } else {
                tv_title.setText(titleName);
                tv_title.setVisibility(View.VISIBLE);
            }

            String font = findFileName();
            Log.i("HomeActivity", "font " + font);
            // When a name is found, it is appended to the base font URL to form the download
            // address.
            if (font != "") {
                getSetFont(Basefonturl + font);
            }
        } catch (Exception e) {
            Log.e("YouTubeActivity", "error " + e);
        }
    }

    /**
     * Applies a header font from the local cache, downloading it there first if needed. The cache
     * file name is the text after the last slash of the URL; for example, .../fonts/Roboto.ttf
     * becomes Roboto.ttf in the Fonts folder of external storage.
     */
    private void getSetFont(final String url) {
        final String absolutePath = Environment.getExternalStorageDirectory().getPath() + "/Fonts";
        File absFile = new File(absolutePath);
        if (!absFile.exists()) { //check the existence of "absFile"
            absFile.mkdirs(); // make a new directory if not existed.
        }
        String lastString = url.substring(url.lastIndexOf("/") + 1);
        final String filename = lastString;
        final File tempFile = new File(absolutePath, filename);
        if (tempFile.exists() && tempFile.length() > 0) {
            setAppFont(absolutePath + "/" + filename);
        } else {
            try {
                // The target file is created before downloading; it stays empty until a
                // download fills it, and the check above takes only a filled file as cached.
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // When offline, nothing is downloaded and the empty file stays, so the next call tries
            // again.
            if (StaticData.isConnectingToInternet(YouTubeActivity.this)) {
                OntaskCompleted Gpidcomplete = new OntaskCompleted() {

                    @Override
                    public void SyntaskResult(final String Result) {
                        Log.i("FileDownloader", "Result" + Result);
                        // Only the string "true" from the downloader counts as success; the font
                        // is then applied through runOnUiThread, because it changes a view.
                        if (Result.equals("true")) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setAppFont(absolutePath + "/" + filename);
                                }
                            });
                        }
                    }
                };
                // The downloader receives the source URL first and the local target path second.
                FileDownloader fileDownloader = new FileDownloader(this, false);
                fileDownloader.Listener = Gpidcomplete;
                fileDownloader.execute(url, tempFile.toString());
            }
        }
    }

    /**
     * Sets the typeface of the title TextView from a font file; if loading the file throws, the
     * title falls back to the default typeface.
     */
    private void setAppFont(String path) {
        Typeface tf = null;
        TextView tv = (TextView) findViewById(R.id.text_Tittle);
        try {
            tf = Typeface.createFromFile(path);
        } catch (Exception e) {
            tv.setTypeface(Typeface.DEFAULT);
            Log.e("YouTube", "Font not found " + e);
        }
        if (tf != null) {
            tv.setTypeface(tf);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the new orientation so that SetHeader picks the matching header image; any other
        // orientation value leaves the header unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "LANDSCAPE";
            SetHeader();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "PORTRAIT";
            SetHeader();
        }
    }

    /**
     * Turns a color string into an int color: rgba(...) and rgb(...) use their first three numbers
     * and ignore alpha, and forms with # go to Color.parseColor. A null input, bad numbers or
     * invalid hex throw to the caller.
     */
    public static int getObjColor(String color) {
        int colorValue;
        Log.i("AppCompactView", "received color " + color);
        // rgba is tested before rgb because every rgba string also contains rgb. For example,
        // rgba(10, 20, 30, 0.5) splits into 10, 20, 30 and 0.5 and gives Color.rgb(10, 20, 30).
        if (color.contains("rgba")) {
            String tempstr[] = color.split("rgba\\(");
            String rgb[] = tempstr[1].split("\\)")[0].split(",");
            // Only this exact spelling of fully transparent white maps to a fixed color instead of
            // opaque white; a spelling with spaces does not match.
            if (color.equalsIgnoreCase("rgba(255,255,255,0)")) {
                colorValue = Color.parseColor("#5468BC");
            } else {
                colorValue = Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
            }

        } else if (color.contains("rgb")) {
            String tempstr[] = color.split("rgb\\(");
            String rgb[] = tempstr[1].split("\\)")[0].split(",");
            colorValue = Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
        } else {
            if (color.contains("#")) {
                // Any string shorter than 5 characters takes the shorthand path, which reads three
                // characters after the # is removed, so a two-digit value such as #ab throws; a
                // four-digit form such as #abcd goes to parseColor instead.
                if (color.length() < 5) {
                    // expand shorthand hex (e.g. #abc -> #aabbcc)
                    String val = "";
                    String s = color.replace("#", "");
                    for (int i = 0; i < 3; i++) {
                        val = val + s.charAt(i) + "" + s.charAt(i);
                    }
                    Log.i("AppCompactView", "received color #" + val);
                    colorValue = Color.parseColor("#" + val);
                } else {
                    colorValue = Color.parseColor(color);
                }

            } else {
                // A string that contains neither rgb nor # gets this fixed fallback color.
                colorValue = Color.parseColor("#566573");
            }

        }
        return colorValue;
    }

    /**
     * Fills videoList from the items array of jsonDataOfVideo, attaches the list to the horizontal
     * list view, and shows the title and date of the item that matches videoId. If parsing fails,
     * the error is only logged and the list view gets no adapter.
     */
    private void getJsonDataIntoList() {
        try {
            JSONObject jsonObjectMain = new JSONObject(jsonDataOfVideo);
            if (jsonObjectMain.has("items")) {
                JSONArray jsonArray = jsonObjectMain.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each item has its own try block, so an item missing its title, description
                    // or publishedAt is skipped without stopping the loop.
                    try {
                        VideoItem videoItem = new VideoItem();
                        // The video id is taken from the first of these that is present:
                        // id.videoId, then snippet.resourceId.videoId, then the thumbnail URL.
                        if (jsonObject.has("id")) {
                            try {
                                final JSONObject jsonId = jsonObject.getJSONObject("id");
                                if (jsonId.has("videoId")) {
                                    videoItem.setVidoeId(jsonId.getString("videoId").trim());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (jsonObject.has("snippet")) {
                            final JSONObject jsonSnippet = jsonObject.getJSONObject("snippet");

                            videoItem.setVideoName(jsonSnippet.getString("title"));
                            videoItem.setDescription(jsonSnippet.getString("description"));
                            videoItem.setPublishedAt(jsonSnippet.getString("publishedAt"));

                            if (videoItem.getVidoeId() == null) {
                                if (jsonSnippet.has("resourceId")) {
                                    JSONObject jsonResorce = jsonSnippet.getJSONObject("resourceId");
                                    if (jsonResorce.has("videoId")) {
                                        String videoId = jsonResorce.getString("videoId");
                                        videoItem.setVidoeId(videoId.trim());
                                    }
                                }
                            }

                            // The medium thumbnail is preferred, with default as the fallback, and
                            // backslashes are removed from the URL.
                            if (jsonSnippet.has("thumbnails")) {
                                final JSONObject jsonthum = jsonSnippet.getJSONObject("thumbnails");
                                if (jsonthum.has("medium")) {
                                    final JSONObject jsonImage = jsonthum.getJSONObject("medium");
                                    String strUrl = jsonImage.getString("url");
                                    videoItem.setImg(strUrl.replace("\\", "").trim());

                                } else {
                                    final JSONObject jsonImage = jsonthum.getJSONObject("default");
                                    String strUrl = jsonImage.getString("url");
                                    videoItem.setImg(strUrl.replace("\\", "").trim());
                                }
                                System.out.println("videoItem.setImg(strUrl);:::" + videoItem.getImg());

                                // As a last resort, the id is the second-to-last piece of the
                                // thumbnail URL as split on slashes by
                                // StaticData.getArrayFromString; for example,
                                // .../vi/ABC123/mqdefault.jpg gives ABC123.
                                if (videoItem.getVidoeId() == null) {

                                    String str = videoItem.getImg();
                                    String[] strArray = StaticData.getArrayFromString(str, "/");

                                    System.out.println("strArray.length-2]:::" + strArray[strArray.length - 2] + "::str::" + str);
                                    videoItem.setVidoeId(strArray[strArray.length - 2]);
                                }


                            }
                        }
                        // Items that end up with no id from any of the three sources are left out
                        // of the list.
                        if (videoItem.getVidoeId() != null) {
                            videoList.add(videoItem);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("videoList videoList::" + videoList.size());
                videoAdapter = new VideoAdapter(this, videoList);
                hlv_videoList.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();

                // Looks up the intent's video among the parsed items to fill the title and date
                // labels; when no item matches, the labels keep their previous text.
                final VideoItem videoItem = StaticData.getVideoItem(videoList, videoId);
                System.out.println("videoItem::videoItem::" + (videoItem == null ? null : videoItem.getVideoName()));
                if (videoItem != null) {
                    tv_videoTitle.setText(videoItem.getVideoName());
                    tv_date.setText(videoItem.getPublishedAt());
                    tv_title.setText(videoItem.getVideoName());
                }
            } else {
                tv_videodata.setText(jsonObjectMain.optString(""));
                tv_date.setText("");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views; the title and date labels start hidden and are shown in onVideoStarted.
     */
    private void initialization() {
        tv_videodata = (TextView) findViewById(R.id.videoInfo);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        tbImg = (ImageView) findViewById(R.id.ActionbarImg);
        tv_title = (TextView) findViewById(R.id.text_Tittle);
        iv_home = (ImageView) findViewById(R.id.icon1_button);
        hlv_videoList = (HorizontalListView) findViewById(R.id.hlv_videoList);
        tv_videoTitle = (TextView) findViewById(R.id.tv_videoTitle);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_videoTitle.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);
    }

    private void listener() {

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tapped item replaces videoId and plays in the existing player, and pos records its
        // index; before initialization succeeds, only videoId and pos change.
        hlv_videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                pos = position;
                VideoItem videoItem = (VideoItem) videoAdapter.getItem(position);
                videoId = videoItem.getVidoeId();
                if (videoId != null && player != null) {
                    tv_videoTitle.setText(videoItem.getVideoName());
                    tv_date.setText(videoItem.getPublishedAt());
                    player.loadVideo(videoId);
                    tv_title.setText(videoItem.getVideoName());
                }
            }
        });

    }

    /**
     * Keeps the player for later list taps, attaches state callbacks, and loads the current video
     * unless the player restored its own state.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youtubeplayer, boolean wasrestored) {
        player = youtubeplayer;


        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            public void onLoading() {
                System.out.println("jdoe onLoading");
            }

            public void onLoaded(String s) {
                System.out.println("jdoe onLoaded");

            }

            public void onAdStarted() {
                System.out.println("jdoe onAdStarted");

            }

            // When a video starts, the player area and labels are shown and the progress bar is
            // hidden.
            public void onVideoStarted() {
                progressbar.setVisibility(View.GONE);
                youTubeView.setVisibility(View.VISIBLE);
                tv_videodata.setVisibility(View.VISIBLE);
                tv_videoTitle.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);

                // Autoplay is turned off by an extra equal to 0: playback is then paused right
                // after each start, including starts from list taps.
                if (getIntent().getExtras().getString("videoenableAutoPlay") != null) {
                    if (getIntent().getExtras().getString("videoenableAutoPlay").equalsIgnoreCase("0")) {
                        player.pause();
                    }
                }

            }

            public void onVideoEnded() {
                System.out.println("jdoe onVideoEnded");

            }

            public void onError(YouTubePlayer.ErrorReason errorreason) {
                System.out.println("jdoe onError");
                progressbar.setVisibility(View.GONE);
                Toast.makeText(YouTubeActivity.this, "Something went wrong please try again!", Toast.LENGTH_SHORT).show();


            }
        });

        System.out.println("auto play value==" + getIntent().getExtras().getString("videoenableAutoPlay"));


        // wasrestored is true when the player kept its previous video, so loading it again is
        // skipped.
        if (!wasrestored) {
            player.loadVideo(videoId);

        }
    }

    public void close(View v) {
        onBackPressed();
    }

    /**
     * After the normal back handling, runs a JavaScript reset call on the web view held statically
     * by HomeActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.resetCSS();");
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult errorReason) {
        // One retry at once; a failure after it is reported, not retried again.
        if (!initRetried) {
            initRetried = true;
            youTubeView.initialize(getResources().getString(R.string.google_developer_key), this);
            return;
        }
        // Recoverable errors show the library's error dialog with request code 1, which
        // onActivityResult answers by initializing again.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, "Oops' There is an error to initialize the YouTubePlayer.It may be needed to update your YouTube app.", Toast.LENGTH_LONG).show();
        }

    }

    public void setActionAutoBackgroundColor(String colorcode) {
        if (colorcode.contains("http://")) {
            System.out.println("asmith image url" + colorcode);
            setWindowsColor(Color.parseColor("#" + "000000"));
            tbImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(colorcode).into(tbImg);

        } else {

            String ConstantColorCode = "50a2b";
            System.out.println("asmith color codes" + colorcode);
            String Val = colorcode.substring(0, colorcode.length());
            Log.i("setActionAutoBackground", "Val color 1 " + Val);
            setWindowsColor(Color.parseColor("#" + colorcode));

            // toHexString writes the sum in lowercase hex without leading zeros, so small sums
            // come out shorter than six digits and need the padding below.
            Val = Integer.toHexString(((Integer.parseInt(Val, 16) + Integer.parseInt(ConstantColorCode, 16))));
            Log.i("setActionAutoBackground", "Val color 2 " + Val);

            // pad with "8" until the hex string is 6 characters long
            for (int i = 0; i != (6 - Val.length()); ) {
                Val = Val + "8";
            }


            tbImg.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + Val)));
        }

    }


    /**
     * Of the two overloads, the int one colors the toolbar, and the String one shows ActionbarImg
     * and loads the URL into it with Glide.
     */
    private void setActionbarBackground(int colorcode) {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        tb.setBackgroundColor(colorcode);
    }

    private void setActionbarBackground(String resource) {
        ImageView tbImg = (ImageView) findViewById(R.id.ActionbarImg);
        tbImg.setVisibility(View.VISIBLE);
        Glide.with(this).load(resource).into(tbImg);
    }

    private void setWindowsColor(int colorcode) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    /**
     * Request code 1 matches the error dialog; any result code from that dialog triggers a new
     * initialization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            youTubeView.initialize(getResources().getString(R.string.google_developer_key), this);
        }
    }


}
