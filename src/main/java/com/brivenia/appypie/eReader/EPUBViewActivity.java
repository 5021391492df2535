/*
 * A book passes through three steps: onCreate reads the extras and finds or downloads the file,
 * open unpacks it into app storage and builds the chapter list from the package file, and show
 * loads one chapter into the WebView and redraws the progress dots. SkyLayout's swipes move the
 * current chapter through turn, which keeps it inside the list. The chapter list and the current
 * index are the state these steps share, and show needs a non-empty list.
 */
package com.brivenia.appypie.eReader;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.FileDownloader;
import com.brivenia.appypie.utils.StaticData;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an EPUB book from the "URL" extra: it is downloaded to the E-Book folder unless it is
 * there, unpacked, and its chapters (the package file's spine) are shown one at a time from
 * "POSITION" (a fraction of the book), in the colours of "THEMEINDEX". A swipe turns to the next
 * or previous chapter (the other way round for "RTL" books), and dots show how far the reader is.
 */
public class EPUBViewActivity extends AppCompactView implements SkyLayoutListener {
    /** Page and text colours of the themes: white, sepia, night. */
    private static final int[][] THEMES = {{Color.WHITE, Color.BLACK}, {0xFFF4ECD8, 0xFF5B4636}, {0xFF202020, 0xFFDDDDDD}};
    /**
     * Chapter files in spine order; empty until open succeeds.
     */
    private final List<File> chapters = new ArrayList<>();
    /**
     * chapter is the index on screen; themeIndex picks a row of THEMES.
     */
    private int chapter, themeIndex;
    /**
     * Fraction of the book to start at, such as 0.5 for halfway.
     */
    private double position;
    private boolean rtl;
    private WebView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_epub_view);
        // The book code names the cached file, so two books given the same code share one file.
        int bookCode = (int) number("BOOKCODE");
        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        position = number("POSITION");
        // Clamped to a valid theme: 7 gives 2 and -1 gives 0.
        themeIndex = Math.max(0, Math.min(THEMES.length - 1, (int) number("THEMEINDEX")));
        // parseBoolean is true only for "true" in any letter case; anything else, a missing extra
        // included, means left to right.
        rtl = Boolean.parseBoolean(text("RTL"));
        setTitle(title == null || title.isEmpty() ? getString(R.string.app_name) : title);
        ((SkyLayout) findViewById(R.id.skyLayout)).setSkyLayoutListener(this);
        page = (WebView) findViewById(R.id.epubWebView);
        page.setBackgroundColor(THEMES[themeIndex][0]);
        // A URL without "http" isn't downloaded, so the screen closes before storage is touched.
        if (url == null || !url.contains("http")) {
            failed();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "E-Book");
        folder.mkdirs();
        final File book = new File(folder, "book" + bookCode + ".epub");
        // A missing file has length 0 and is downloaded; a present, non-empty file opens without
        // any network check.
        if (book.length() > 0) {
            open(book);
        } else if (!StaticData.isConnectingToInternet(this)) {
            failed();
        } else {
            FileDownloader downloader = new FileDownloader(this, true);
            downloader.Listener = new OntaskCompleted() {
                @Override
                public void SyntaskResult(String result) {
                    // Only the result "true" opens the book; any other result closes the screen.
                    if (result.equals("true")) {
                        open(book);
                    } else {
                        failed();
                    }
                }
            };
            downloader.execute(url, book.toString());
        }
    }

    /** An extra, given typed (the test screen) or as text (the page), as text; "" without one. */
    private String text(String key) {
        // get returns the extra whatever its type, so 0.5 sent as a double or as "0.5" gives the
        // same text.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null ? "" : value.toString();
    }

    /** A number extra; 0 without one or when it is not a number. */
    private double number(String key) {
        try {
            // Empty text fails to parse, so a missing extra also gives 0.
            return Double.parseDouble(text(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void failed() {
        Toast.makeText(this, "Unable to open the book", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** Unpacks the book and lists its chapters in reading order. */
    private void open(File book) {
        // Unpacked under app storage in a folder named after the book file, on every opening,
        // overwriting the files unpacked before.
        File dir = new File(getFilesDir(), "books/" + book.getName());
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(book));
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // Directory entries are skipped because mkdirs creates each file's parent folders.
                if (entry.isDirectory()) continue;
                out.getParentFile().mkdirs();
                FileOutputStream write = new FileOutputStream(out);
                byte[] buffer = new byte[8192];
                for (int n; (n = zip.read(buffer)) > 0; ) write.write(buffer, 0, n);
                write.close();
            }
            zip.close();
            // The first rootfile's full-path in container.xml names the package file; with none,
            // get(0) throws and the book fails.
            File opf = new File(dir, attribute(new File(dir, "META-INF/container.xml"), "rootfile", "full-path").get(0));
            Map<String, String> files = new HashMap<>();
            List<String> ids = new ArrayList<>(attribute(opf, "item", "id"));
            List<String> hrefs = attribute(opf, "item", "href");
            // ids and hrefs are paired by position, so each item needs both attributes for the map
            // to line up.
            for (int i = 0; i < ids.size(); i++) files.put(ids.get(i), hrefs.get(i));
            for (String idref : attribute(opf, "itemref", "idref")) {
                // Spine hrefs are relative to the package file's folder and URL-encoded, so
                // "Text/ch%201.xhtml" becomes "Text/ch 1.xhtml".
                chapters.add(new File(opf.getParentFile(), Uri.decode(files.get(idref))));
            }
        } catch (Exception e) {
            // Any failure drops the partly built list, so the empty check below closes the screen.
            chapters.clear();
        }
        if (chapters.isEmpty()) {
            failed();
            return;
        }
        // The fraction becomes a chapter: 0.5 of 10 chapters gives 5, and 1.0 gives 10, clamped to
        // the last index, 9.
        show(Math.min(chapters.size() - 1, (int) (position * chapters.size())));
    }

    /** The values of one attribute of every element of that name in an XML file. */
    private static List<String> attribute(File xml, String element, String name) throws Exception {
        List<String> values = new ArrayList<>();
        InputStream in = new FileInputStream(xml);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Names match by suffix so prefixed tags like "opf:item" count; the pull parser is
            // namespace-unaware by default, so attributes are read with a null namespace.
            if (event == XmlPullParser.START_TAG && parser.getName().endsWith(element) && parser.getAttributeValue(null, name) != null) {
                values.add(parser.getAttributeValue(null, name));
            }
        }
        in.close();
        return values;
    }

    private void show(int index) {
        chapter = index;
        page.loadUrl(Uri.fromFile(chapters.get(chapter)).toString());
        // The dots show the share of chapters reached: index 0 of 4 chapters gives 25, the last
        // gives 100.
        findViewById(R.id.epubProgress).setBackground(new DottedDrawable(THEMES[themeIndex][1], Color.GRAY,
                (chapter + 1) * 100 / chapters.size()));
    }

    private void turn(int by) {
        // Moves past either end are ignored, so a swipe on the first or last chapter does nothing.
        if (!chapters.isEmpty() && chapter + by >= 0 && chapter + by < chapters.size()) {
            show(chapter + by);
        }
    }

    @Override
    public void onSwipeToLeft(SkyLayout view) {
        // In right-to-left books a left swipe goes back and a right swipe goes forward.
        turn(rtl ? -1 : 1);
    }

    @Override
    public void onSwipeToRight(SkyLayout view) {
        turn(rtl ? 1 : -1);
    }

    /**
     * Presses and taps are not used by the reader.
     */
    @Override
    public void onShortPress(SkyLayout view, MotionEvent event) {
    }

    @Override
    public void onSingleTapUp(SkyLayout view, MotionEvent event) {
    }

    @Override
    public void onLongPress(SkyLayout view, MotionEvent event) {
    }
}
