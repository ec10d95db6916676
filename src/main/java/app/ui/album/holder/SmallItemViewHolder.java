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

import e.d.a.Glide;
import e.d.a.RequestBuilder;

import h.Unit;
import h.x.b.Function0;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

public final class SmallItemViewHolder extends BaseChatViewHolder {
    public final ImagePairBinding binding;
    public final EditImageCallback callback;

    public SmallItemViewHolder(ImagePairBinding binding, EditImageCallback callback) {
        super(binding);
        Intrinsics.d(binding, "binding");
        Intrinsics.d(callback, "callback");

        this.binding = binding;
        this.callback = callback;

        View itemView = this.itemView;
        Intrinsics.c(itemView, "itemView");

        // The listener is registered once per holder. The position is read at click time, so it
        // follows moves without a rebind.
        Preconditions.setClickListener(itemView, 0L, new ItemClickAction(), 1);
    }

    @Override
    public void setValue(Object item) {
        AlbumItem temp = (AlbumItem) item;
        Intrinsics.d(temp, "item");

        if(temp instanceof EditSmallItem) {
            ImagePairBinding binding = this.binding;

            ((RequestBuilder) Glide.c(itemView.getContext())
                    .load(((EditSmallItem)temp).imagePath)
                    .d())
                    .into(binding.secondImage);


            // Both branches set the stroke width because a recycled holder may still carry the
            // border of a previously selected item.
            if(((EditSmallItem)temp).isSelected) {
                //temp1 -> binding.secondImage
                ShapeableImageView temp1 = binding.secondImage;
                Context context = itemView.getContext();
                Intrinsics.c(context, "itemView.context");
                // The width is 2 dp converted to pixels for the current display density.
                temp1.setStrokeWidth(Preconditions.dpToPx(context, 2));

                binding.secondImage.setStrokeColor(ContextCompat.getColorStateList(
                        itemView.getContext(), R.color.colorAccent));
            } else {
                binding.secondImage.setStrokeWidth(0F);
            }

            this.value = temp;
        }
    }

    // Internal classes
    // ---------------------------------------------------------------------------------------------

    private final class ItemClickAction extends Lambda implements Function0 {
        ItemClickAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            SmallItemViewHolder holder = SmallItemViewHolder.this;
            // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder has no adapter
            // position; that value is passed on unchanged.
            holder.callback.onPositionChanged(holder.getBindingAdapterPosition());

            // Function0 must return a value, and Unit stands for none.
            return Unit.INSTANCE;
        }
    }
}
