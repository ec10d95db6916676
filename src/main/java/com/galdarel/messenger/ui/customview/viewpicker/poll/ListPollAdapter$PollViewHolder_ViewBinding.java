/*
 * Looks up the six views of a poll row inside the given source view and stores them on a
 * PollViewHolder, then releases them again on unbind. The constructor must run on the UI thread
 * before the holder's fields are read, and unbind may run only once.
 */
package com.galdarel.messenger.ui.customview.viewpicker.poll;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ListPollAdapter$PollViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here means the bindings were
     * already released, which makes a second unbind throw.
     */
    public ListPollAdapter.PollViewHolder target;

    @UiThread
    public ListPollAdapter$PollViewHolder_ViewBinding(ListPollAdapter.PollViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view is not of
        // the requested class, so a layout missing any of these ids never yields a half-bound
        // holder.
        target.ivPin = Utils.findRequiredViewAsType(source, R.id.iv_pin, "field 'ivPin'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias_name, "field 'tvAliasName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListPollAdapter.PollViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPin = null;
        target.tvTitle = null;
        target.tvStatus = null;
        target.tvAliasName = null;
        target.tvTime = null;
        target.tvTimeEnd = null;
    }
}
