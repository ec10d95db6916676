/*
 * Binds the group row holder's avatar, alias text and check image to views found by id, and sets
 * them back to null on unbind. ButterKnife.bind in the holder's constructor runs this constructor,
 * so the views exist before any bindPosition call.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class ForwardPickerAdapter$ForwardPickerGroupHolder_ViewBinding implements Unbinder {
    public ForwardPickerAdapter.ForwardPickerGroupHolder target;

    @UiThread
    public ForwardPickerAdapter$ForwardPickerGroupHolder_ViewBinding(ForwardPickerAdapter.ForwardPickerGroupHolder target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws when the holder is created, not on a later
        // bind.
        target.avConversationGroup = Utils.findRequiredViewAsType(source, R.id.av_contact_picker, "field 'avConversationGroup'", ViewAvatar.class);
        target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias_name, "field 'tvAliasName'", TextView.class);
        target.ivCheckSelected = Utils.findRequiredViewAsType(source, R.id.iv_check_selected, "field 'ivCheckSelected'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardPickerAdapter.ForwardPickerGroupHolder target = this.target;
        // target also serves as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avConversationGroup = null;
        target.tvAliasName = null;
        target.ivCheckSelected = null;
    }
}
