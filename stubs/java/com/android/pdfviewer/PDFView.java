/*
 * Stand-in for the renamed PDF viewer library's view (com.android.pdfviewer.PDFView) used by the
 * PDF reader (PdfViewerActivity), written from its callers. It opens the document with
 * pdfbox-android, which also checks the password (a missing or wrong one is reported to the error
 * listener as com.android.pdfium.PdfPasswordException), draws each page with Android's
 * android.graphics.pdf.PdfRenderer where that works (documents without a password) and with
 * pdfbox's renderer otherwise, and shows the pages one under another in a scrolling column fitted
 * to the view's width. The names of the configuration fields (b_2.g ... b_2.w), of M, m and w are
 * the ones the callers use.
 */
package com.android.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.pdfium.PdfPasswordException;
import com.android.pdfviewer.listener.OnErrorListener;
import com.android.pdfviewer.listener.OnLoadCompleteListener;
import com.android.pdfviewer.listener.OnPageChangeListener;
import com.android.pdfviewer.listener.OnPageErrorListener;
import com.android.pdfviewer.listener.OnPageScrollListener;
import com.android.pdfviewer.listener.OnTapListener;
import com.android.pdfviewer.scroll.ScrollHandle;
import com.android.pdfviewer.source.DocumentSource;
import com.android.pdfviewer.util.FitPolicy;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends FrameLayout {
    /** Set by the reader before each load; the stand-in keeps no state from the last document anyway. */
    public boolean M;
    /** Zoom the document opens at (1 = page width), kept within the min/max zoom. */
    public float m = 1f;
    /** Listeners of the document now shown; i is the tap listener. */
    public final Callbacks w = new Callbacks();

    public float minZoom = 1f;
    public float midZoom = 1.75f;
    public float maxZoom = 3f;
    public int pageCount;
    public int currentPage;
    private ScrollHandle scrollHandle;
    private b_2 config;
    private final ScrollView scroller;
    private final LinearLayout pages;
    private final GestureDetector tapDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled(y));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (w.i != null) {
                    w.i.onTap(e);
                }
                performClick();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMidZoom(float midZoom) {
        this.midZoom = midZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getZoom() {
        return m;
    }

    public ScrollHandle getScrollHandle() {
        return scrollHandle;
    }

    public static final class Callbacks {
        public OnTapListener i;
    }

    /** The configuration of one load: build it, set the fields the reader needs, then a() loads. */
    public class b_2 {
        public final DocumentSource source;
        public final int[] pageNumbers;
        public OnLoadCompleteListener g;
        public OnErrorListener h;
        public OnPageChangeListener i;
        public OnPageScrollListener j;
        public OnTapListener k;
        public OnPageErrorListener l;
        public int n;
        public boolean o;
        public boolean e_4;
        public boolean s;
        public boolean p;
        public String q;
        public ScrollHandle r;
        public int t;
        public FitPolicy w = FitPolicy.WIDTH;

        public b_2(DocumentSource source, int[] pageNumbers) {
            this.source = source;
            this.pageNumbers = pageNumbers;
        }

        public void a() {
            load(this);
        }
    }

    private void load(b_2 config) {
        this.config = config;
        w.i = config.k;
        pages.removeAllViews();
        pageCount = 0;
        currentPage = 0;
        if (scrollHandle != null && scrollHandle != config.r && scrollHandle instanceof android.view.View) {
            removeView((android.view.View) scrollHandle);
        }
        scrollHandle = config.r;
        byte[] bytes;
        PDDocument document;
        try {
            PDFBoxResourceLoader.init(getContext().getApplicationContext());
            bytes = readAll(config.source.open(getContext()));
            document = PDDocument.load(bytes, config.q == null ? "" : config.q);
        } catch (InvalidPasswordException e) {
            report(new PdfPasswordException(e));
            return;
        } catch (Throwable t) {
            report(t);
            return;
        }
        try {
            pageCount = document.getNumberOfPages();
            int spacing = Math.round(config.t * getResources().getDisplayMetrics().density);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            float zoom = Math.max(minZoom, Math.min(maxZoom, m > 0 ? m : 1f));
            width = Math.round(width * zoom);
            PdfRenderer platform = document.isEncrypted() ? null : openPlatformRenderer(bytes);
            PDFRenderer fallback = new PDFRenderer(document);
            for (int index = 0; index < pageCount; index++) {
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                page.setBackgroundColor(Color.WHITE);
                PDRectangle box = document.getPage(index).getCropBox();
                int height = Math.round(width * box.getHeight() / Math.max(1f, box.getWidth()));
                try {
                    page.setImageBitmap(renderPage(platform, fallback, index, width, height, box.getWidth()));
                } catch (Throwable t) {
                    if (config.l != null) {
                        config.l.onPageError(index, t);
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.bottomMargin = spacing;
                pages.addView(page, params);
            }
            if (platform != null) {
                platform.close();
            }
            document.close();
        } catch (Throwable t) {
            report(t);
            return;
        }
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
            scrollHandle.setPageNum(1, pageCount);
        }
        if (config.g != null) {
            config.g.loadComplete(pageCount);
        }
        int page = Math.max(0, Math.min(config.n, pageCount - 1));
        jumpTo(page);
        if (config.i != null) {
            config.i.onPageChanged(page, pageCount);
        }
    }

    private Bitmap renderPage(PdfRenderer platform, PDFRenderer fallback, int index, int width, int height, float pageWidth)
            throws IOException {
        if (platform != null && index < platform.getPageCount()) {
            try (PdfRenderer.Page page = platform.openPage(index)) {
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } catch (RuntimeException e) {
                // fall back to pdfbox below
            }
        }
        return fallback.renderImage(index, width / Math.max(1f, pageWidth));
    }

    private PdfRenderer openPlatformRenderer(byte[] bytes) {
        try {
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return new PdfRenderer(descriptor);
        } catch (Throwable t) {
            return null;
        }
    }

    private void report(Throwable t) {
        if (config != null && config.h != null) {
            config.h.onError(t);
        }
    }

    /** Scrolls the column so that the given page is at the top. */
    public void jumpTo(int page) {
        currentPage = page;
        if (page < pages.getChildCount()) {
            scroller.post(() -> scroller.scrollTo(0, pages.getChildAt(page).getTop()));
        }
    }

    private void onScrolled(int scrollY) {
        if (config == null || pageCount == 0) {
            return;
        }
        int page = 0;
        for (int index = 0; index < pages.getChildCount(); index++) {
            if (pages.getChildAt(index).getTop() <= scrollY) {
                page = index;
            }
        }
        if (scrollHandle != null) {
            scrollHandle.show();
            scrollHandle.setPageNum(page + 1, pageCount);
        }
        if (config.j != null) {
            int top = pages.getChildAt(page).getTop();
            int height = Math.max(1, pages.getChildAt(page).getHeight());
            config.j.onPageScrolled(page, (scrollY - top) / (float) height);
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.i != null) {
                config.i.onPageChanged(page, pageCount);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
