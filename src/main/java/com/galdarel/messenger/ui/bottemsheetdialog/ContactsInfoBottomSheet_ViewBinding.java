/*
 * Fills the eight view fields of a ContactsInfoBottomSheet from the source view by id and clears
 * them on unbind. It sets no listeners; the sheet's constructor reads these fields to wire its own
 * clicks. Each lookup goes through ButterKnife's required-view helper, which throws if the id is
 * missing or the view has another type, so the layout must contain all eight ids.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class ContactsInfoBottomSheet_ViewBinding implements Unbinder {
    public ContactsInfoBottomSheet target;

    @UiThread
    public ContactsInfoBottomSheet_ViewBinding(ContactsInfoBottomSheet target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        // The layout id is va_contacts while the field is vaContact; the id has to match the
        // layout, not the field name.
        target.vaContact = Utils.findRequiredViewAsType(source, R.id.va_contacts, "field 'vaContact'", ViewAvatar.class);
        target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
        target.tvMention = Utils.findRequiredViewAsType(source, R.id.tv_mention, "field 'tvMention'", TextView.class);
        target.tvPersonMessage = Utils.findRequiredViewAsType(source, R.id.tv_person_message, "field 'tvPersonMessage'", TextView.class);
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
        target.tvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friends, "field 'tvAddFriend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsInfoBottomSheet target = this.target;
        // A second unbind throws rather than doing nothing, because target was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.vaContact = null;
        target.tvAlias = null;
        target.tvMention = null;
        target.tvPersonMessage = null;
        target.tvCall = null;
        target.tvProfile = null;
        target.tvAddFriend = null;
    }
}
