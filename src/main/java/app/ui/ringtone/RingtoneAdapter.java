/*
 * Shows ringtone names as rows, with a check mark and a highlight color on the row at
 * selectedPosition. When a listener is set, clicking a row stores its position as selected, sets
 * notifyOnSelect to false and rebinds every row. Binding the selected row then calls the listener
 * with that position and the flag. The listener therefore learns of a selection during binding,
 * not directly from the click. The flag is true until the first tap and false afterwards, unless
 * the owner resets it.
 */
package app.ui.ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.IconTitleDividerBinding;
import app.util.Preconditions;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    public final Context context;
    /**
     * -1 means no selection. bindPosition then shows no check and never calls the listener.
     */
    public int selectedPosition = -1;
    /**
     * Besides receiving selections, it gates clicks: with no listener set, tapping a row changes
     * nothing.
     */
    public OnSelectListener listener;
    /**
     * Passed to the listener each time the selected row is bound. The first tap sets it to false.
     */
    public boolean notifyOnSelect = true;
    /**
     * getItemCount and bindPosition both read this list, so changing its contents needs a notify
     * call afterwards.
     */
    public List<String> items;

    public RingtoneAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RingtoneAdapter.RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Mask 2 makes the holder inflate its own row, so the null binding is never used.
        return new RingtoneViewHolder(parent, (IconTitleDividerBinding) null, 2);
    }

    @Override
    public void onBindViewHolder(BindableViewHolder baseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "baseViewHolder");
        // The holder binds itself by position and reads the outer adapter's items and selection
        // state.
        baseViewHolder.bindPosition(i);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class RingtoneViewHolder extends BindableViewHolder {
        public final IconTitleDividerBinding binding;

        // Bit 2 of the mask means no binding was passed and the row layout is inflated here
        static IconTitleDividerBinding inflateRow(ViewGroup viewGroup, IconTitleDividerBinding viewBinding, int mask) {
            if ((mask & 2) != 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                View itemView = layoutInflater.inflate(R.layout.row_notification, viewGroup, false);
                String missingId;
                ImageView ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
                if (ivCheck != null) {
                    CustomTextView tvName = (CustomTextView) itemView.findViewById(R.id.tv_name);
                    if (tvName != null) {
                        View viewLine = itemView.findViewById(R.id.view_line);
                        if (viewLine != null) {
                            viewBinding = new IconTitleDividerBinding((LinearLayout) itemView, ivCheck, tvName, viewLine);
                            Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(LayoutInflater.f\u2026ontext), itemView, false)");
                            return viewBinding;
                        }

                        missingId = "viewLine";
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    }

                    missingId = "tvName";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }

                missingId = "ivCheck";
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // Without bit 2, the given binding is returned after null checks. A null binding then
            // throws.
            Intrinsics.checkNotNullParameter(viewGroup, "itemView");
            Intrinsics.checkNotNullParameter(viewBinding, "binding");
            return viewBinding;
        }

        /**
         * The binding's root layout becomes the holder's item view.
         */
        private RingtoneViewHolder(IconTitleDividerBinding viewBinding) {
            super(viewBinding.rootLayout);
            this.binding = viewBinding;
        }

        public RingtoneViewHolder(ViewGroup parent, IconTitleDividerBinding viewBinding, int mask) {
            this(inflateRow(parent, viewBinding, mask));
        }

        @Override
        public void bindPosition(int position) {
            // items.get throws if position is past the end of the list.
            final String name = RingtoneAdapter.this.items.get(position);
            IconTitleDividerBinding v = this.binding;
            RingtoneAdapter adapterData = RingtoneAdapter.this;
            // A new click listener is set on each bind, replacing the one left from the row's
            // previous position when it is recycled.
            v.rootLayout.setOnClickListener(it -> onItemClick(adapterData, this, it));
            v.titleText.setText(name);
            CustomTextView titleView;
            int textColor;
            if (adapterData.selectedPosition == position) {
                ImageView ivCheck = v.iconImage;
                Intrinsics.checkNotNullExpressionValue(ivCheck, "ivCheck");
                Preconditions.show(ivCheck);
                titleView = v.titleText;
                textColor = adapterData.context.getColor(R.color.color_selected_item);
            } else {
                ImageView ivCheck = v.iconImage;
                Intrinsics.checkNotNullExpressionValue(ivCheck, "ivCheck");
                Preconditions.hide(ivCheck);
                titleView = v.titleText;
                textColor = adapterData.context.getColor(R.color.setting_item_text_color);
            }

            titleView.setTextColor(textColor);
            // The listener fires every time the selected row is bound, including on scrolling and
            // on each notifyDataSetChanged. The same position can therefore be reported more than
            // once.
            if (adapterData.selectedPosition != -1 && adapterData.selectedPosition == position) {
                RingtoneAdapter.OnSelectListener selectListener = adapterData.listener;
                if (selectListener != null) {
                    selectListener.onSelected(position, adapterData.notifyOnSelect);
                }
            }

            // The last row hides its divider as INVISIBLE, which keeps its space, so the last
            // row is as tall as the others.
            if (position == adapterData.getItemCount() - 1) {
                v.dividerView.setVisibility(View.INVISIBLE);
            } else {
                v.dividerView.setVisibility(View.VISIBLE);
            }

        }

        public static final void onItemClick(RingtoneAdapter adapter, RingtoneViewHolder holder, View it) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            if (adapter.listener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while a holder is being removed,
                // and storing that clears the selection.
                adapter.selectedPosition = holder.getAdapterPosition();
                adapter.notifyOnSelect = false;
                // Rebinding all rows moves the check and lets bindPosition report the new
                // selection.
                adapter.notifyDataSetChanged();
            }

        }
    }

    public interface OnSelectListener {
        void onSelected(int position, boolean notifyOnSelect);
    }
}
