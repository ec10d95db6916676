/*
 * A bottom sheet of actions for one group member: kick, promote, demote, profile, add, chat, call
 * and close. The constructor fills the avatar and alias, sets which controls are visible and
 * attaches one handler per control. Apart from close, each handler works through listener, which
 * it casts to MemberOptionListener to reach the GroupMemberActivity and its presenter. listener
 * must therefore be assigned after construction and before the first tap. While it is null, every
 * tap only dismisses the sheet.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;

import app.chat.base.ConfirmDialog;
import app.conversation.members.MemberOptionListener;
import app.conversation.members.RemoveMemberTask;
import app.log.Logger;
import app.sip.SipControl;
import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.util.AppState;

import java.util.ArrayList;

public class MemberOptionBottomSheet extends BindingBottomSheet {

    @BindView(R.id.va_contacts)
    public ViewAvatar vaAvatar;

    @BindView(R.id.tv_alias)
    public TextView tvAlias;

    @BindView(R.id.demote_admin)
    public TextView tvDemoteAdmin;

    @BindView(R.id.tv_promote_admin)
    public TextView tvPromoteAdmin;

    @BindView(R.id.tv_profile)
    public TextView tvProfile;

    @BindView(R.id.tv_kick)
    public TextView tvKick;

    @BindView(R.id.iv_add_member)
    public ImageView ivAddMember;

    @BindView(R.id.iv_call)
    public ImageView ivCall;

    @BindView(R.id.iv_chat)
    public ImageView ivChat;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    /**
     * Null means taps do nothing but dismiss. A non-null value must be a MemberOptionListener,
     * since every handler casts it.
     */
    public MemberOptionBottomSheet.MemberActionListener listener;

    /**
     * Declares no methods. The handlers reach behaviour only through the cast to
     * MemberOptionListener.
     */
    public interface MemberActionListener {

    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_group_member_info;
    }

    public MemberOptionBottomSheet(@NonNull Context context, Contacts contact, boolean isAdmin) {
        super(context);
        // Only admins see the kick entry.
        tvKick.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        vaAvatar.setAvatar(contact);
        tvAlias.setText(contact.getAlias());
        // Promote and demote are hidden here whatever the member's role, so their handlers run
        // only if something else shows them later.
        tvDemoteAdmin.setVisibility(View.GONE);
        tvPromoteAdmin.setVisibility(View.GONE);
        // This code only ever makes views visible. A relationStatus other than 4 shows chat and
        // call; 4 shows the add-member icon. Views not set here keep the visibility the layout
        // gives them.
        if (contact.relationStatus != 4) {
            ivChat.setVisibility(View.VISIBLE);
            ivCall.setVisibility(View.VISIBLE);
        } else {
            ivAddMember.setVisibility(View.VISIBLE);
        }

        tvKick.setOnClickListener(v -> {
            if (listener != null) {
                GroupMemberActivity activity = ((MemberOptionListener) listener).activity;
                // Kicking asks for confirmation in a RemoveMemberTask dialog, configured below
                // with title, message, button labels and warning style. The sheet closes at once
                // and does not wait for the answer.
                ConfirmDialog dialog = new RemoveMemberTask(activity, activity, contact);
                String title = activity.getResources().getString(R.string.chat_dialog_group_kicked_title);
                dialog.tvTitle.setText(title);
                // The member's alias is formatted into the confirmation text, so the dialog names
                // who will be removed.
                dialog.setMessage(String.format(activity.getString(R.string.confirm_remove_member), contact.getAlias()));
                dialog.setButtons(activity.getString(R.string.chat_dialog_group_kicked_btn_cancel),
                        activity.getString(R.string.chat_dialog_group_kicked_btn_confirm));
                dialog.setWarningStyle();
                dialog.showDialog();
            }
            // Dismissal happens whether or not listener was set.
            dismiss();
        });

        tvPromoteAdmin.setOnClickListener(v -> {
            if (listener != null) {
                GroupMemberActivity activity = ((MemberOptionListener) listener).activity;
                activity.presenter.promoteMember(contact, activity.conversation);
            }
            dismiss();
        });
        tvDemoteAdmin.setOnClickListener(v -> {
            if (listener != null) {
                GroupMemberActivity activity = ((MemberOptionListener) listener).activity;
                activity.presenter.demoteMember(contact, activity.conversation);
            }
            dismiss();
        });

        tvProfile.setOnClickListener(v -> {
            if (listener != null) {
                ((MemberOptionListener) listener).showContactDetail(contact);
            }
            dismiss();
        });

        // The add icon opens the same contact detail as the profile entry.
        ivAddMember.setOnClickListener(v -> {
            if (listener != null) {
                ((MemberOptionListener) listener).showContactDetail(contact);
            }
            dismiss();
        });

        ivChat.setOnClickListener(v -> {
            if (listener != null) {
                ((MemberOptionListener) listener).activity.presenter.onMemberClicked(contact);
            }
            dismiss();
        });

        // The checks run in this order and the first match wins: already in a call, no network,
        // missing call permissions, SIP registered with an endpoint, retry allowed, otherwise
        // error. Example: sipState is REGISTRY_SUCCESS but endpoint is null, so the retry branch
        // decides.
        ivCall.setOnClickListener(v -> {
            if (listener != null) {
                GroupMemberActivity activity = ((MemberOptionListener) listener).activity;
                if (activity.isInCall()) {
                    activity.showToastId(R.string.can_not_call_becase_in_other_call);
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    activity.showToastId(R.string.can_not_call_because_network_error);
                    // Logs the network failure under the activity's tag.
                    Logger.logEvent(GroupMemberActivity.TAG, 0, 0, 1);
                } else if (!PermissionUtils.hasPermissions(activity, PermissionUtils.CALL_PERMISSIONS)) {
                    // No call is placed on this tap. The permission request carries code 98 for
                    // the activity's result callback.
                    ActivityCompat.requestPermissions(activity, PermissionUtils.CALL_PERMISSIONS, 98);
                } else if (AppState.sipState == AppState.SipState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
                    ArrayList<Contacts> list = new ArrayList<>();
                    list.add(contact);
                    // The call goes to a one-element list holding just this member.
                    CallingActivity.start(activity, "", 1, list, false);
                    activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                } else if (AppState.sipState != AppState.SipState.RE_INIT && AppState.sipRetryCount < 3) {
                    // Remember the call and start it once the SIP stack is ready again
                    activity.callPending = true;
                    // Clearing first means a later pending call replaces an earlier one and never
                    // adds to it.
                    activity.callContacts.clear();
                    activity.callContacts.add(contact);
                    activity.showLoading();
                    // The retry counter is reset before initSip. Example: a count of 2 passes the
                    // "< 3" test, becomes 0 and then SIP is initialized again.
                    AppState.sipRetryCount = 0;
                    activity.initSip();
                } else {
                    // Reached when sipState is RE_INIT or sipRetryCount is already 3 or more.
                    activity.showToastId(R.string.can_not_call_because_system_error);
                }
            }
            dismiss();
        });

        ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

}
