package com.galdarel.messenger.ui.chatbot.itemBot.viewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.chatbot.itembot.binding.SecureImageTarget;
import app.ui.binding.SecureImageBinding;

/**
 * A frame whose image view is filled with a picture repeated as a pattern (SecureImageTarget sets
 * it as the tiled background), for example a watermark behind protected content.
 */
public class ItemSecureImage extends FrameLayout {
    public final SecureImageBinding binding;

    public ItemSecureImage(Context context) {
        this(context, null);
    }

    public ItemSecureImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppCompatImageView imageView = new AppCompatImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding = new SecureImageBinding(this, imageView);
    }

    /**
     * Loads source (a file, path, URL or resource id) as a bitmap and tiles it over the view.
     */
    public void setPattern(Object source) {
        Glide.with(getContext()).asBitmap().load(source).into(new SecureImageTarget(this, binding));
    }
}
