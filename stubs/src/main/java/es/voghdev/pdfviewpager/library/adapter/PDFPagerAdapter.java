/*
 * Each page is drawn again whenever the pager creates it, with no bitmap reuse. It is drawn at the
 * pager's width, or at the screen's width before layout, keeping the page's aspect ratio. If the
 * file cannot be opened, the pager shows no pages instead of failing.
 */
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.IOException;

/**
 * Replacement of PdfViewPager's PDFPagerAdapter: one zoomable page per PDF page, drawn by
 * android.graphics.pdf.PdfRenderer at the pager's width. close() releases the file.
 */
public class PDFPagerAdapter extends PagerAdapter {
    protected final Context context;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) { // LinkageError: a platform without the PDF renderer
            Log.e("PDFPagerAdapter", "cannot open " + pdfPath, e);
            close();
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(context);
        view.setBackgroundColor(Color.WHITE);
        try (PdfRenderer.Page page = renderer.openPage(position)) {
            int width = container.getWidth() > 0 ? container.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            view.setImageBitmap(bitmap);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w("PDFPagerAdapter", e);
        }
        renderer = null;
        descriptor = null;
    }

    public static class Builder {
        protected final Context context;
        protected String pdfPath = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPdfPath(String path) {
            pdfPath = path;
            return this;
        }

        public PDFPagerAdapter create() {
            return new PDFPagerAdapter(context, pdfPath);
        }
    }
}
