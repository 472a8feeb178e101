package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

import java.io.File;

/**
 * Replacement of PdfViewPager's RemotePDFViewPager: a ViewPager that, once created, downloads the PDF at
 * the URL into the cache directory and tells the listener where it is; the caller then sets a
 * PDFPagerAdapter on that path to show its pages.
 */
public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        String name = Uri.parse(pdfUrl).getLastPathSegment();
        if (name == null || !name.toLowerCase().endsWith(".pdf")) {
            name = Integer.toHexString(pdfUrl.hashCode()) + ".pdf";
        }
        File destination = new File(context.getCacheDir(), name);
        new DownloadFileUrlConnectionImpl(new Handler(Looper.getMainLooper()), listener).download(pdfUrl, destination.getAbsolutePath());
    }
}
