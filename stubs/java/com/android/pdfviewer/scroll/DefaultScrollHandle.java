/*
 * Stand-in for the renamed PDF viewer library's default scroll handle
 * (com.android.pdfviewer.scroll.DefaultScrollHandle), written from its callers: a small label at
 * the right edge of the PDF view showing "page / pages", shown while the document scrolls.
 */
package com.android.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pdfviewer.PDFView;

public class DefaultScrollHandle extends TextView implements ScrollHandle {
    private final Runnable hideRunnable = this::b;

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFDDDDDD);
        background.setCornerRadius(padding);
        setBackground(background);
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        if (getParent() == null) {
            pdfView.addView(this, params);
        }
    }

    @Override
    public void setPageNum(int pageNum, int pageCount) {
        setText(pageNum + " / " + pageCount);
    }

    @Override
    public void show() {
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void e() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1000);
    }
}
