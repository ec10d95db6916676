/*
 * Receives the result of a link preview fetch started by TextReceiveViewHolder.bindLinkPreview for
 * one message row. On success with a non-empty title, it copies the title, domain, thumbnail and
 * description into the Messages record. It then hands the item to the adapter's onItemDeselected
 * callback. An untitled result or an error changes nothing.
 */
package app.chat.viewholder

import android.text.TextUtils
import app.pin.widget.view.linkpreview.LinkMetaData
import app.pin.widget.view.linkpreview.LinkPreviewLoader.Callback as LinkPreviewCallback
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.data.db.table.Messages

internal class LinkPreviewListener(
    private val item: ChatContentBaseDto,
    private val message: Messages,
    private val holder: TextReceiveViewHolder
) :
    LinkPreviewCallback {
    override fun onSuccess(metaData: LinkMetaData) {
        if (!TextUtils.isEmpty(metaData.title)) {
            (item as MessageDto).flagged = false
            message.linkTitle = metaData.title
            message.linkDomain = metaData.domain
            message.thumbnail = metaData.thumbnail
            message.linkDescription = metaData.description

            holder.adapter.onItemDeselected?.invoke(item)
        }
    }

    override fun onError(e: Exception) {
        val log = "setLinkPreview " + e
    }
}
