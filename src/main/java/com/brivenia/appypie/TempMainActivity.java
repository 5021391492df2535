/*
 * Test screen whose buttons open media and reader screens directly. Four of them store a layout
 * name in the static tempLayoutName and open the video player with the JSON and index extras this
 * activity was started with. The others launch the YouTube, radio, PDF and EPUB activities with
 * fixed extras.
 */
package com.brivenia.appypie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brivenia.appypie.eReader.EPUBViewActivity;
import com.brivenia.appypie.eReader.PDFViewActivity;
import com.brivenia.appypie.radioStream.RadioPlayerActivity;
import com.brivenia.appypie.videoStream.YouTubeActivity;

public class TempMainActivity extends Activity {

    /**
     * Both come from the launching intent and may be null; openPlayer checks only the JSON.
     */
    private String mvideoJsonData;
    private String mindexOfVideo;
    Button btn, btn2, btn3, btn4, btn_youtube;
    /**
     * Public and static, so the last choice persists across instances; it stays slide until a
     * button changes it.
     */
    public static String tempLayoutName = "slide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_main_activity);
        Intent intent = getIntent();
        mvideoJsonData = intent.getStringExtra("videoJsonData");
        mindexOfVideo = intent.getStringExtra("videoIndexData");

        btn = (Button) findViewById(R.id.button1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before openPlayer, so the new value is in place before the player activity
                // is started.
                tempLayoutName = "top";
                openPlayer();
            }
        });

        btn2 = (Button) findViewById(R.id.button2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempLayoutName = "bottom";
                openPlayer();
            }
        });

        btn3 = (Button) findViewById(R.id.button3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempLayoutName = "slide";
                openPlayer();
            }
        });

        btn4 = (Button) findViewById(R.id.button4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tempLayoutName = "semislide";
                openPlayer();
            }
        });


        Button btn_youtube = (Button) findViewById(R.id.btn_youtube);
        btn_youtube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TempMainActivity.this, YouTubeActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.btn_radio).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TempMainActivity.this, RadioPlayerActivity.class);
                // The radio cannot start without a station link, its alarm button and auto-play
                // choices: none of each.
                intent.putExtra("songArray", "");
                intent.putExtra("enabledisableAlarmbtn", "0");
                intent.putExtra("enableAutoPlay", "0");
                intent.putExtra("autoUpdateAlbumCheck", "1");
                startActivity(intent);
            }
        });


        findViewById(R.id.btn_loadpdf).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started with no extras.
                Intent intent = new Intent(TempMainActivity.this, PDFViewActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_loadepub).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mUrl = "http://www.feedbooks.com/userbook/12602.epub";

                // The reader gets literal settings: book code 1, empty title and author, position
                // 0.0, theme 0, single page, transition type 2, and no global pagination, RTL or
                // vertical writing.
                Intent intent = new Intent(TempMainActivity.this, EPUBViewActivity.class);
                intent.putExtra("BOOKCODE", 1);
                intent.putExtra("TITLE", "");
                intent.putExtra("AUTHOR", "");
                intent.putExtra("URL", mUrl);
                intent.putExtra("POSITION", 0.0);
                intent.putExtra("THEMEINDEX", 0);
                intent.putExtra("DOUBLEPAGED", false);
                intent.putExtra("transitionType", 2);
                intent.putExtra("GLOBALPAGINATION", false);
                intent.putExtra("RTL", false);
                intent.putExtra("VERTICALWRITING", false);
                intent.putExtra("SPREAD", 0);
                intent.putExtra("ORIENTATION", 0);

                startActivity(intent);
            }
        });


    }


    /** Plays the playlist this screen was given from its first song; without one, nothing opens. */
    private void openPlayer() {
        // Without video JSON, the four player buttons change tempLayoutName and nothing else.
        if (mvideoJsonData != null) {
            // The start index is fixed at 0, while the incoming videoIndexData is still forwarded
            // as an extra.
            startActivity(HomeActivity.exoPlayerIntent(this, mvideoJsonData, 0).putExtra("videoIndexData", mindexOfVideo));
        }
    }

    private void onOpenYoutube(View view) {
        Intent intent = new Intent(TempMainActivity.this, YouTubeActivity.class);
        startActivity(intent);
    }
}
