/*
 * Callback that asks for confirmation before a large download. Given a chat item and its file
 * list, it builds a LargeFileDownloadDialog over the fragment's context. It then fills in a
 * warning title, an HTML-formatted body and Cancel/Download button labels, makes the dialog
 * non-dismissible and shows it. What each button does lies with that dialog, which receives the
 * item, the list and the fragment.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;
import android.content.Context;
import android.text.Html;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.ConfirmDialog;
import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class LargeFileWarningHandler extends Lambda<Unit> implements Function2<ChatContentBaseDto, List<? extends ItemFileDto>, Unit> {

    public final ItemChatFragment chatFragment;

    public LargeFileWarningHandler(ItemChatFragment itemChatFragment) {
        super(2);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto, List<? extends ItemFileDto> list) {
        // Both arguments must be non-null; either null throws NullPointerException before any
        // dialog is built.
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "dto");
        Intrinsics.checkNotNullParameter(list, "fileDtoList");

        String string = chatFragment.getString(R.string.warning);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.warning)");
        String string2 = chatFragment.getString(R.string.content_warning_download_larger_file);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.conte\u2026ing_download_larger_file)");

        Context context = chatFragment.requireContext();
        // requireContext throws if the fragment is detached, so the handler is only usable while
        // the fragment is attached.
        ConfirmDialog downloadWarningDialog = new LargeFileDownloadDialog(chatContentBaseDto, list, chatFragment, context);
        downloadWarningDialog.titleView.setText(string);
        // Mode 0 is the legacy HTML parsing mode, so markup in the string resource is rendered as
        // formatting in the content text.
        downloadWarningDialog.contentView.setText(Html.fromHtml(string2, 0));
        downloadWarningDialog.hideCantUndone();
        downloadWarningDialog.setButtonTexts(chatFragment.getString(R.string.cancel), chatFragment.getString(R.string.download));
        // All texts and options are applied before show(), so the dialog appears already
        // configured.
        downloadWarningDialog.setDismissible(false);

        downloadWarningDialog.show();

        return Unit.INSTANCE;
    }
}
