/*
 * Binds a large album item by loading its image into the binding's icon view with Glide and
 * showing or hiding a 1-based position label. Values of any other AlbumItem type are ignored and
 * leave the stored value as it was. The stored value picks the loading path, so the first bind and
 * each later bind take different routes.
 */
package app.ui.album.holder;

import android.widget.TextView;

import app.chat.item.BaseChatViewHolder;
import app.signet.editimage.EditImageCallback;
import app.ui.album.item.EditLargeItem;
import app.ui.album.model.AlbumItem;
import app.ui.binding.LoadingItemBinding;
import app.util.Preconditions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class LargeItemViewHolder extends BaseChatViewHolder {
    public final LoadingItemBinding binding;
    /**
     * Target of the latest bitmap request, kept so that the next bind can clear it before starting
     * another.
     */
    private BitmapTarget bitmapTarget;

    public LargeItemViewHolder(LoadingItemBinding binding, EditImageCallback callback) {
        super(binding);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.binding = binding;
    }

    @Override
    public void setValue(Object item) {
        AlbumItem temp = (AlbumItem) item;
        Intrinsics.checkNotNullParameter(temp, "item");

        if(temp instanceof EditLargeItem) {
            LoadingItemBinding binding = this.binding;
            // The value from the previous bind, which stays null until the end of setValue has
            // stored one.
            AlbumItem oldItem = (AlbumItem) this.value;

            // first bind loads straight into the view; later binds decode a bitmap and set it through a target
            if(oldItem == null) {
                Glide.with(itemView.getContext())
                        .load(((EditLargeItem)temp).imagePath)
                        .into(binding.icon);
            } else {
                if(bitmapTarget != null) {
                    // Clearing cancels the earlier request, so a slow load cannot replace the
                    // newer image after it arrives.
                    Glide.with(itemView.getContext()).clear(bitmapTarget);
                }
                bitmapTarget = new BitmapTarget(binding);
                ((RequestBuilder) Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(((EditLargeItem)temp).imagePath)
                        .fitCenter())
                        .into(bitmapTarget);
            }

            if(((EditLargeItem)temp).shouldShowCountNum) {
                TextView tvCount = binding.text;
                Intrinsics.checkNotNullExpressionValue(tvCount, "tvCount");
                Preconditions.show(tvCount);

                // The label is the adapter position plus one, so position 0 shows "1".
                binding.text.setText(String.valueOf(getBindingAdapterPosition() + 1));
            } else {
                TextView tvCount = binding.text;
                Intrinsics.checkNotNullExpressionValue(tvCount, "tvCount");

                Preconditions.hide(tvCount);
            }

            // Stored after loading, so the null check above only ever sees an earlier item.
            this.value = temp;
        }
    }
}
