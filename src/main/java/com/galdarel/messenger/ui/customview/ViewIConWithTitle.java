/*
 * A linear layout that inflates an icon-plus-title row, binds the two child views with
 * ButterKnife, and sets the icon and text from XML attributes. Only the constructor that takes
 * attributes inflates and binds. With the one-argument constructor, ivIcon and tvTitleIcon stay
 * null.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.AppAttrs;

public class ViewIConWithTitle extends LinearLayout {

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_title_icon)
    public TextView tvTitleIcon;

    public ViewIConWithTitle(Context context) {
        super(context);
    }

    public ViewIConWithTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_icon_with_title, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Binding must come before the fields are used below, because it is what assigns ivIcon
        // and tvTitleIcon.
        ButterKnife.bind(this, view);

        // The attributes are read by index into the styleable array: index 0 is the title string
        // and index 1 is the drawable. The array is recycled once both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttrs.ViewIconWithTitle, 0, 0);
        Drawable drawable = typedArray.getDrawable(1);
        String number = typedArray.getString(0);
        ivIcon.setImageDrawable(drawable);
        tvTitleIcon.setText(number);
        typedArray.recycle();
    }
}
