/*
 * Click handler for a sent name-card row. It hides the resend icon, then reports the bound item
 * with false to the adapter's status-toggle callback, if one is set.
 */
package app.chat.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.chat.item.dto.ChatContentBaseDto;
import app.util.ViewUtils;

public final class ResendVisibilityClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final NameCardSendViewHolder owner;
    public final ChatContentBaseDto item;

    public ResendVisibilityClickHandler(NameCardSendViewHolder namecardMediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = namecardMediaSendViewHolder;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        AppCompatImageView appCompatImageView = owner.binding.ivResend;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivResend");
        // The icon is hidden before the callback is looked up, so it disappears even when no
        // callback is set.
        ViewUtils.hide(appCompatImageView);
        kotlin.jvm.functions.Function2 onItemStatusToggle = owner.adapter.getOnItemStatusToggle();
        // The callback is optional; when the adapter returns null, the click only hides the icon.
        if (onItemStatusToggle != null) {
            onItemStatusToggle.invoke(item, false);
        }
    }
}
