/*
 * Provides a selectable filter tab whose label, icons, initial selection and image visibility come
 * from XML attributes read in the constructor. The constructor inflates a child layout into this
 * view, binds the child views, and then draws the initial state through setFilter. setFilter
 * switches the background and text color. It swaps between the two icons when an unselected icon
 * exists, and otherwise dims the single icon.
 */
package com.galdarel.messenger.ui.customview.tagView;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.AppAttrs;

public class ItemHeaderTabFilter extends RelativeLayout {

    @BindView(R.id.img_contact)
    public ImageView imgContact;

    @BindView(R.id.tv_filter)
    public TextView tvFilter;
    @BindView(R.id.ln_filter_all_contact)
    public LinearLayout llItem;

    public boolean selected;
    public boolean imageVisible;
    public String text;
    public Drawable selectedIcon;
    public Drawable unselectedIcon;
    public Context context;

    public ItemHeaderTabFilter(Context context) {
        this(context, null);
    }

    public ItemHeaderTabFilter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemHeaderTabFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        Resources.Theme theme = context.getTheme();
        TypedArray styledAttributes = theme.obtainStyledAttributes(
                attrs,
                AppAttrs.ItemHeaderTabFilter,
                defStyleAttr,
                0);

        // attribute indices within AppAttrs.ItemHeaderTabFilter
        selected = styledAttributes.getBoolean(2, true);
        selectedIcon = styledAttributes.getDrawable(1);
        unselectedIcon = styledAttributes.getDrawable(4);
        text = styledAttributes.getString(3);
        imageVisible = styledAttributes.getBoolean(0, true);

        // All reads from the TypedArray happen above this line, because it must not be used after
        // recycling.
        styledAttributes.recycle();

        // The layout is inflated without a parent, so the wrap-content params below decide its
        // size once it is added.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_header_tab_filter, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(view, params);
        // Binding has to come before setFilter and setText, because both use the bound fields,
        // which are null until this call.
        ButterKnife.bind(this, view);
        setFilter(selected);
        tvFilter.setText(text);

        // With only a selected icon, the image is set once here. setFilter then changes only its
        // alpha, so that single image stays in both states.
        if (selectedIcon != null && unselectedIcon == null) {
            imgContact.setImageDrawable(selectedIcon);
        }

        imgContact.setVisibility(imageVisible ? VISIBLE : GONE);
    }

    public void setOnButtonClickListener(OnClickListener onClickListener) {

    }

    /**
     * Applies the look for isFilter. For example, with no unselected icon, false gives the image
     * an alpha of 0.5, and true restores it to 1.
     */
    public void setFilter(boolean isFilter) {
        if (isFilter) {
            llItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_header_select));
            if (unselectedIcon == null) {
                imgContact.setAlpha(1f);
            } else {
                imgContact.setImageDrawable(selectedIcon);
            }

            tvFilter.setTextColor(ContextCompat.getColor(context, R.color.text_white));
        } else {
            llItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_header_unselect));
            if (unselectedIcon == null) {
                imgContact.setAlpha(0.5f);
            } else {
                imgContact.setImageDrawable(unselectedIcon);
            }
            tvFilter.setTextColor(ContextCompat.getColor(context, R.color.item_header_color_unselect));
        }
    }
}
