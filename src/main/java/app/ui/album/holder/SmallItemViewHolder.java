/*
 * Binds a small album thumbnail by loading the item's image, fit to center, into the second image
 * view. When the item is selected it draws a 2 dp accent stroke around the image, and otherwise no
 * stroke. A click anywhere on the item view sends the holder's adapter position to the edit-image
 * callback. Values that are not EditSmallItem are ignored.
 */
package app.ui.album.holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.chat.item.BaseChatViewHolder;
import app.signet.editimage.EditImageCallback;
import app.ui.album.item.EditSmallItem;
import app.ui.album.model.AlbumItem;
import app.ui.binding.ImagePairBinding;
import app.util.Preconditions;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SmallItemViewHolder extends BaseChatViewHolder {
    public final ImagePairBinding binding;
    /**
     * Gets the clicked position. It is set once in the constructor and read by ItemClickAction.
     */
    public final EditImageCallback callback;

    public SmallItemViewHolder(ImagePairBinding binding, EditImageCallback callback) {
        super(binding);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.binding = binding;
        this.callback = callback;

        View itemView = this.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");

        // The listener is registered once per holder and not on every bind, so it reads the
        // position when the click happens.
        Preconditions.setClickListener(itemView, 0L, new ItemClickAction(), 1);
    }

    @Override
    public void setValue(Object item) {
        AlbumItem temp = (AlbumItem) item;
        Intrinsics.checkNotNullParameter(temp, "item");

        if(temp instanceof EditSmallItem) {
            ImagePairBinding binding = this.binding;

            ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(((EditSmallItem)temp).imagePath)
                    .fitCenter())
                    .into(binding.secondImage);


            if(((EditSmallItem)temp).isSelected) {
                //temp1 -> binding.secondImage
                ShapeableImageView temp1 = binding.secondImage;
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                // The stroke width is given as 2 dp and turned into pixels with this view's
                // context.
                temp1.setStrokeWidth(Preconditions.dpToPx(context, 2));

                binding.secondImage.setStrokeColor(ContextCompat.getColorStateList(
                        itemView.getContext(), R.color.colorAccent));
            } else {
                // A zero width removes a stroke left by an earlier selected item when the holder
                // is bound again.
                binding.secondImage.setStrokeWidth(0F);
            }

            this.value = temp;
        }
    }

    // Internal classes
    // ---------------------------------------------------------------------------------------------

    private final class ItemClickAction extends Lambda implements Function0 {
        /**
         * super(0) sets the Kotlin Lambda's arity, since this action takes no arguments and
         * returns Unit.
         */
        ItemClickAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            SmallItemViewHolder holder = SmallItemViewHolder.this;
            // The position is read at click time, so it reflects moves made after binding.
            holder.callback.onPositionChanged(holder.getBindingAdapterPosition());

            return Unit.INSTANCE;
        }
    }
}
