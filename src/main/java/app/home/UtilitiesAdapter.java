/*
 * RecyclerView adapter that shows UtilitiesData items as icon-and-title rows and passes a tapped
 * item to itemClickListener. onCreateViewHolder inflates the row and wraps it in a LabelRowBinding
 * inside a UtilitiesViewHolder. onBindViewHolder runs the base binding and then hands the item at
 * that position to setValue, which fills the views and installs the click handler.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.ui.binding.LabelRowBinding;
import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.common.helpers.CommonHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class UtilitiesAdapter extends BaseListAdapter {

    /**
     * Read at click time, so it may be set or replaced after rows are bound; when it is null, taps
     * do nothing.
     */
    public Function1<? super UtilitiesData, Unit> itemClickListener;

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder existing, final int position) {
        final BaseChatViewHolder holder = (BaseChatViewHolder) existing;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.bindHolder(holder, position);

        // With no items list only the base binding runs; the list's elements must be UtilitiesData
        // or setValue's cast fails.
        final List list = this.items;
        if(list != null) {
            holder.setValue(list.get(position));
        }
    }

    /**
     * The int argument is RecyclerView's view type and is ignored, since every row uses the same
     * layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        final View view = CommonHelpers.inflateLayout(parent, R.layout.item_utilities_layout, null, false);

        String missingId;
        // Both child views must exist; the first one missing is named in the thrown
        // NullPointerException, and the root is cast to LinearLayout.
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_icon);
        if(appCompatImageView != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_desc);
            if(appCompatTextView != null) {
                LinearLayout root = (LinearLayout)view;
                LabelRowBinding binding = new LabelRowBinding(root, appCompatImageView, appCompatTextView);

                Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(parent.context))");
                return new UtilitiesViewHolder(binding);
            }
            missingId = "tvDesc";
        } else {
            missingId = "ivIcon";
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public final class UtilitiesViewHolder extends BaseChatViewHolder {

        public final LabelRowBinding binding;
        @Override public void setValue(final Object obj) {
            final UtilitiesData item = (UtilitiesData) obj;
            Intrinsics.checkNotNullParameter(item, "item");
            // The item is stored in the base holder's value field before the views are filled.
            value = item;

            final LabelRowBinding labelRowBinding = binding;
            final UtilitiesAdapter utilitiesAdapter = UtilitiesAdapter.this;

            labelRowBinding.icon.setImageResource(item.drawable);
            labelRowBinding.text.setText(item.title);
            // The listener captures this row's item, so rebinding a recycled holder replaces it
            // with the new item's handler.
            labelRowBinding.root.setOnClickListener(v -> {
                UtilitiesAdapter.UtilitiesViewHolder.onItemClicked(utilitiesAdapter, item, v);
            });
        }

        public static void onItemClicked(
                final UtilitiesAdapter this$0, final UtilitiesData item,
                final View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");

            final Function1<? super UtilitiesData, Unit> function1 = this$0.itemClickListener;
            if(function1 != null) {
                function1.invoke(item);
            }
        }

        public UtilitiesViewHolder(final LabelRowBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
