/*
 * Shows a PDF whose URL arrives in the "pdfUrls" intent extra and caches it in an E-Book folder in
 * external storage. onCreate creates the progress dialog and the PDF view, then loadFile derives a
 * local file name and checks the remote size in a background task. It then either shows the cached
 * file or downloads it through FileDownloader before calling display. display loads the file at
 * the stored page, and onPageChanged keeps that page and the title current. Errors are shown in an
 * alert whose success callback closes the activity.
 */
package com.brivenia.appypie.eReader;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.brivenia.appypie.OntaskCompleted;
import com.brivenia.appypie.R;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.AppypieCallback;
import com.brivenia.appypie.utils.FileDownloader;
import com.brivenia.appypie.utils.StaticData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PDFViewActivity extends AppCompactView implements OnPageChangeListener {
    public static final String ABOUT_FILE = "about.pdf";
    public static final String SAMPLE_FILE = "sample.pdf";

    /**
     * Holds the remote URL at first and is then replaced by the local cache path; because it is
     * static, every instance of this activity shares it.
     */
    private static String url = "";

    private PDFView pv_pdfView;

    private ProgressDialog pd;

    private FileDownloader FileDownloader;

    private String tempUrl = "";

    /**
     * Set only by DownloadPdfFile; while it is true, a back press skips the about-file check.
     */
    private boolean checkFileLoading = false;
    private String absolutePath = null;
    String Pagetitle = "";


    private String pdfName = "sample.pdf";
    private Integer pageNumber = 1;


    /**
     * Passed to every alert dialog here: confirming the alert closes the activity, and failure
     * does nothing.
     */
    AppypieCallback<String> appypieCallback = new AppypieCallback<String>() {


        @Override
        public void success(String st) {
            finish();
        }

        @Override
        public void failure(String error) {
        }
    };

    /**
     * displaying compares against pdfName, which display sets to the page title or to "Page ".
     */
    public void about() {
        if (!displaying(ABOUT_FILE)) {
            display(ABOUT_FILE, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_pdf_view);
        initialization();
        // Must come after initialization, which creates the dialog.
        pd.setCancelable(false);
        actionBarConfig();
        loadFile();

    }

    private void loadFile() {
        try {
            // The calls to getIntent().getExtras() below assume the extras exist; any exception at
            // this level is only logged, and nothing is displayed.
            absolutePath = Environment.getExternalStorageDirectory().getPath() + "/E-Book";
            url = getIntent().getExtras().getString("pdfUrls");
            Pagetitle = getIntent().getExtras().getString("pagetitle", "");
            if (url.contains("http")) {

                tempUrl = url;
                // The cache name is the last path segment with "%20" and spaces removed. A URL
                // ending in "My%20Book.pdf" is stored as "MyBook.pdf", and any later URL with that
                // name reuses the same file.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                filename = filename.replaceAll("%20", "");
                filename = filename.replaceAll(" ", "");
                final File tempFile = new File(absolutePath, filename);
                url = tempFile.toString();
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // This stays 0 if the connection fails. getContentLength returns -1 when
                        // the size is unknown. In either case any non-empty file passes the size
                        // check below.
                        int file_size = 0;
                        try {
                            URL urls = new URL(tempUrl);

                            URLConnection urlConnection = urls.openConnection();
                            urlConnection.connect();

                            file_size = urlConnection.getContentLength();
                            if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returned as text and parsed again in onPostExecute on the main thread.
                        return file_size + "";
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        try {
                            System.out.println("tempFile.length(): " + tempFile.length());
                            // The cached copy is reused when it is not empty and at least as large
                            // as the reported content length.
                            if (tempFile.exists() && tempFile.length() > 0 && tempFile.length() >= Integer.parseInt(s)) {
                                display(tempFile.toString(), true);
                            } else {
                                File absFile = new File(absolutePath);
                                if (!absFile.exists())
                                    absFile.mkdirs();
                                // The empty target file is created before any download starts.
                                tempFile.createNewFile();

                                // Without a connection the alert is shown, and the empty file just
                                // created stays in place; since its length is 0, the next open
                                // tries the download again.
                                if (StaticData.isConnectingToInternet(PDFViewActivity.this)) {
                                    OntaskCompleted Gpidcomplete = new OntaskCompleted() {
                                        @Override
                                        public void SyntaskResult(String Result) {
                                            Log.i("FileDownloader", "Result" + Result);
                                            // The downloader reports success as the string "true".
                                            // display is posted with runOnUiThread so the view is
                                            // touched on the main thread.
                                            if (Result.equals("true")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        display(tempFile.toString(), true);
                                                    }
                                                });

                                            } else {
                                                Toast.makeText(PDFViewActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                        }
                                    };

                                    // Kept in a field so onDestroy can stop it.
                                    FileDownloader = new FileDownloader(PDFViewActivity.this, true);
                                    FileDownloader.Listener = Gpidcomplete;
                                    FileDownloader.execute(tempUrl, tempFile.toString());
                                } else {
                                    StaticData.showAlertDialog(PDFViewActivity.this, null, "Internet is not available", appypieCallback);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StaticData.showAlertDialog(PDFViewActivity.this, null, "There is some problem to show data", appypieCallback);
                        }
                    }
                }.execute();
            } else {
                // A value without "http" is not opened as a local path; the alert closes the
                // activity.
                StaticData.showAlertDialog(this, null, "There is some problem to show data", appypieCallback);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        pd = new ProgressDialog(this, R.style.progressDialogTheme);
        pv_pdfView = (PDFView) findViewById(R.id.pv_pdfView);
    }

    private void actionBarConfig() {

    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    /**
     * assetFileName is opened as a file path. The title becomes the page title when one was given
     * and "Page " otherwise. Loading starts at pageNumber, which is reset to 1 when
     * jumpToFirstPage is true.
     */
    public void display(String assetFileName, boolean jumpToFirstPage) {
        if (jumpToFirstPage) pageNumber = 1;

        if (Pagetitle.length() > 0) {
            pdfName = Pagetitle;
            setTitle(pdfName);
        } else {
            pdfName = "Page ";
            setTitle("Page ");
        }
        pv_pdfView.fromFile(new File(assetFileName))
                .defaultPage(pageNumber)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored so a later display with jumpToFirstPage false resumes here. Without a page title,
        // page 3 of 10 shows "Page  3 / 10", with two spaces because pdfName already ends in one.
        pageNumber = page;
        if (Pagetitle.length() > 0)
            setTitle(Pagetitle);
        else
            setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
    }

    @Override
    public void onBackPressed() {
        // Every path except the about-file case calls super.onBackPressed; after that, finish runs
        // in every case and the reverse slide animation is applied.
        if (!checkFileLoading) {
            if (ABOUT_FILE.equals(pdfName)) {
                display(SAMPLE_FILE, true);
            } else {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private boolean displaying(String fileName) {
        return fileName.equals(pdfName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only when loadFile started a download.
        if (FileDownloader != null)
            FileDownloader.Destroy();
    }

    /**
     * Downloads params[0] into the file path params[1] while the non-cancelable progress dialog is
     * shown, then displays tempFile when the server answered with a status below 400.
     */
    public class DownloadPdfFile extends AsyncTask<String, String, Boolean> {
        String tempFile = "";

        DownloadPdfFile(String filetoopen) {
            tempFile = filetoopen;
        }


        @Override
        protected void onPreExecute() {
            checkFileLoading = true;
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                FileOutputStream f = new FileOutputStream(params[1]);
                URL u = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) u.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                InputStream in = null;
                // For status 400 or above, the error body is streamed into the file, and the
                // download is reported as failed.
                if (connection.getResponseCode() >= 400) {
                    in = connection.getErrorStream();
                } else {
                    in = connection.getInputStream();
                }
                // Copies in 2048-byte chunks until read returns no more bytes.
                byte[] buffer = new byte[2048];
                int len1 = 0;

                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();
                return connection.getResponseCode() < 400;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // checkFileLoading stays true after the download, so a back press afterwards always
            // leaves the activity.
            checkFileLoading = true;
            pd.dismiss();
            if (result) {
                display(tempFile, true);
            }
            super.onPostExecute(result);
        }
    }
}
