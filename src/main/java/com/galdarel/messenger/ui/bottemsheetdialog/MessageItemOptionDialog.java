/*
 * The option sheet of a chat screen: search messages, select messages, conversation detail or
 * media gallery, and pending join requests. The constructor only configures the entries; it shows
 * the approval entry when allowed and turns the detail entry into an image and file entry for
 * conversation type 9. Every item handler casts this to ChatMessageOptionDialog and works through
 * that subclass's fragment: it reads the conversation from the fragment's view model, starts the
 * next screen from the fragment or its activity, applies a slide transition and dismisses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.groupDetail.acceptMember.AcceptMemberActivity;
import com.galdarel.messenger.ui.searchmessage.SearchMessageActivity;

import app.chat.item.ChatAdapter;
import app.chat.item.ChatMessageOptionDialog;
import app.chat.item.MessageViewModel;
import app.pin.widget.view.BaseAdapterHolder;
import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.util.DeviceUtils;
import app.util.AppState;

public abstract class MessageItemOptionDialog extends BindingBottomSheet {

    @BindView(R.id.st_search)
    public SettingItem stSearch;

    @BindView(R.id.st_select_message)
    public SettingItem stSelectMessage;

    @BindView(R.id.st_message_detail)
    public SettingItem stMessageDetail;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @BindView(R.id.st_waiting_approve)
    public SettingItem stWaitingApprove;

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_message_option;
    }

    /**
     * canApprove decides whether the waiting-approve entry appears; total_request is the count
     * shown on it.
     */
    public MessageItemOptionDialog(Context activity, Conversation conversation, boolean canApprove,int total_request) {
        super(activity);
        // A tap outside the sheet closes it.
        setCanceledOnTouchOutside(true);

        //display waiting approve
        if(canApprove) {
            stWaitingApprove.setVisibility(View.VISIBLE);
            // A count of 0 or less leaves the entry without a number set here.
            if (total_request > 0) {
                stWaitingApprove.setCountMember(total_request);
            }
        }
        // Type 9 relabels the detail entry. Its handler makes the same type check again, but on
        // the view model's conversation, not this argument.
        if (conversation.type == 9) {
            stMessageDetail.setSettingTitle(activity.getResources().getString(R.string.title_image_file));
            stMessageDetail.setSettingIcon(R.drawable.ic_gallery);
        }

        // The option handlers belong to the chat screen's dialog subclass
        this.stSearch.setOnItemClickListener(() -> {
            ChatMessageOptionDialog dialog = (ChatMessageOptionDialog) this;
            Context dialogContext = dialog.getContext();
            MessageViewModel messageViewModel = dialog.fragment.getMessageViewModel();
            // The search screen opens for the view model's conversation with direction BOTTOM.
            Intent intent = SearchMessageActivity.createIntent(dialogContext, messageViewModel.getConversation(), AppState.Direction.BOTTOM);
            dialog.fragment.requireActivity().startActivity(intent);
            boolean vertical = DeviceUtils.useVerticalTransition(dialog.fragment.requireContext());
            Activity hostActivity = dialog.fragment.requireActivity();
            int enterAnim;
            int exitAnim;
            // Vertical devices slide the new screen up from the bottom; others slide it in from
            // the right and keep the old screen still. overridePendingTransition must come right
            // after startActivity to apply to that launch.
            if (vertical) {
                enterAnim = R.anim.slide_in_bottom;
                exitAnim = R.anim.slide_out_top;
            } else {
                enterAnim = R.anim.slide_in_right;
                exitAnim = R.anim.nothing;
            }
            hostActivity.overridePendingTransition(enterAnim, exitAnim);
            dismiss();
        });

        this.stSelectMessage.setOnItemClickListener(() -> {
            ChatMessageOptionDialog dialog = (ChatMessageOptionDialog) this;
            ChatAdapter adapter = dialog.fragment.getAdapter();
            // The adapter flag is set before notifyDataSetChanged so that rebound rows already see
            // selection mode.
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
            dialog.fragment.setSelectionMode(true);
            dialog.fragment.refreshSelectionViews();
            dismiss();
        });

        this.stMessageDetail.setOnItemClickListener(() -> {
            ChatMessageOptionDialog dialog = (ChatMessageOptionDialog) this;
            MessageViewModel messageViewModel = dialog.fragment.getMessageViewModel();
            // Type 9 opens the media and file list for the conversation id with 0 as the second
            // argument. Any other type opens the conversation detail through ItemChatFragment.
            if (messageViewModel.getConversation().type == 9) {
                Context dialogContext = dialog.getContext();
                MessageViewModel currentViewModel = dialog.fragment.getMessageViewModel();
                Intent intent = AllMediaFileActivity.createIntent(dialogContext, currentViewModel.getConversation().id, 0, AppState.Direction.BOTTOM);
                dialog.fragment.requireActivity().startActivity(intent);
                boolean vertical = DeviceUtils.useVerticalTransition(dialog.fragment.requireContext());
                Activity hostActivity = dialog.fragment.requireActivity();
                int enterAnim;
                int exitAnim;
                if (vertical) {
                    enterAnim = R.anim.slide_in_bottom;
                    exitAnim = R.anim.slide_out_top;
                } else {
                    enterAnim = R.anim.slide_in_right;
                    exitAnim = R.anim.nothing;
                }
                hostActivity.overridePendingTransition(enterAnim, exitAnim);
            } else {
                ItemChatFragment.openConversationDetail(dialog.fragment);
            }
            dismiss();
        });

        this.stWaitingApprove.setOnItemClickListener(() -> {
            ChatMessageOptionDialog dialog = (ChatMessageOptionDialog) this;
            Context dialogContext = dialog.getContext();
            MessageViewModel messageViewModel = dialog.fragment.getMessageViewModel();
            Intent intent = AcceptMemberActivity.createIntent(dialogContext, messageViewModel.getConversation());
            // This entry starts the screen through the fragment, not its activity, and checks the
            // orientation with the dialog's context. The condition is inverted, but the mapping to
            // animations matches the other handlers.
            dialog.fragment.startActivity(intent);
            boolean vertical = DeviceUtils.useVerticalTransition(dialog.getContext());
            Activity hostActivity = dialog.fragment.requireActivity();
            int enterAnim;
            int exitAnim;
            if (!vertical) {
                enterAnim = R.anim.slide_in_right;
                exitAnim = R.anim.nothing;
            } else {
                enterAnim = R.anim.slide_in_bottom;
                exitAnim = R.anim.slide_out_top;
            }
            hostActivity.overridePendingTransition(enterAnim, exitAnim);
            dismiss();
        });

        this.ivClose.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onSingleClick(View v) {
                // The qualified this is needed because plain this inside the anonymous class means
                // the listener. Close only dismisses.
                MessageItemOptionDialog.this.dismiss();
            }
        });
    }

}
