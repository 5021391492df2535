// Stand-in for android-pdfview (com.joanzapata.pdfview; not served by the registry, a renderer):
// the page change callback, pages counted from 1.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
