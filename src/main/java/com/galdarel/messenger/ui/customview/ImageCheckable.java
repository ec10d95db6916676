/*
 * An ImageButton that keeps a checked flag and exposes it to its drawables as the checked state,
 * so a state-list drawable can show it. It can also flip that flag on each click before the click
 * listener runs.
 */
package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

public class ImageCheckable extends ImageButton implements Checkable {
    public ImageCheckable(Context context) {
        super(context);
    }

    public ImageCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Read by onCreateDrawableState; change it through setChecked so the drawable is refreshed.
     */
    public boolean checked = false;
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean check) {
        // Refreshes only on a real change, which avoids needless drawable updates.
        if (checked != check) {
            checked = check;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Every listener set this way toggles first, so it sees the new checked state. The
        // listener must be non-null, since the wrapper calls it unconditionally.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                listener.onClick(v);
            }
        });
    }

    /** The name the chat screen uses for setClickListenerWithToggle. */
    public void setOnScrollListener(final OnClickListener listener, boolean toggle) {
        setClickListenerWithToggle(listener, toggle);
    }

    /**
     * With toggle false the listener is installed as it is, and clicks leave the checked state
     * alone.
     */
    public void setClickListenerWithToggle(final OnClickListener listener, boolean toggle) {
        if (toggle) {
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                    listener.onClick(v);
                }
            });
        } else {
            super.setOnClickListener(listener);
        }
    }
}
