// Stand-in for android-pdfview (com.joanzapata.pdfview; not served by the registry, a renderer):
// shows one page of a PDF file at a time, drawn by the platform's PdfRenderer where it can draw;
// a fling turns the page, and each page change is reported. Pages are counted by PdfRenderer, or
// from the file's page objects where PdfRenderer is not available.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike android-pdfview, whose PDFView is a SurfaceView that decodes and draws pages itself and
 * can zoom, this stub is an ImageView that shows one bitmap drawn by the platform's PdfRenderer; a
 * fling moves exactly one page. A page that PdfRenderer cannot draw leaves the view empty, and the
 * page change is still reported.
 */
public class PDFView extends ImageView {
    private File file;
    private int page = 1, pageCount;
    private OnPageChangeListener listener;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                jumpTo(page + (e2.getX() < e1.getX() ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Shows the given page (from 1) when the file has it. */
    public void jumpTo(int newPage) {
        if (newPage < 1 || newPage > pageCount) {
            return;
        }
        page = newPage;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd); PdfRenderer.Page shown = renderer.openPage(page - 1)) {
            Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
        } catch (Throwable e) {
            setImageBitmap(null);
        }
        if (listener != null) {
            listener.onPageChanged(page, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private static int countPages(File file) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            return renderer.getPageCount();
        } catch (Throwable e) {
            try {
                byte[] bytes = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(bytes);
                in.close();
                Matcher pages = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(bytes, "ISO-8859-1"));
                int count = 0;
                while (pages.find()) count++;
                return count;
            } catch (Exception unreadable) {
                return 0;
            }
        }
    }

    public class Configurator {
        private final File source;
        private int defaultPage = 1;
        private OnPageChangeListener pageListener;

        Configurator(File source) {
            this.source = source;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public void load() {
            file = source;
            listener = pageListener;
            pageCount = countPages(source);
            jumpTo(Math.min(defaultPage, Math.max(pageCount, 1)));
        }
    }
}
