/*
 * RecyclerView adapter that shows edit actions as rows of an icon and a title, using the item list
 * held by BaseListAdapter. Rows are inflated from item_function_layout into an ImageTextRowBinding
 * held by FunctionViewHolder. A click on a row goes through Preconditions.debounceClick and is
 * then handed to itemClickListener, which the owner sets; while it is null, clicks do nothing.
 */
package app.scan.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.common.helpers.CommonHelpers;
import app.ui.binding.ImageTextRowBinding;
import app.util.Preconditions;

import com.galdarel.messenger.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FunctionListAdapter extends BaseListAdapter {
    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks.
     */
    public Function1<? super EditActionItem, Unit> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseChatViewHolder<EditActionItem> chatHolder = (BaseChatViewHolder<EditActionItem>) holder;
        Intrinsics.checkNotNullParameter(chatHolder, "holder");
        // The base binding runs first, then the row content is filled in.
        super.bindHolder(chatHolder, position);
        List<EditActionItem> items = this.items;
        // With no list yet the item is null, and the row's views and click listener are not
        // touched.
        final EditActionItem item = items != null ? items.get(position) : null;
        FunctionViewHolder functionHolder = (FunctionViewHolder) chatHolder;
        if (item != null) {
            ImageTextRowBinding binding = functionHolder.binding;
            binding.imageView.setImageResource(item.iconRes);
            binding.textView.setText(item.title);
            // The listener captures this item, so a recycled row gets a new listener on each bind.
            binding.rootView.setOnClickListener(view -> FunctionViewHolder.onItemClick(FunctionListAdapter.this, item, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = CommonHelpers.inflateLayout(
                parent, R.layout.item_function_layout, parent, false);
        String id;
        int ivIcon = R.id.iv_icon;
        // Views are looked up by id; a missing view ends in a NullPointerException naming its id,
        // with the icon checked before the title.
        AppCompatImageView imageView = view.findViewById(ivIcon);
        if (imageView != null) {
            int tvTitle = R.id.tv_title;
            AppCompatTextView textView = view.findViewById(tvTitle);
            if (textView != null) {
                ImageTextRowBinding binding = new ImageTextRowBinding((LinearLayout) view, imageView, textView);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
                return new FunctionViewHolder(binding);
            }
            id = "tvTitle";
        } else {
            id = "ivIcon";
        }
        String msg = id;
        throw new NullPointerException("Missing required view with ID: ".concat(msg));
    }

    public final class FunctionViewHolder extends BaseChatViewHolder<EditActionItem> {
        public final ImageTextRowBinding binding;

        public static final void onItemClick(FunctionListAdapter adapter, EditActionItem item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullExpressionValue(view, "it");
            // Passed to Preconditions.debounceClick before the listener is called.
            Preconditions.debounceClick(view, 0L, 1);
            Function1<? super EditActionItem, Unit> listener = adapter.itemClickListener;
            if (listener != null) {
                listener.invoke(item);
            }
        }

        public FunctionViewHolder(ImageTextRowBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
