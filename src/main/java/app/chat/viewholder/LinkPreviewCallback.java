/*
 * Link preview callback that, once metadata with a title arrives, copies it into the bound
 * message, clears the item's flagged field and notifies the adapter's onItemDeselected callback
 * with the item.
 */
package app.chat.viewholder;

import android.text.TextUtils;

import com.galdarel.messenger.data.db.table.Messages;

import app.pin.widget.view.linkpreview.LinkMetaData;
import app.pin.widget.view.linkpreview.LinkPreviewLoader;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LinkPreviewCallback implements LinkPreviewLoader.Callback {
    public final ChatContentBaseDto item;
    public final Messages message;
    public final ChatMessageViewHolder handler;

    public LinkPreviewCallback(ChatContentBaseDto item, Messages message, ChatMessageViewHolder handler) {
        this.item = item;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void onLinkPreviewError(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        String text = "setLinkPreview " + e;
    }

    @Override
    public void onLinkPreviewLoaded(LinkMetaData metaData) {
        Intrinsics.checkNotNullParameter(metaData, "metaData");
        // TextUtils.isEmpty is true for a null or empty title, so such metadata changes nothing
        // and triggers no callback.
        if (!TextUtils.isEmpty(metaData.title)) {
            // item must be a MessageDto for the cast on the next line.
            ChatContentBaseDto ite = this.item;
            ((MessageDto) ite).flagged = false;
            Messages messages = this.message;
            messages.linkTitle = metaData.title;
            messages.linkDomain = metaData.domain;
            messages.thumbnail = metaData.thumbnail;
            messages.linkDescription = metaData.description;
            // All four message fields are set before this call, so the callback sees the updated
            // message; a null callback skips the notification.
            Function1 function1 = this.handler.adapter.getOnItemDeselected();
            if (function1 != null) {
                function1.invoke(ite);
            }
        }
    }
}
