/*
 * Binds a HeaderViewHolder's tvInvite to the view with id tv_invite when constructed, and clears
 * that field again in unbind().
 */
package com.galdarel.messenger.ui.calling;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class CallingMemberAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    public CallingMemberAdapter.HeaderViewHolder target;

    @UiThread
    public CallingMemberAdapter$HeaderViewHolder_ViewBinding(CallingMemberAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or has a different type. The quoted
        // field name appears in that error.
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallingMemberAdapter.HeaderViewHolder target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInvite = null;
    }
}
