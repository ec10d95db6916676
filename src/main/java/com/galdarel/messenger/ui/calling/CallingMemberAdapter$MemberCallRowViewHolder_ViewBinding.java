/*
 * Binds the seven view fields of a MemberCallRowViewHolder (avatar, alias, status, owner icon,
 * connect button, mute icon and clear icon) to their ids in the row view. unbind() sets each of
 * them back to null. After unbind() the holder's fields are null and this binder refuses a second
 * unbind.
 */
package com.galdarel.messenger.ui.calling;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class CallingMemberAdapter$MemberCallRowViewHolder_ViewBinding implements Unbinder {
    public CallingMemberAdapter.MemberCallRowViewHolder target;

    @UiThread
    public CallingMemberAdapter$MemberCallRowViewHolder_ViewBinding(CallingMemberAdapter.MemberCallRowViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view does not match the
        // requested class. The quoted field name is used in that error message.
        target.avAvatarMember = Utils.findRequiredViewAsType(source, R.id.av_avatar_member, "field 'avAvatarMember'", ViewAvatar.class);
        target.tvAliasMember = Utils.findRequiredViewAsType(source, R.id.tv_alias_member, "field 'tvAliasMember'", TextView.class);
        target.tvStatusMember = Utils.findRequiredViewAsType(source, R.id.tv_status_member, "field 'tvStatusMember'", TextView.class);
        target.ivOwner = Utils.findRequiredViewAsType(source, R.id.iv_owner, "field 'ivOwner'", ImageView.class);
        target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'", TextView.class);
        target.ivMemberMute = Utils.findRequiredViewAsType(source, R.id.iv_member_mute, "field 'ivMemberMute'", ImageView.class);
        target.ivClearMemberCall = Utils.findRequiredViewAsType(source, R.id.iv_clear_member_call, "field 'ivClearMemberCall'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallingMemberAdapter.MemberCallRowViewHolder target = this.target;
        // target is cleared before the fields are, so a repeated unbind() fails at this check
        // instead of touching the holder again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avAvatarMember = null;
        target.tvAliasMember = null;
        target.tvStatusMember = null;
        target.ivOwner = null;
        target.tvConnect = null;
        target.ivMemberMute = null;
        target.ivClearMemberCall = null;
    }
}
