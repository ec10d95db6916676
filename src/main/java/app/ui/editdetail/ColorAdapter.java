/*
 * List adapter for a palette of colour swatches. Every item must be a ColorItem, which maps to
 * view type 0. Each item is bound to a ColorViewHolder, inflated from item_color, that reports
 * taps to the one shared callback. Any other item or view type fails with an InvalidClassException
 * raised without a throws clause.
 */
package app.ui.editdetail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.ui.binding.HighlightColorBinding;
import app.ui.album.model.AlbumItem;
import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.ui.color.holder.ColorViewHolder;
import app.ui.color.model.ColorItem;

import java.io.InvalidClassException;

import kotlin.jvm.internal.Intrinsics;

public final class ColorAdapter
        extends BaseListAdapter {
    /**
     * Passed to every holder this adapter creates; it is set once in the constructor and checked
     * for null there.
     */
    public final ColorCallback callback;

    public ColorAdapter(ColorCallback colorCallback) {
        super();
        Intrinsics.checkNotNullParameter((Object)colorCallback, "callBack");
        this.callback = colorCallback;
    }

    @Override
    public int getItemViewType(int position) {
        AlbumItem baseChatItem = (AlbumItem)this.getItem(position);
        // Only ColorItem is supported, so any other item, including null, throws instead of
        // returning a type; 0 is the only valid type.
        if (!(baseChatItem instanceof ColorItem)) throw sneakyThrow(new InvalidClassException("Not support item " + baseChatItem));
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        BaseChatViewHolder baseChatViewHolder = (BaseChatViewHolder)viewHolder;
        AlbumItem baseChatItem = (AlbumItem)this.getItem(position);
        // A null item returns without binding, so the holder keeps whatever it was last bound to.
        if (baseChatItem == null) return;
        baseChatViewHolder.setValue(baseChatItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter((Object)parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            HighlightColorBinding binding = HighlightColorBinding.bind(layoutInflater.inflate(R.layout.item_color, parent, false));
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
            return new ColorViewHolder(binding, this.callback);
        }
        String message = new StringBuilder().append("Not support this type ").append(viewType).toString();
        throw sneakyThrow(new InvalidClassException(message));
    }

    // 抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
