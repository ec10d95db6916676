/*
 * Shows a list of MenuItem entries as rows with an icon and a title, and reports which entry was
 * tapped. onCreateViewHolder inflates the row layout and wraps its views in an ImageTextBinding
 * held by a MenuViewHolder. onBindViewHolder hands the position to that holder, which reads the
 * entry from the adapter's items list, fills the row and attaches a click listener. A click goes
 * through the static onItemClick to onItemClickListener, which the caller sets after construction;
 * until then taps do nothing.
 */
package app.chat.reaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.ImageTextBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The caller's own list, kept by reference; getItemCount and every bind read it, so its size
     * and order decide the rows.
     */
    public final List<MenuItem> items;
    /**
     * Optional; receives the MenuItem of the tapped row. While it is null, taps are ignored.
     */
    public Function1<? super MenuItem, Unit> onItemClickListener;

    public MenuAdapter(Context context, List<MenuItem> listData) {
        super();

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listData, "listData");
        this.context = context;
        this.items = listData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to BindableViewHolder holds.
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        Intrinsics.checkNotNullParameter(bindableViewHolder, "holder");
        bindableViewHolder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // Views are looked up in the order icon, item layout, title, and the first absent one
        // names the exception. For example, a layout without iv_icon fails with "ivIcon" even if
        // the other two are also missing.
        String missingId;
        if (icon != null) {
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            if (itemLayout != null) {
                CustomTextView titleView = (CustomTextView) view.findViewById(R.id.tv_title);
                if (titleView != null) {
                    ImageTextBinding binding = new ImageTextBinding((ConstraintLayout) view, icon, itemLayout, titleView);
                    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f…(context), parent, false)");
                    return (RecyclerView.ViewHolder) (new MenuViewHolder(binding));
                }
                missingId = "tvTitle";
            } else {
                missingId = "llItem";
            }
        } else {
            missingId = "ivIcon";
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public final class MenuViewHolder extends BindableViewHolder {

        public final ImageTextBinding binding;
        public MenuItem item;

        /**
         * Stores the entry at position before reading it through getItem, then sets the icon and
         * title from its resource ids. A new click listener is set on every bind and reads item at
         * click time, so a recycled row reports the entry it now shows.
         */
        @Override
        public void bindPosition(int position) {
            MenuItem menuItem = items.get(position);
            Intrinsics.checkNotNullParameter(menuItem, "<set-?>");
            item = menuItem;
            binding.image.setImageResource(this.getItem().iconRes);
            binding.text.setText(context.getString(this.getItem().titleRes));
            binding.root.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MenuAdapter.this.onItemClick(MenuAdapter.this, MenuViewHolder.this, v);
                }
            }));
        }

        public MenuViewHolder(ImageTextBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            binding = itemBinding;
        }

        /**
         * Throws Kotlin's uninitialized-property exception if called before the first
         * bindPosition.
         */
        public final MenuItem getItem() {
            MenuItem current = item;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dto");
                throw null;
            }

            return current;
        }
    }

    /**
     * Forwards the holder's current item to onItemClickListener when one is set.
     */
    private static void onItemClick(MenuAdapter adapter, MenuViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Function1 onItemClickListener = adapter
                .onItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.invoke(holder.getItem());
        }

    }

}
