/*
 * A RelativeLayout that works as a primary button: it reads label text, size, colour, background,
 * font and enabled state from styled attributes, inflates an inner layout and binds its label,
 * loading icon and text container through ButterKnife. A click anywhere on the outer view is
 * passed to the OnButtonClickListener with the inner container as the argument. startLoading swaps
 * the label for an endlessly spinning icon, and stopLoading swaps them back. The shared
 * buttonBackground field decides how the enabled and disabled looks are drawn: a dimmed custom
 * background, or a dimmed label over stock drawables.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.AppAttrs;
import app.common.helpers.CommonHelpers;

public class CustomPrimaryButton extends RelativeLayout {
    static {
        new LruCache<>(12);
    }

    @BindView(R.id.tv_button_name)
    public TextView tvButtonName;
    @BindView(R.id.iv_icon_loading)
    public ImageView ivLoadingIcon;
    @BindView(R.id.rl_text_button)
    public RelativeLayout rlTextButton;
    public String buttonText;
    public float titleSize;
    public boolean buttonEnabled;
    public View rootView;
    public Drawable buttonBackground;
    public OnButtonClickListener buttonClickListener;
    public int titleColor;
    public int fontResId;

    public CustomPrimaryButton(Context context) {
        this(context, null);
    }

    public CustomPrimaryButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPrimaryButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonText = "";
        titleSize = 14f;
        buttonEnabled = false;

        // With a null AttributeSet from the shorter constructors, only theme and default-style
        // values apply, so each read below falls back to its default.
        TypedArray basicAttr = context.getTheme().obtainStyledAttributes(
                attrs, AppAttrs.CustomPrimaryButton, defStyleAttr, 0);

        // getString returns null when the attribute is absent, which replaces the empty string set
        // above.
        buttonText = basicAttr.getString(2);
        // The default is 14sp converted to pixels: with a scaledDensity of 2.0 that is 28px. The
        // value stays in pixels and is applied with COMPLEX_UNIT_PX further down.
        titleSize = basicAttr.getDimension(3, 14f * context.getResources().getDisplayMetrics().scaledDensity);
        basicAttr.getBoolean(5, false);
        buttonBackground = basicAttr.getDrawable(0);
        // A missing font attribute yields 0, which the check before setTypeface skips.
        fontResId = basicAttr.getResourceId(5, 0);
        buttonEnabled = basicAttr.getBoolean(1, false);

        titleColor = basicAttr.getColor(4, ContextCompat.getColor(getContext(), R.color.text_white));

        basicAttr.recycle();

        // Inflated with a null parent, so the XML root's layout params are ignored. The params
        // below make it fill this view's width and take its own height, centred, so a button
        // whose height the screen leaves to its content is as tall as its label needs.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_primary_button, null);
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        this.addView(rootView, params);
        // Binding runs against rootView after it is added, so the three view fields are filled
        // only from this point on.
        ButterKnife.bind(this, rootView);

        tvButtonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvButtonName.setText(buttonText);
        tvButtonName.setTextColor(titleColor);
        if (buttonBackground != null) {
            rlTextButton.setBackground(buttonBackground);
        }

        if (fontResId > 0) {
            tvButtonName.setTypeface(ResourcesCompat.getFont(getContext(), fontResId));
        }

        // This must follow the background read, because setEnableButton chooses its styling by
        // whether buttonBackground is null.
        setEnableButton(buttonEnabled);
        ivLoadingIcon.requestLayout();
        // The listener sits on the outer view, so disabling it through setEnabled also stops these
        // callbacks. The callback receives rlTextButton, not this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(rlTextButton);
                }
            }
        });
    }

    /**
     * Stop loading.
     */
    public void stopLoading() {
        ivLoadingIcon.setVisibility(GONE);
        tvButtonName.setVisibility(VISIBLE);
        // Cancelling does not run the pending end action, so the self-repeating rotation started
        // by startLoading stops here.
        ivLoadingIcon.animate().cancel();
    }

    public void configureSingleLine() {
        tvButtonName.setLines(1);
        tvButtonName.setMaxLines(1);
        tvButtonName.setSingleLine(true);
        // Long labels are cut in the middle, keeping both the start and the end visible.
        tvButtonName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    /**
     * Start loading.
     */
    public void startLoading() {
        ivLoadingIcon.setVisibility(VISIBLE);
        tvButtonName.setVisibility(GONE);
        // The runnable passes itself as the end action of each new turn, so rotation continues in
        // 1500 ms turns of 360 degrees until stopLoading cancels it.
        Runnable infinity = new Runnable() {
            public void run() {
                CommonHelpers.startLinearAnimation(ivLoadingIcon.animate().rotationBy(360).withEndAction(this).setDuration(1500));
            }
        };
        CommonHelpers.startLinearAnimation(ivLoadingIcon.animate().rotationBy(360).withEndAction(infinity).setDuration(1500));
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        buttonBackground = drawable;
        rlTextButton.setBackground(drawable);
    }

    public void setButtonText(String text) {
        buttonText = text;
        tvButtonName.setText(text);
    }

    /**
     * Only the enabled flags change here; no alpha or background is altered.
     */
    public void setButtonVotingEnable(boolean enable) {
        setEnabled(enable);
        rlTextButton.setEnabled(enable);
    }

    /**
     * With a custom background the whole container is dimmed to 0.3. Without one, only the label
     * is dimmed and the container gets a stock drawable. rlTextButton's own enabled flag is not
     * changed here.
     */
    public void setEnableButton(boolean enable) {
        if (enable) {
            setEnabled(true);
            if (buttonBackground != null) {
                rlTextButton.setAlpha(1f);
            } else {
                tvButtonName.setAlpha(1f);
                // The stock drawable is not stored in buttonBackground, so later calls keep taking
                // this branch.
                rlTextButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.primary_btn_pressed_selector));
            }
        } else {
            setEnabled(false);
            if (buttonBackground != null) {
                rlTextButton.setAlpha(0.3f);
            } else {
                tvButtonName.setAlpha(0.3f);
                rlTextButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.primary_btn_disabled));
            }
        }
    }

    /**
     * The container alpha is always used here, whether or not a custom background exists, and both
     * the outer view and the container have their enabled state set.
     */
    public void setEnableButtonWithBackground(boolean enable) {
        if (enable) {
            rlTextButton.setAlpha(1f);
        } else {
            rlTextButton.setAlpha(0.3f);
        }
        setEnabled(enable);
        rlTextButton.setEnabled(enable);
    }

    public void setFontTitle(Typeface typeface) {
        tvButtonName.setTypeface(typeface);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        buttonClickListener = l;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // This alpha is on the outer view, so it combines with any alpha already set on
        // rlTextButton.
        setAlpha(pressed ? 0.8f : 1f);
    }

    public void setTextPosition(int position) {
        tvButtonName.setGravity(position);
    }

    /**
     * This expects a colour resource id and resolves it, unlike the constructor, which stores an
     * already resolved colour value.
     */
    public void setTitleColor(int colorId) {
        tvButtonName.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setTitleSize(float sizePx) {
        tvButtonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * @param typePoll Type button voting:
     *                 0 for the enabled style, any other value for the disabled style
     */
    public void setTypePollButton(int typePoll) {
        // The alpha is reset because an earlier disable may have left the container at 0.3.
        rlTextButton.setAlpha(1f);
        if(typePoll == 0){
            buttonBackground = ContextCompat.getDrawable(getContext(), R.drawable.bg_submit_poll_enable);
            tvButtonName.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
        }else {
            buttonBackground = ContextCompat.getDrawable(getContext(), R.drawable.bg_submit_poll_disable);
            tvButtonName.setTextColor(ContextCompat.getColor(getContext(), R.color.btn_show_detail_poll_color));
        }
        // Storing the drawable in buttonBackground makes later setEnableButton calls take the
        // custom-background branch.
        rlTextButton.setBackground(buttonBackground);
    }

    public interface OnButtonClickListener {
        void onButtonClick(View v);
    }
}
