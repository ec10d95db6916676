/*
 * Binds and unbinds the three views of a ringtone row holder. The constructor looks each one up by
 * id in the row view and stores it on the holder, and unbind clears them again.
 */
package com.galdarel.messenger.ui.profile.ringtone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class RingtoneAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RingtoneAdapter.ViewHolder target;

    @UiThread
    public RingtoneAdapter$ViewHolder_ViewBinding(RingtoneAdapter.ViewHolder target, View view) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.imgCheck = Utils.findRequiredViewAsType(view, R.id.iv_check, "field 'imgCheck'", ImageView.class);
        target.viewLine = Utils.findRequiredView(view, R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.imgCheck = null;
        target.viewLine = null;
    }
}
