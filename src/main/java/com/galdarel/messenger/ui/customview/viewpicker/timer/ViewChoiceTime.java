/*
 * A selectable time chip that inflates its own layout, binds the container and label inside it,
 * and shows a title. The title is read from the styled attribute only in the three-argument
 * constructor; otherwise it comes from setTitle. Tapping the chip reports the container's current
 * selected flag to the listener but does not flip it. The owner decides the new state and pushes
 * it back through setCheck, which also swaps the text color.
 */
package com.galdarel.messenger.ui.customview.viewpicker.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.AppAttrs;

public class ViewChoiceTime extends RelativeLayout {

    /**
     * Null until setEvent is called; taps are then ignored.
     */
    public ChoiceListener listener;
    @BindView(R.id.ll_day)
    public LinearLayout llDay;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    public String title;

    public ViewChoiceTime(Context context) {
        super(context);
        initView(context);
    }

    public ViewChoiceTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewChoiceTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppAttrs.ViewChoiceTime, defStyleAttr, 0);
        // The title is the first attribute of the styleable
        title = typedArray.getString(0);
        // The styled attributes must be recycled once the title string is copied out, and initView
        // then shows it.
        typedArray.recycle();
        initView(context);
    }

    /**
     * Every constructor calls this, and being final it cannot be replaced by a subclass while the
     * object is still being built.
     */
    public final void initView(Context context) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.view_choice_timer, null);
        // Inflated with a null root, so only the params given here size it, and it fills this
        // layout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);
        tvDay.setText(title);
        // Each chip starts unselected with the normal text color, the same result as
        // setCheck(false).
        llDay.setSelected(false);
        tvDay.setTextColor(ContextCompat.getColor(context, R.color.choice_time_text_color));
        view.setOnClickListener(v -> {
            if (listener != null) {
                // Sends the state from before the tap, for example false for an unselected chip.
                listener.onSelected(llDay.isSelected());
            }
        });
    }

    public void setCheck(boolean selected) {
        llDay.setSelected(selected);
        tvDay.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.choice_time_selected_text_color : R.color.choice_time_text_color));
    }

    public void setEvent(ChoiceListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        tvDay.setText(title);
    }

    public interface ChoiceListener {
        void onSelected(boolean isSelected);
    }
}
