/*
 * Abstract menu sheet for a single conversation: subclasses supply bindConversation and the four
 * actions, and this base class pairs each action with a dismiss. The click handlers are attached
 * by ConversationMenuDialog_ViewBinding. Each handler runs the subclass action before dismissing,
 * so the action still sees a showing dialog.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.ui.bottomsheet.BindingBottomSheet;

public abstract class ConversationMenuDialog extends BindingBottomSheet {

    @BindView(R.id.av_conversation)
    public ViewAvatar avConversation;

    protected ConversationMenuDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_conversation_menu;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    public abstract void bindConversation(Conversation conversation);

    /**
     * Wired to the close icon; it only dismisses.
     */
    @OnClick
    public void onItemClick() {
        this.dismiss();
    }

    @OnClick
    public void onTurnOnOffNotification() {
        this.turnOnOffNotification();
        this.dismiss();
    }

    public abstract void turnOnOffNotification();

    public abstract void removeConversation();

    public abstract void markAsRead();

    public abstract void markAllAsRead();

    @OnClick
    public void OnMarkAsReadClicked() {
        this.markAsRead();
        this.dismiss();
    }

    @OnClick
    public void OnMarkAllAsReadClicked() {
        this.markAllAsRead();
        this.dismiss();
    }

    @OnClick
    public void OnRemoveConversationClicked() {
        this.removeConversation();
        this.dismiss();
    }

}
