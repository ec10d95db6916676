/*
 * LinearLayout that keeps a checked flag, exposes it as state_checked in its drawable state, and
 * by default toggles it on each click before the supplied listener runs.
 */
package com.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class LinearLayoutViewCustom extends LinearLayout implements Checkable {
    public LinearLayoutViewCustom(Context context) {
        super(context);
    }

    public LinearLayoutViewCustom(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    public boolean checked = false;

    public boolean isChecked() {
        return checked;
    }
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked can be merged when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * A changed value refreshes the drawable state so that checked backgrounds update; the same
     * value does nothing.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }

    }

    public void setStickerNotFound(boolean isNotFound) {
    }

    public void toggle() {
        setChecked(!checked);
    }

    /**
     * A null listener removes click handling altogether, whereas a non-null listener is wrapped so
     * the toggle happens first.
     */
    public void setOnClickListener(final OnClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                listener.onClick(v);


            }
        });

    }

    /**
     * Installs the listener without toggling, leaving the checked state to the caller.
     */
    public void setOnClickListenerUnToggle(final OnClickListener listener) {
        super.setOnClickListener(v -> listener.onClick(v));

    }
}
