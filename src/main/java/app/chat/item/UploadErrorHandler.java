/*
 * Callback that hides the fragment's progress indicator and turns a failed ChatActionEvent into
 * one error dialog. The value in data picks the dialog: no connection, an API error code, or
 * anything else. The poll-related codes also update the poll held in originalData.
 */
package app.chat.item;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.PollDto;
import app.api.error.ApiException;
import app.network.api.NoConnectivityException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadErrorHandler extends Lambda<Unit> implements Function1<ChatActionEvent,Unit> {
    public final ItemChatFragment fragment;

    public UploadErrorHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(ChatActionEvent messageAction) {
        this.fragment.hideProgress();
        Object data = messageAction.data;
        if (data != null) {
            ItemChatFragment itemChatFragment = this.fragment;
            if (data instanceof NoConnectivityException) {
                itemChatFragment.showTitleDialog(R.string.connection_error, R.string.please_check_connection);
            } else if (data instanceof ApiException) {
                ApiException apiException = (ApiException) data;
                int code = apiException.code;
                int messageRes = 0;
                // Codes ending in 999 are shown as a connection error. For example, 1999 % 1000 is
                // 999, while 404 % 1000 is 404 and falls through to the next checks. A negative
                // code gives a negative remainder, so it never matches here.
                if (code % 1000 == 999) {
                    itemChatFragment.showTitleDialog(R.string.connection_error, R.string.please_check_connection);
                } else if (code == 404) {
                    Object originalData = messageAction.originalData;
                    // On 404 the poll is removed from the adapter only when originalData holds a
                    // PollDto; the dialog is shown either way.
                    if (originalData != null && originalData instanceof PollDto) {
                        ChatAdapter adapter = itemChatFragment.adapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        adapter.removeItem((PollDto) originalData);
                    }
                    messageRes = R.string.poll_has_been_deleted;
                    itemChatFragment.showTitleDialog(R.string.error, messageRes);
                } else if (code == 406) {
                    Object originalData = messageAction.originalData;
                    // On 406 the poll row is updated instead of removed, again only when
                    // originalData is a PollDto.
                    if (originalData != null && (originalData instanceof PollDto)) {
                        ItemChatFragment.updatePollMessage(itemChatFragment, (PollDto) originalData, true);
                    }
                    messageRes = R.string.poll_has_finished;
                    itemChatFragment.showTitleDialog(R.string.error, messageRes);
                } else {
                    // Any other API code uses the exception's own messageRes as the dialog title.
                    itemChatFragment.showTitleDialog(apiException.messageRes, R.string.logout_err_default);
                }
            } else {
                itemChatFragment.showTitleDialog(R.string.chat_file_status_upload_failed, R.string.logout_err_default);
            }
        }
        // A null payload gets the generic upload-failed dialog. Every non-null branch above also
        // shows a dialog, so each event produces exactly one.
        if (messageAction.data == null) {
            this.fragment.showTitleDialog(R.string.chat_file_status_upload_failed, R.string.logout_err_default);
        }
        return Unit.INSTANCE;
    }
}
