/*
 * Robolectric tests for the book readers and the test launcher screen. Each test starts an
 * activity with intent extras through the Host helpers, drives it with swipes, clicks and waits,
 * and then checks titles, loaded chapter URLs, saved files, alerts and toasts. The PDF and EPUB
 * files come from a LocalServer built from in-memory bytes, and the downloaded copies land under
 * E-Book on the shadow external storage. Shadow state such as the latest alert dialog, the latest
 * toast and the active network is global to the test, so steps that depend on it reset or replace
 * it before the next check.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivenia.appypie.eReader.EPUBViewActivity;
import com.brivenia.appypie.eReader.PDFViewActivity;
import com.brivenia.appypie.exoplayer.ExoAudioPlayerActivity;
import com.brivenia.appypie.radioStream.RadioPlayerActivity;
import com.brivenia.appypie.videoStream.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * A minimal PDF whose page tree lists three pages, so the reader reports a count of 3 and has
     * a second page to swipe to; its byte length is also the expected size of the saved copy.
     */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "5 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n").getBytes();

    /**
     * Reads the header view text_Tittle, which the tests use both for page counters such as "Page
     * 1 / 3" (with two spaces) and for the book title.
     */
    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_Tittle)).getText().toString();
    }

    @Test
    public void pdfIsDownloadedShownFromPageOneAndKeptForNextTime() throws Exception {
        // The file is served under a path with a space while the reader is given the
        // percent-encoded URL, so the test covers decoding; the expected local name MyGuide.pdf
        // has the space dropped.
        try (LocalServer server = new LocalServer().serve("/books/My Guide.pdf", PDF)) {
            PDFViewActivity screen = start(PDFViewActivity.class, new Intent().putExtra("pdfUrls", server.url("/books/My%20Guide.pdf")));
            // Without a pagetitle extra the header shows the page counter, so waiting for the
            // "Page " prefix waits until the document is downloaded and shown.
            waitFor(() -> title(screen).startsWith("Page "));
            assertEquals("Page  1 / 3", title(screen));
            assertEquals(PDF.length, new File(Environment.getExternalStorageDirectory(), "E-Book/MyGuide.pdf").length());
            // In the PDF reader a swipe with true advances one page, taking the counter from 1 to
            // 2.
            swipe(screen.findViewById(R.id.pv_pdfView), true);
            assertEquals("Page  2 / 3", title(screen));

            // Clearing the recorded requests isolates the second start: with the file already on
            // disk exactly one request is expected, and with a pagetitle extra the header shows
            // that title instead of the counter.
            server.requests.clear();
            PDFViewActivity again = start(PDFViewActivity.class, new Intent().putExtra("pdfUrls", server.url("/books/My%20Guide.pdf")).putExtra("pagetitle", "Guide"));
            waitFor(() -> title(again).equals("Guide"));
            assertEquals(1, server.requests.size());
        }
    }

    /**
     * Starts the PDF reader with a URL it cannot show, waits for the alert, checks its message,
     * presses the positive button and expects the activity to finish. Callers must reset the
     * shadow alert between uses, or the wait would return the earlier dialog at once.
     */
    private void closesWithAlert(String url, String message) throws Exception {
        PDFViewActivity screen = start(PDFViewActivity.class, new Intent().putExtra("pdfUrls", url).putExtra("pagetitle", "Guide"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void pdfWithoutALinkOrOfflineShowsTheAlertAndCloses() throws Exception {
        // A bare file name with no scheme gives the generic problem message.
        closesWithAlert("file.pdf", "There is some problem to show data");
        ShadowAlertDialog.reset();
        // An empty local file under the name the URL maps to, plus an unreachable address, makes
        // the reader finish with an error toast rather than an alert.
        File empty = new File(Environment.getExternalStorageDirectory(), "E-Book/Lost.pdf");
        empty.getParentFile().mkdirs();
        empty.createNewFile();
        PDFViewActivity unreachable = start(PDFViewActivity.class, new Intent().putExtra("pdfUrls", "http://127.0.0.1:9/Lost.pdf").putExtra("pagetitle", "Guide"));
        waitFor(unreachable::isFinishing);
        assertEquals("An Error Occurred", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the reader reports that the internet is not available.
        shadowOf(cm).setActiveNetworkInfo(null);
        closesWithAlert("http://127.0.0.1:9/offline.pdf", "Internet is not available");
    }

    /**
     * Builds an in-memory EPUB zip: container.xml points to OEBPS/book.opf, and each chapter i
     * becomes OEBPS/ch<i>.xhtml with manifest item c<i> listed in spine order. The opf entry is
     * written last, after the loop has filled both builders; for epub("One", "Two") the spine is
     * c0 then c1.
     */
    static byte[] epub(String... chapters) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
        zip.write("<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>".getBytes());
        StringBuilder opf = new StringBuilder("<package><manifest>");
        StringBuilder spine = new StringBuilder("<spine>");
        for (int i = 0; i < chapters.length; i++) {
            opf.append("<item id=\"c").append(i).append("\" href=\"ch").append(i).append(".xhtml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            zip.putNextEntry(new ZipEntry("OEBPS/ch" + i + ".xhtml"));
            zip.write(("<html><body>" + chapters[i] + "</body></html>").getBytes());
        }
        zip.putNextEntry(new ZipEntry("OEBPS/book.opf"));
        zip.write(opf.append("</manifest>").append(spine).append("</spine></package>").toString().getBytes());
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Full set of extras for starting the EPUB reader directly, with BOOKCODE 7 so the saved copy
     * is book7.epub unless the caller overrides it.
     */
    private Intent book(String url, double position) {
        return new Intent().putExtra("BOOKCODE", 7).putExtra("TITLE", "Tales").putExtra("AUTHOR", "").putExtra("URL", url)
                .putExtra("POSITION", position).putExtra("THEMEINDEX", 0).putExtra("DOUBLEPAGED", false).putExtra("transitionType", 2)
                .putExtra("GLOBALPAGINATION", false).putExtra("RTL", false).putExtra("VERTICALWRITING", false)
                .putExtra("SPREAD", 0).putExtra("ORIENTATION", 0);
    }

    @Test
    public void epubIsDownloadedOpenedAtItsPositionAndTurnedBySwipesEitherWay() throws Exception {
        try (LocalServer server = new LocalServer().serve("/tales.epub", epub("One", "Two", "Three", "Four")).serve("/poems.epub", epub("Verse"))) {
            // The native-page route passes every value as a JSON string; POSITION 0.5 of four
            // chapters lands on index 2, ch2.xhtml.
            page().openNativePage("eReader.EPUBViewActivity", "{\"BOOKCODE\":\"7\",\"TITLE\":\"Tales\",\"URL\":\""
                    + server.url("/tales.epub") + "\",\"POSITION\":\"0.5\",\"THEMEINDEX\":\"0\"}", "");
            waitFor(() -> true);
            EPUBViewActivity reader = (EPUBViewActivity) startNext();
            WebView page = (WebView) reader.findViewById(R.id.epubWebView);
            waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            // The assertion message is the loaded URL, so a failure shows which chapter was
            // opened.
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/OEBPS/ch2.xhtml"));
            // The saved copy is named from BOOKCODE, not from the URL's file name.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "E-Book/book7.epub").exists());
            assertEquals("Tales", title(reader));
            // In left-to-right mode a true swipe moves to the next chapter (ch3), and two false
            // swipes go back two chapters (ch1).
            swipe(reader.findViewById(R.id.skyLayout), true);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/OEBPS/ch3.xhtml"));
            swipe(reader.findViewById(R.id.skyLayout), false);
            swipe(reader.findViewById(R.id.skyLayout), false);
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/OEBPS/ch1.xhtml"));

            // An empty POSITION starts at the first chapter, and RTL "true" reverses which swipe
            // direction moves forward.
            page().openNativePage("eReader.EPUBViewActivity", "{\"BOOKCODE\":\"7\",\"URL\":\""
                    + server.url("/tales.epub") + "\",\"POSITION\":\"\",\"RTL\":\"true\"}", "");
            waitFor(() -> true);
            EPUBViewActivity rightToLeft = (EPUBViewActivity) startNext();
            WebView first = (WebView) rightToLeft.findViewById(R.id.epubWebView);
            waitFor(() -> shadowOf(first).getLastLoadedUrl() != null);
            assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("/OEBPS/ch0.xhtml"));
            // In right-to-left mode a false swipe moves forward from ch0 to ch1, and a true swipe
            // moves back.
            swipe(rightToLeft.findViewById(R.id.skyLayout), false);
            assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("/OEBPS/ch1.xhtml"));
            swipe(rightToLeft.findViewById(R.id.skyLayout), true);
            assertTrue(shadowOf(first).getLastLoadedUrl().endsWith("/OEBPS/ch0.xhtml"));

            // BOOKCODE 8 is put after book() set 7, so the later value wins; the loaded URL shows
            // the chapter is read from its own book8.epub directory.
            EPUBViewActivity poems = start(EPUBViewActivity.class, book(server.url("/poems.epub"), 0).putExtra("BOOKCODE", 8));
            WebView verse = (WebView) poems.findViewById(R.id.epubWebView);
            waitFor(() -> shadowOf(verse).getLastLoadedUrl() != null);
            assertTrue(shadowOf(verse).getLastLoadedUrl(), shadowOf(verse).getLastLoadedUrl().endsWith("/book8.epub/OEBPS/ch0.xhtml"));
        }
    }

    @Test
    public void anEpubThatCannotBeFetchedShowsAnErrorAndCloses() throws Exception {
        // No path is registered on this server, so the fetch fails and the reader must finish with
        // a toast.
        try (LocalServer server = new LocalServer()) {
            EPUBViewActivity reader = start(EPUBViewActivity.class, book(server.url("/missing.epub"), 0));
            waitFor(reader::isFinishing);
            assertEquals("Unable to open the book", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theTestScreenOpensEachScreenWithoutACrash() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binds AudioSignal to the binder of a created service so that RadioPlayerActivity can
        // bind to it when it is started in the loop.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.brivenia.appypie.radioStream.AudioSignal.class),
                org.robolectric.Robolectric.buildService(com.brivenia.appypie.radioStream.AudioSignal.class).create().get().onBind(null));
        // A one-entry playlist in the app's @@--@@ and ##### separated format; the same string
        // must reach each audio screen unchanged.
        String playlist = "@@--@@Song A\nAbout A#####http://127.0.0.1:9/a.mp3#####";
        // An audio/mpeg decoder and a 3000 ms duration for the mp3 address are registered so the
        // player can reach STATE_READY under Robolectric.
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createAudioFormat("audio/mpeg", 44100, 2)).build()).build());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource("http://127.0.0.1:9/a.mp3"),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        TempMainActivity screen = start(TempMainActivity.class, new Intent().putExtra("videoJsonData", playlist).putExtra("videoIndexData", "0"));
        // buttons and screens are parallel arrays: button i must open screens[i], and the first
        // four are the audio buttons.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.btn_youtube, R.id.btn_radio, R.id.btn_loadpdf, R.id.btn_loadepub};
        Class<?>[] screens = {ExoAudioPlayerActivity.class, ExoAudioPlayerActivity.class, ExoAudioPlayerActivity.class, ExoAudioPlayerActivity.class,
                YouTubeActivity.class, RadioPlayerActivity.class, PDFViewActivity.class, EPUBViewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i < 4) assertEquals(playlist, opened.getStringExtra("videoJsonData"));
            // Clearing the static player before each start means the wait below sees the player
            // made by this start, not the previous one.
            ExoAudioPlayerActivity.player = null;
            // The EPUB reader is not started here; only its BOOKCODE extra of 1 is checked.
            if (screens[i] != EPUBViewActivity.class) start(screens[i].asSubclass(android.app.Activity.class), opened);
            else assertEquals(1, opened.getIntExtra("BOOKCODE", 0));
            if (i < 4) waitFor(() -> ExoAudioPlayerActivity.player.getPlaybackState() == com.google.android.exoplayer2.ExoPlayer.STATE_READY);
        }
        // Without videoJsonData the first button starts nothing.
        TempMainActivity empty = start(TempMainActivity.class, new Intent());
        empty.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
