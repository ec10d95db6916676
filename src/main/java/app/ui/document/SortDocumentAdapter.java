/*
 * Binds a list of sort choices to rows. Each row shows its title and a divider, except the last
 * row. The row whose type equals selectedSort gets a check and a highlight color. Tapping a row
 * passes that row's type to onSortSelected, but only when it differs from selectedSort. The
 * adapter never changes selectedSort itself, so the owner must assign it and rebind.
 * onCreateViewHolder builds the row binding by hand and throws if a required child view is absent.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.common.helpers.CommonHelpers;
import app.ui.binding.DividedRowBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SortDocumentAdapter extends BaseListAdapter {
    /**
     * Assigned by the owner. While it is null, taps do nothing.
     */
    public Function1<? super Integer, Unit> onSortSelected;
    public final Context context;
    /**
     * Type code of the current sort. It starts at -1, so no row is checked until the owner sets a
     * real type, unless some row's type is -1.
     */
    public int selectedSort;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseChatViewHolder baseHolder = (BaseChatViewHolder) holder;
        Intrinsics.checkNotNullParameter(baseHolder, "holder");
        super.onBindViewHolder(baseHolder, position);
        SortViewHolder sortHolder = (SortViewHolder) baseHolder;
        // items comes from the base adapter. If it is null, the row is left unbound. Otherwise
        // list.get throws for a position outside the list.
        List<SortScanDocumentData> list = this.items;
        SortScanDocumentData sort2;
        if (list != null) {
            sort2 = list.get(position);
        } else {
            sort2 = null;
        }
        if (sort2 != null) {
            sortHolder.binding.labelText.setText((CharSequence) sort2.title);
            List allItems = this.items;
            Intrinsics.checkNotNull(allItems);
            // With 3 items, only position 2 hides its divider. The show branch is needed because a
            // recycled last row would otherwise keep a hidden divider at another position.
            if (position == allItems.size() - 1) {
                View divider = sortHolder.binding.dividerView;
                Intrinsics.checkNotNullExpressionValue(divider, "binding.divider");
                Preconditions.hide(divider);
            } else {
                View divider = sortHolder.binding.dividerView;
                Intrinsics.checkNotNullExpressionValue(divider, "binding.divider");
                Preconditions.show(divider);
            }

            int type = sort2.type;
            View checkedIcon;
            int visibility;
            // Matching rows get the highlight color and a visible check. All others get GONE,
            // which removes the check from the layout.
            if (type == this.selectedSort) {
                sortHolder.binding.labelText.setTextColor(ContextCompat.getColor(this.context, R.color.text_color_qr_code_dialog));
                checkedIcon = sortHolder.binding.iconImage;
                Intrinsics.checkNotNullExpressionValue(checkedIcon, "binding.ivChecked");
                visibility = View.VISIBLE;
            } else {
                sortHolder.binding.labelText.setTextColor(ContextCompat.getColor(this.context, R.color.setting_item_text_color));
                checkedIcon = sortHolder.binding.iconImage;
                Intrinsics.checkNotNullExpressionValue(checkedIcon, "binding.ivChecked");
                visibility = View.GONE;
            }

            // Both branches set visibility because holders are reused. Without this, a check from
            // a previously selected row would linger.
            checkedIcon.setVisibility(visibility);
            LinearLayout rootLayout = sortHolder.binding.rootLayout;
            SortScanDocumentData sortScanDocument1 = sort2;
            // The click handler captures this row's data, not its position, so a tap reports the
            // type that was bound here.
            rootLayout.setOnClickListener(it -> SortViewHolder.onItemClick(sortScanDocument1, this, it));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = CommonHelpers.inflateLayout(parent, R.layout.item_sort_scan_document_layout, parent, false);
        String missingId;
        // Child views are looked up in the order divider, iv_checked, ll_date_edited, tv_title.
        // The first missing one throws a NullPointerException naming it, so only that one is
        // reported.
        View divider = itemView.findViewById(R.id.divider);
        if (divider != null) {
            AppCompatImageView checkedIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_checked);
            if (checkedIcon != null) {
                LinearLayout dateEditedLayout = (LinearLayout) itemView.findViewById(R.id.ll_date_edited);
                if (dateEditedLayout != null) {
                    AppCompatTextView titleView = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
                    if (titleView != null) {
                        // The inflated root is cast to LinearLayout, so the row layout's root must
                        // be one.
                        DividedRowBinding binding = new DividedRowBinding((LinearLayout) itemView, divider, checkedIcon, dateEditedLayout, titleView);
                        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
                        return new SortViewHolder(binding);
                    }

                    missingId = "tvTitle";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }

                missingId = "llDateEdited";
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            missingId = "ivChecked";
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        missingId = "divider";
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public SortDocumentAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // -1 means no sort is selected yet.
        this.selectedSort = -1;
    }

    public final class SortViewHolder extends BaseChatViewHolder<SortScanDocumentData> {
        public final DividedRowBinding binding;

        /**
         * Static handler used by each row's click lambda. The view argument is unused. A tap on
         * the type already selected never reaches the listener.
         */
        public static final void onItemClick(SortScanDocumentData sortData, SortDocumentAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            int type = sortData.type;
            if (type != adapter.selectedSort) {
                Function1 listener = adapter.onSortSelected;
                if (listener != null) {
                    listener.invoke(type);
                }
            }
        }

        /**
         * The binding is kept so that onBindViewHolder can reach the row's title, divider and
         * check views.
         */
        public SortViewHolder(DividedRowBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
