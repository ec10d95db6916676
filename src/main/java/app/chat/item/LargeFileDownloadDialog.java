package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import java.util.List;

import app.chat.base.ConfirmDialog;
import app.chat.item.dto.ChatContentBaseDto;

/**
 * The warning shown before files of 50 MB or more are downloaded: confirming downloads the files
 * of the message the way a tap on a smaller file does; cancelling leaves them.
 */
public final class LargeFileDownloadDialog extends ConfirmDialog {
    private final ChatContentBaseDto dto;
    private final List<? extends ItemFileDto> files;
    private final ItemChatFragment fragment;

    public LargeFileDownloadDialog(ChatContentBaseDto dto, List<? extends ItemFileDto> files, ItemChatFragment fragment, Context context) {
        super(context);
        this.dto = dto;
        this.files = files;
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        new FileAttachmentSender(fragment).send(dto, files);
    }
}
