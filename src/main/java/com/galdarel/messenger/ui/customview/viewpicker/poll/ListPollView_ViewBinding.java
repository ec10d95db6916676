/*
 * Finds the RecyclerView with id rv_poll in the source view and assigns it to ListPollView.rvPoll,
 * throwing if it is absent or of another class. unbind nulls that field once; a second call throws
 * because target is already cleared.
 */
package com.galdarel.messenger.ui.customview.viewpicker.poll;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ListPollView_ViewBinding implements Unbinder {
    public ListPollView target;

    @UiThread
    public ListPollView_ViewBinding(ListPollView target, View source) {
        this.target = target;

        target.rvPoll = Utils.findRequiredViewAsType(source, R.id.rv_poll, "field 'rvPoll'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListPollView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPoll = null;
    }
}
