/*
 * Builds one tab label. The constructor reads the title, initial selection and a small-title flag
 * from styled attributes, inflates the row centred in this RelativeLayout, binds its three child
 * views and applies text and selection. Callers then use setCount for the badge, setTabSelect for
 * the selected look and setText for the label.
 */
package com.galdarel.messenger.ui.customview.customTabItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.AppAttrs;
import app.ui.util.AppUtils;

public class CustomTabItem extends RelativeLayout {

    public Context context;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.v_line_tab_item)
    public View vLineTabItem;
    @BindView(R.id.tv_count_value)
    public TextView tvCountValue;

    public String title;
    public boolean smallTitle = false;
    public boolean isSelected = false;

    public CustomTabItem(Context context) {
        this(context, null);
    }

    public CustomTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Values are read by index into the AppAttrs.CustomTabItem array: 0 is the small-title
        // flag, 1 the selected flag, 2 the title, so reordering that array swaps them. The
        // TypedArray must be recycled once read.
        TypedArray ta = this.context.getTheme().obtainStyledAttributes(attrs, AppAttrs.CustomTabItem, defStyleAttr, 0);
        isSelected = ta.getBoolean(1, false);
        title = ta.getString(2);
        smallTitle = ta.getBoolean(0, false);
        ta.recycle();


        // Inflating with a null root drops the layout's own root params, so explicit
        // WRAP_CONTENT params, centred, are passed to addView: the tab is as wide as its title.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.custom_tab_item, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        addView(itemView, params);
        // Binding must follow addView and come before the size, title and selection steps below,
        // which all use the bound views.
        ButterKnife.bind(this, itemView);
        // Only when smallTitle is set and the device name contains the given model prefix are
        // title and badge shrunk to 15sp and 8sp; otherwise the layout's sizes stay.
        if (smallTitle && AppUtils.getDeviceName().contains("SM-F7")) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvCountValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }
        tvTitle.setText(title);
        setTabSelect(isSelected);
    }

    public void setCount(int count) {
        // Zero or negative hides the badge; 1 to 99 show the number, and 100 or more shows "99+",
        // e.g. 150 gives "99+".
        if (count <= 0) {
            tvCountValue.setVisibility(GONE);
        } else {
            tvCountValue.setVisibility(VISIBLE);
            String strCount = "";
            if (count < 100)
                strCount  = String.valueOf(count);
            else
                strCount = "99+";
            tvCountValue.setText(strCount);
        }
    }

    /**
     * Selection goes to both title and underline as view selected state, and the title font
     * switches between the semibold and regular app fonts.
     */
    public void setTabSelect(boolean selected) {
        tvTitle.setSelected(selected);
        vLineTabItem.setSelected(selected);
        Typeface tf;
        if (selected) tf = ResourcesCompat.getFont(context, R.font.app_font_semibold);
        else tf = ResourcesCompat.getFont(context, R.font.app_font_regular);
        tvTitle.setTypeface(tf);
    }

    /**
     * Only the shown text changes; the title field read at construction keeps its old value.
     */
    public void setText(String title) {
        tvTitle.setText(title);
    }
}
