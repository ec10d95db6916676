package com.galdarel.messenger.ui.chatbot.itemBot.viewitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.itembot.binding.RangeTextBinder;
import app.util.AppState;
import kit.android.base.util.display.DensityUtils;
import library.text.LinkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a context component's elements side by side and wraps them onto a new row when the
 * next one would pass widthView. Each row is a horizontal LinearLayout holding one view per
 * element, in the order of elements: text elements become text views, image elements image
 * views. An element with an action reports it through the callback when tapped.
 */
public class ViewAutoRange extends LinearLayout {

    public interface ActionCallback {
        void onAction(Action action);
    }

    /**
     * Asked for an "sdefault" image whose file is not in AppState.keyValueCache yet; value is the
     * element's value.
     */
    public interface Listener {
        void load(Data data, String value);
    }

    public List<ComponentElement> elements = new ArrayList<>();
    /**
     * Width in pixels the rows may take. 0 or less puts every element on one row.
     */
    public int widthView = 0;
    public ActionCallback callback;
    public Listener imageLoaderCallback;

    public ViewAutoRange(Context context) {
        this(context, null);
    }

    public ViewAutoRange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWidthView(int widthView) {
        this.widthView = widthView;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setImageLoaderCallback(Listener listener) {
        this.imageLoaderCallback = listener;
    }

    public static boolean shouldShowText(TextView textView, String text) {
        return false;
    }

    /**
     * Rebuilds the rows. A null list keeps the current rows; an empty one clears them.
     */
    public void setElement(List<ComponentElement> list) {
        if (list == null) {
            return;
        }
        elements = list;
        removeAllViews();
        int spacing = dpToPx(4);
        LinearLayout row = null;
        int used = 0;
        for (ComponentElement element : list) {
            View view = createElementView(element);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = view.getMeasuredWidth() + spacing;
            if (row == null || (widthView > 0 && used > 0 && used + width > widthView)) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, spacing, spacing);
            if (widthView > 0 && width > widthView) {
                // A single element wider than the row is shrunk to the row.
                params.width = widthView - spacing;
            }
            row.addView(view, params);
            used += width;
        }
    }

    public View createElementView(ComponentElement element) {
        Data data = element.getData() != null ? element.getData() : new Data();
        View view;
        if ("image".equals(element.getType())) {
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMinimumWidth(dpToPx(20));
            imageView.setMinimumHeight(dpToPx(20));
            if ("sdefault".equals(data.type)) {
                String path = AppState.keyValueCache.getOrDefault(data.shaUrl, "");
                if (path != null && !path.isEmpty() && new File(path).exists()) {
                    Glide.with(getContext()).asDrawable().load(path).into(imageView);
                } else if (imageLoaderCallback != null) {
                    imageLoaderCallback.load(data, element.getValue());
                }
            } else if (!TextUtils.isEmpty(data.url)) {
                Glide.with(getContext()).load(data.url).into(imageView);
            }
            view = imageView;
        } else {
            CustomTextView textView = new CustomTextView(getContext());
            String text = !TextUtils.isEmpty(data.text) ? data.text : element.getValue();
            textView.setText(text == null ? "" : text);
            if (data.attribute != null && data.attribute.getSize() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.attribute.getSize());
            }
            LinkHelper.linkify(1, textView).onLinkClickListener = RangeTextBinder.INSTANCE;
            view = textView;
        }
        Action action = data.action;
        if (action != null) {
            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAction(action);
                }
            });
        }
        return view;
    }

    public final int dpToPx(int dp) {
        return (int) DensityUtils.dpToPx(dp, getContext());
    }
}
