package app.chat.viewholder;

import android.view.View;

 public final class ImageLongClickListener2 implements View.OnLongClickListener {
     /**
      * No item is captured, so onLikeLongClick gets only the holder and the view.
      */
     private final StickerReceiveViewHolder owner;

     public ImageLongClickListener2(StickerReceiveViewHolder binding) {
         this.owner = binding;
     }

     @Override
     public final boolean onLongClick(View view) {
         StickerReceiveViewHolder.onLikeLongClick(owner);
         return false;
     }
 }
