/*
 * Exercises the pocket tool screens under Robolectric: the barcode scanner, the torch, the audio
 * and video recorders with their list and play screens, and the pedometer with its daily report.
 * Each test starts an activity with the extras it reads and drives it through its views, dialogs,
 * sensor events or activity results. It then checks the page calls, files, started intents and
 * stored values that follow. The recorder tests work in real folders under StaticData's storage
 * directory, so a file that one step creates is seen by the later steps of the same test.
 */
package com.brivenia.appypie;

import static com.brivenia.appypie.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivenia.appypie.pocketTools.BarcodeScannerActivity;
import com.brivenia.appypie.pocketTools.TorchActivity;
import com.brivenia.appypie.pocketTools.audioRecorder.AudioListActivity;
import com.brivenia.appypie.pocketTools.audioRecorder.AudioPlayActivity;
import com.brivenia.appypie.pocketTools.audioRecorder.AudioRecordingActivity;
import com.brivenia.appypie.pocketTools.pedometer.DateChangedBroadcast;
import com.brivenia.appypie.pocketTools.pedometer.PedoMeterData;
import com.brivenia.appypie.pocketTools.pedometer.PedometerActivity;
import com.brivenia.appypie.pocketTools.pedometer.PedometerReportActivity;
import com.brivenia.appypie.pocketTools.videoRecorder.VideoListActivity;
import com.brivenia.appypie.pocketTools.videoRecorder.VideoPlayActivity;
import com.brivenia.appypie.pocketTools.videoRecorder.VideoRecorderActivity;
import com.brivenia.appypie.utils.StaticData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PocketToolsTest {
    /**
     * The Robolectric application of the running test, used for system services, preferences and
     * storage paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // FileProvider keeps its roots for the process; each test here has its own storage folder.
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // The page view is a static field, so each test gives it a new WebView built on its own
        // application.
        HomeActivity.cordovaWebView = new android.webkit.WebView(app);
    }

    /**
     * The Language JSON supplies the "Result" title and the "Text" label that the result screen
     * shows. The decoded Result is passed straight to handleResult, so no camera is involved. Its
     * raw bytes and points are null because only the text and the format are read here.
     */
    private BarcodeScannerActivity scan(String requestCode, String text, BarcodeFormat format) {
        BarcodeScannerActivity scanner = start(BarcodeScannerActivity.class, new Intent().putExtra("RequestCode", requestCode)
                .putExtra("headerTitle", "Scan").putExtra("Language", "{\"scanned_result\":\"Result\",\"scanned_item\":\"Text\"}"));
        scanner.handleResult(new Result(text, null, null, format));
        return scanner;
    }

    @Test
    public void aScanGoesToThePageFunctionOfItsRequest() {
        // Each pair maps a RequestCode to the page function its scan must call. The text holds an
        // apostrophe, so the expected URL shows it escaped as \' inside the single-quoted
        // JavaScript argument.
        String[][] cases = {{"loyaltyCard", "QrScannerSuccess"}, {"formbuilder", "qrSuccess_FormBuilder"}, {"sigupbarcode", "qrSuccess_signup"},
                {"serviceLoyalty", "serviceQrScanner"}, {"notification_profile", "qrSuccess_profile"}, {"memberCard", "verifyqrcode"}};
        for (String[] c : cases) {
            BarcodeScannerActivity scanner = scan(c[0], "it's 42", BarcodeFormat.QR_CODE);
            assertEquals("javascript:" + c[1] + "('it\\'s 42');", lastUrl());
            assertTrue(scanner.isFinishing());
        }
        // With an empty request code, text that is itself a URL opens in a page web view, with the
        // header title "Scan" as the second argument.
        scan("", "http://example.com/page", BarcodeFormat.QR_CODE);
        assertEquals("javascript: Appyscript.openWebView('http://example.com/page', 'Scan');", lastUrl());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void otherTextShowsTheResultWhoseLinkOpensTheBrowser() throws Exception {
        // This text is not a bare URL but contains one, so the scanner shows its result screen and
        // does not call the page.
        BarcodeScannerActivity scanner = scan("", "visit www.example.com today", BarcodeFormat.QR_CODE);
        assertEquals("Result", ((TextView) scanner.findViewById(R.id.textView)).getText().toString());
        TextView body = (TextView) scanner.findViewById(R.id.textView2);
        assertEquals("Text:visit www.example.com today", body.getText().toString());
        // A QR_CODE result shows the qr_code image, and the EAN_13 scan below shows bar_code.
        assertEquals(R.drawable.qr_code, shadowOf(((ImageView) scanner.findViewById(R.id.imageView2)).getBackground()).getCreatedFromResId());
        // The view has had no layout pass, so it is measured and laid out at exactly 1000 px wide
        // (height UNSPECIFIED) to get a Layout. That Layout places the tap on the link, and NATIVE
        // graphics mode gives it real text metrics.
        body.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), 0);
        body.layout(0, 0, 1000, body.getMeasuredHeight());
        Layout layout = body.getLayout();
        int offset = body.getText().toString().indexOf("example");
        float x = layout.getPrimaryHorizontal(offset) + body.getTotalPaddingLeft();
        // The extra 2 px moves the tap from the line's top edge into the line.
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + body.getTotalPaddingTop() + 2;
        long t = android.os.SystemClock.uptimeMillis();
        android.text.Spannable text = (android.text.Spannable) body.getText();
        // A DOWN followed by an UP at the same point, 10 ms apart, is fed to the view's movement
        // method as a tap on the span.
        body.getMovementMethod().onTouchEvent(body, text, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        body.getMovementMethod().onTouchEvent(body, text, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The link's activity start is waited for rather than read at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent browser = nextStarted();
        assertEquals(WebsiteViewActivity.class.getName(), browser.getComponent().getClassName());
        // Only containment is checked, so the test still passes if a scheme is added in front of
        // the host.
        assertTrue(browser.getStringExtra("url").contains("www.example.com"));

        BarcodeScannerActivity barcode = scan("", "4006381333931", BarcodeFormat.EAN_13);
        assertEquals(R.drawable.bar_code, shadowOf(((ImageView) barcode.findViewById(R.id.imageView2)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void torchTurnsTheFlashOnAndOffAndReleasesTheCamera() {
        // Declares a camera flash on the device before the torch starts.
        android.content.pm.FeatureInfo flash = new android.content.pm.FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
        TorchActivity torch = start(TorchActivity.class, new Intent().putExtra("headerTitle", "Torch"));
        ImageButton button = (ImageButton) torch.findViewById(R.id.imageButton);
        // The first click sets FLASH_MODE_TORCH and shows torch_on. The second click shows
        // torch_off and releases the camera.
        button.performClick();
        // The camera is private, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(torch, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.torch_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.torch_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(camera).isReleased());

        // A second torch is left while it is on. A back press and the full pause, stop and destroy
        // sequence must still release its camera.
        org.robolectric.android.controller.ActivityController<TorchActivity> left = Robolectric.buildActivity(TorchActivity.class, new Intent()).setup();
        left.get().findViewById(R.id.imageButton).performClick();
        Camera held = ReflectionHelpers.getField(left.get(), "camera");
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertTrue(shadowOf(held).isReleased());
    }

    /**
     * Returns a recorder folder under the app's storage, creating it if it is missing.
     */
    private File folder(String name) {
        File folder = new File(StaticData.getStorageDirectory(app), name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Fills the latest AlertDialog's EditText one character at a time, as typing would, and
     * confirms with the positive button. Idling the main looper then runs the work posted after
     * the confirm, before the caller checks files or intents.
     */
    private void name(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        for (char c : name.toCharArray()) input.append(String.valueOf(c));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingIsNamedSavedAndListed() throws Exception {
        File folder = folder("AudioRecorder");
        // An existing memo.mp3 forces the saved name to be made unique.
        new File(folder, "memo.mp3").createNewFile();
        AudioRecordingActivity recorder = start(AudioRecordingActivity.class, new Intent().putExtra("PageRequester", "ToolsPage").putExtra("headerTitle", "Recorder"));
        recorder.findViewById(R.id.btnStart).performClick();
        // Creates the recording file that the stop and naming steps turn into the named file.
        new File(folder, "temp.mp3").createNewFile();
        recorder.findViewById(R.id.btnStop).performClick();
        // "me-mo!" is saved as memo-1.mp3: the expected name drops the '-' and '!' characters and
        // adds -1 because memo.mp3 is already taken.
        name("me-mo!");
        assertTrue(new File(folder, "memo-1.mp3").exists());
        assertFalse(new File(folder, "temp.mp3").exists());
        // Saving the recording opens the list screen.
        Intent list = nextStarted();
        assertEquals(AudioListActivity.class.getName(), list.getComponent().getClassName());

        AudioListActivity recordings = start(AudioListActivity.class, list);
        ListView rows = (ListView) recordings.findViewById(R.id.listView);
        // The list has two rows, memo.mp3 and memo-1.mp3.
        assertEquals(2, rows.getAdapter().getCount());
        // The row is built straight from the adapter. first records row 0's label, so the later
        // checks do not depend on sort order.
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        String first = ((TextView) row.findViewById(R.id.label)).getText().toString();
        row.findViewById(R.id.audio_listitem_email).performClick();
        Intent share = shadowOf(recordings).getNextStartedActivity();
        // The e-mail button shares the file as a content URI, not a file path. This is why setUp
        // resets FileProvider's root cache.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        shadowOf(rows).performItemClick(0);
        Intent play = nextStarted();
        assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the full path of the tapped row's file.
        assertEquals(new File(folder, first).getPath(), play.getStringExtra("path"));
        start(AudioPlayActivity.class, play);
        // The remove button deletes that row's file from disk and the list shrinks to one row.
        row.findViewById(R.id.audio_listitem_remove).performClick();
        assertFalse(new File(folder, first).exists());
        assertEquals(1, rows.getCount());
    }

    @Test
    public void aMessengerRecordingGoesBackToThePage() throws Exception {
        File folder = folder("AudioRecorder");
        // A messenger request sends the recording back to the page under the given Id instead of
        // naming it.
        AudioRecordingActivity recorder = start(AudioRecordingActivity.class, new Intent().putExtra("PageRequester", "MessengerPage").putExtra("Id", "chat9"));
        recorder.findViewById(R.id.btnStart).performClick();
        recorder.findViewById(R.id.btnStop).performClick();
        // No naming dialog opens. Stop passes the temp.mp3 path to recorderCallback as a file:
        // URL, followed by the Id, and the screen finishes.
        assertEquals("javascript:recorderCallback('file:" + new File(folder, "temp.mp3").getAbsolutePath() + "','chat9');", lastUrl());
        assertTrue(recorder.isFinishing());

        // A recorder left while it is recording must release its MediaRecorder by the time it is
        // destroyed.
        org.robolectric.android.controller.ActivityController<AudioRecordingActivity> left = Robolectric.buildActivity(AudioRecordingActivity.class,
                new Intent().putExtra("PageRequester", "ToolsPage")).setup();
        left.get().findViewById(R.id.btnStart).performClick();
        android.media.MediaRecorder mic = ReflectionHelpers.getField(left.get(), "recorder");
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
    }

    @Test
    public void aCapturedVideoIsNamedListedAndPlayed() throws Exception {
        File folder = folder("VideoRecorder");
        VideoRecorderActivity recorder = start(VideoRecorderActivity.class, new Intent().putExtra("headerTitle", "Video"));
        // The record button asks for a system video capture through startActivityForResult.
        recorder.findViewById(R.id.recording).performClick();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture output is a content URI under the app's provider authority. The "recordings"
        // root maps to the storage folder, with VideoRecorder/temp.mp4 beneath it.
        assertEquals("content://com.brivenia.appypie.provider/recordings/VideoRecorder/temp.mp4", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // The captured file must exist before RESULT_OK is delivered, because naming renames it to
        // trip.mp4.
        new File(folder, "temp.mp4").createNewFile();
        shadowOf(recorder).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        name("trip");
        assertTrue(new File(folder, "trip.mp4").exists());
        Intent list = nextStarted();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        // A second video gives the player's next and previous controls somewhere to go.
        new File(folder, "zoo.mp4").createNewFile();
        VideoListActivity videos = start(VideoListActivity.class, list);
        shadowOf((ListView) videos.findViewById(R.id.listView)).performItemClick(0);
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = start(VideoPlayActivity.class, play);
        android.widget.VideoView video = (android.widget.VideoView) player.findViewById(R.id.videoView);
        // The listing is taken once both files exist. The expectations below take the player's
        // order from it.
        File[] files = folder.listFiles();
        assertEquals(play.getStringExtra("path"), shadowOf(video).getVideoURIString());
        // The MediaController's next and previous listeners are private fields, read by reflection
        // and invoked directly.
        android.widget.MediaController controls = ReflectionHelpers.getField(video, "mMediaController");
        ((android.view.View.OnClickListener) ReflectionHelpers.getField(controls, "mNextListener")).onClick(null);
        // Math.min keeps the index valid if there is only one file. With two files, next moves to
        // files[1] and previous returns to files[0].
        assertEquals(files[Math.min(1, files.length - 1)].getPath(), shadowOf(video).getVideoURIString());
        ((android.view.View.OnClickListener) ReflectionHelpers.getField(controls, "mPrevListener")).onClick(null);
        assertEquals(files[0].getPath(), shadowOf(video).getVideoURIString());

        // A cancelled capture shows a toast and saves nothing.
        shadowOf(recorder).receiveResult(capture, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled video capture!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePedometerCountsStepsANewDayStoresThemAndTheReportShowsTheLastSevenDays() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a step detector with the shadow SensorManager so the pedometer has a sensor to
        // listen to.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        // The page opens the pedometer by its class name under the app package, with the header
        // title passed as JSON.
        page().openNativePage("pocketTools.pedometer.PedometerActivity", "{\"headerTitle\":\"Steps\"}", "");
        waitFor(() -> true);
        PedometerActivity pedometer = (PedometerActivity) startNext();
        TextView steps = (TextView) pedometer.findViewById(R.id.steps);
        // Three detector events with value 1 count as three steps. The count is shown and also
        // stored as "steps" in the "state" preferences.
        for (int i = 0; i < 3; i++) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1}).build());
        assertEquals("3", steps.getText().toString());
        assertEquals(3, app.getSharedPreferences("state", 0).getInt("steps", -1));
        // A date change stores the day's total under yesterday's date in dd/MMM/yyyy form and
        // resets the shown count to 0. Idling the looper lets the posted screen update run.
        new DateChangedBroadcast().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", steps.getText().toString());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        PedoMeterData data = new PedoMeterData(app);
        assertEquals(new SimpleDateFormat("dd/MMM/yyyy").format(yesterday.getTime()), data.getAllMessages().get(0).get("recorddate"));
        assertEquals("3", data.getAllMessages().get(0).get("record"));

        // The pm_steps extra is shown as the current record. With one stored day, the report has
        // one row.
        PedometerReportActivity few = start(PedometerReportActivity.class, new Intent().putExtra("pm_pedemeter", "Steps").putExtra("pm_date", "Today").putExtra("pm_steps", "99"));
        assertEquals("99", ((TextView) few.findViewById(R.id.record)).getText().toString());
        assertEquals(1, ((ListView) few.findViewById(R.id.reportlistview)).getAdapter().getCount());
        // Nine more days make ten stored rows. The report shows only seven, newest first: row 0 is
        // day9 and row 6 is day3.
        for (int day = 1; day <= 9; day++) data.insertIntoChatTable("day" + day, String.valueOf(day));
        PedometerReportActivity many = start(PedometerReportActivity.class, new Intent().putExtra("pm_pedemeter", "Steps"));
        ListView rows = (ListView) many.findViewById(R.id.reportlistview);
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals("day9", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.recorddate)).getText().toString());
        assertEquals("day3", ((TextView) rows.getAdapter().getView(6, null, rows).findViewById(R.id.recorddate)).getText().toString());
    }
}
