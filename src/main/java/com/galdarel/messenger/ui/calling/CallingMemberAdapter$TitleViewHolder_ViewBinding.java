/*
 * Binds a TitleViewHolder's tvTitle to the view with id tv_title, and clears it on unbind().
 */
package com.galdarel.messenger.ui.calling;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class CallingMemberAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    public CallingMemberAdapter.TitleViewHolder target;

    @UiThread
    public CallingMemberAdapter$TitleViewHolder_ViewBinding(CallingMemberAdapter.TitleViewHolder target, View source) {
        this.target = target;

        // Fails if tv_title is missing or is not a TextView, naming the field in the error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallingMemberAdapter.TitleViewHolder target = this.target;
        // A second unbind() throws because target has already been cleared.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
