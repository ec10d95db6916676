/*
 * Wraps an inflated icon-and-title layout in a LinearLayout. The three-argument constructor reads
 * an image, title, colour and tint flag from styled attributes, fills the inflated icon and title
 * views with them, and adds the inflated root as a child with wrap-content size. The other two
 * constructors pass null attributes and a zero default style to it. The looked-up views are kept
 * in an IconTextBinding, reachable through the public field and its getter and setter.
 */
package com.galdarel.messenger.ui.customview.pdfcreator.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;

import app.AppAttrs;
import app.ui.binding.IconTextBinding;

public final class CustomIconView extends LinearLayout {
    public IconTextBinding binding;

    public CustomIconView(Context context) {
        this(context, null);
    }

    public CustomIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final IconTextBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(IconTextBinding iconTextBinding) {
        this.binding = iconTextBinding;
    }

    public CustomIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into AppAttrs.CustomIconView: 0 is the colour (default
        // opaque black), 1 the image (default ic_white_video), 2 the tint flag (default false) and
        // 3 the title, which is null when unset.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppAttrs.CustomIconView, defStyleAttr, 0);
        int image = typedArray.getResourceId(1, R.drawable.ic_white_video);
        String title = typedArray.getString(3);
        int color = typedArray.getColor(0, -16777216);
        boolean tintIcon = typedArray.getBoolean(2, false);
        // Every value is copied into locals before the typed array is recycled, because it must
        // not be read after recycle.
        typedArray.recycle();
        // Inflated with no parent, so the root's own layout params are not applied; the addView
        // call below supplies wrap-content params instead.
        View v = LayoutInflater.from(context).inflate(R.layout.cutom_icon_view, null, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.icon);
        String missingId;
        if (imageView != null) {
            TextView textView = (TextView) v.findViewById(R.id.title);
            if (textView != null) {
                IconTextBinding iconTextBinding = new IconTextBinding((LinearLayout) v, imageView, textView);
                setBinding(iconTextBinding);
                getBinding().icon.setImageResource(image);
                getBinding().title.setText(title);
                // The colour always reaches the title text, but it reaches the icon only when
                // tinting is on.
                if (tintIcon) {
                    getBinding().icon.setColorFilter(color);
                }
                getBinding().title.setTextColor(color);
                LinearLayout linearLayout = getBinding().root;
                addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return;
            }
            missingId = "title";
        } else {
            missingId = "icon";
        }
        // Reached only when a child view is missing. The icon is checked first, so the message
        // names icon when both are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
