package com.android.library.ui.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.lib.core.widget.zoom.attacher.ImageAttacher;

/**
 * An ImageView the user can pinch-zoom, pan and double-tap to zoom ({@link ImageAttacher} does
 * the work). A tap reaches the view's click listener.
 */
public class PhotoView extends AppCompatImageView {

    public ImageAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new ImageAttacher(this);
    }

    public ImageAttacher getAttacher() {
        return attacher;
    }

    public void setOnViewDragListener(ImageAttacher.OnViewDragListener listener) {
        attacher.onViewDragListener = listener;
    }

    public void setOnScaleChangeListener(ImageAttacher.OnScaleChangedListener listener) {
        attacher.onScaleChangeListener = listener;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale) {
        attacher.setScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // setImageBitmap goes through setImageDrawable, which refits the picture.
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
