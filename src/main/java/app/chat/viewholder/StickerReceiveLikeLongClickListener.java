/*
 * Long-click listener for a received-sticker row. It calls the holder's static like long-click
 * handler with only the holder, not the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

 public final class StickerReceiveLikeLongClickListener implements View.OnLongClickListener {
     private final StickerReceiveViewHolder owner;

     public StickerReceiveLikeLongClickListener(StickerReceiveViewHolder binding) {
         this.owner = binding;
     }

     @Override
     public final boolean onLongClick(View view) {
         StickerReceiveViewHolder.onLikeLongClick(owner);
         // Not consumed, so the view's click may still fire.
         return false;
     }
 }
