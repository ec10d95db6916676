/*
 * Binds a ConversationMenuDialog to its layout. The constructor assigns the avatar to the dialog's
 * field, looks up several other required views into locals, and attaches a debouncing click
 * listener to five views: the close icon, the notification row, and the mark-as-read,
 * mark-all-as-read and remove rows, each calling the matching dialog handler. Those five views are
 * kept in fields so unbind can detach their listeners; a repeat unbind throws.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

public class ConversationMenuDialog_ViewBinding implements Unbinder {
    public ConversationMenuDialog target;

    /**
     * One field per view that received a listener; unbind nulls each one after clearing its
     * listener.
     */
    public View imgCloseView;
    public View llNotificationView;
    public View llMarkAsReadView;
    public View llMarkAllAsReadView;
    public View llRemoveConversationView;

    @UiThread
    public ConversationMenuDialog_ViewBinding(final ConversationMenuDialog target, View source) {
        this.target = target;

        View view;
        target.avConversation = Utils.findRequiredViewAsType(source, R.id.av_conversation, "field 'avConversation'", ViewAvatar.class);
        // These lookups confirm the views exist with the right type; a missing id or wrong class
        // throws during binding, so the layout must keep these views even though only locals hold
        // them.
        TextView tvConversationName = Utils.findRequiredViewAsType(source, R.id.tv_conversation_name, "field 'tvConversationName'", TextView.class);
        TextView tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        TextView tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tv_last_msg, "field 'tvLastMessage'", TextView.class);
        // For a view that is both typed and clickable, the untyped result of findRequiredView gets
        // the listener, and castView checks its class.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onItemClick'");
        ImageView imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        // Calls onItemClick, which only dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick();
            }
        });
        LinearLayout llChatBotType = Utils.findRequiredViewAsType(source, R.id.ll_bot_chat_type, "field 'llChatBotType'", LinearLayout.class);
        ImageView imgTypeApprove = Utils.findRequiredViewAsType(source, R.id.img_type_approve, "field 'imgTypeApprove'", ImageView.class);
        TextView tvChatBotType = Utils.findRequiredViewAsType(source, R.id.tv_bot_chat_type, "field 'tvChatBotType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_notification, "field 'llNotification' and method 'onTurnOnOffNotification'");
        LinearLayout llNotification = Utils.castView(view, R.id.ll_notification, "field 'llNotification'", LinearLayout.class);
        llNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTurnOnOffNotification();
            }
        });
        ImageView ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
        TextView tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
        ImageView ivOffNotify = Utils.findRequiredViewAsType(source, R.id.iv_off_notify, "field 'ivOffNotify'", ImageView.class);
        TextView tvDeleteConv = Utils.findRequiredViewAsType(source, R.id.tv_delete_conv, "field 'tvDeleteConv'", TextView.class);
        // Rows bound only for clicks use the untyped lookup, because no field of a specific class
        // needs them.
        view = Utils.findRequiredView(source, R.id.ll_mark_as_read, "method 'OnMarkAsReadClicked'");
        llMarkAsReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnMarkAsReadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mark_all_as_read, "method 'OnMarkAllAsReadClicked'");
        llMarkAllAsReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnMarkAllAsReadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_remove_conversation, "method 'OnRemoveConversationClicked'");
        llRemoveConversationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnRemoveConversationClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is checked and cleared before the listeners, so a second call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listeners capture the dialog, so setting them to null stops these views
        // from holding a reference back to it.
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        llNotificationView.setOnClickListener(null);
        llNotificationView = null;
        llMarkAsReadView.setOnClickListener(null);
        llMarkAsReadView = null;
        llMarkAllAsReadView.setOnClickListener(null);
        llMarkAllAsReadView = null;
        llRemoveConversationView.setOnClickListener(null);
        llRemoveConversationView = null;
    }
}
