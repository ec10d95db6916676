/*
 * List adapter for reordering scanned pages: it shows each DocumentContent as a thumbnail with its
 * 1-based position, and it implements PageReorderCallback.ReorderListener so that moves can be
 * reported to it. onItemMoved shifts an item from one position to another inside the inherited
 * items list. It then tells the RecyclerView about both the move and the changed range, so the
 * position label of every shifted row is redrawn.
 */
package app.scandocument.reorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.common.helpers.CommonHelpers;
import app.ui.binding.IconLabelItemBinding;
import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.pdf.detailpage.pages.PageReorderCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class ReorderAdapter extends BaseListAdapter implements PageReorderCallback.ReorderListener {
    /**
     * Context handed to Glide for loading the thumbnails.
     */
    public final Context context;

    public ReorderAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public final void onItemMoved(int i, int i2) {
        // Swap step by step so every item between the two positions shifts by one
        if (i < i2) {
            // Moving down, for example from 1 to 3: it swaps (1,2) and then (2,3), so the item
            // from 1 ends at 3 and the items at 2 and 3 move up to 1 and 2.
            int i5 = i;
            while (i5 < i2) {
                List<DocumentContent> list = this.items;
                // A null items list skips the swap, but the notifications below still fire.
                if (list != null) {
                    Collections.swap(list, i5, i5 + 1);
                }
                i5++;
            }
        } else {
            // Moving up, for example from 3 to 1: it swaps (3,2) and then (2,1), stopping once i7
            // reaches i2 + 1; when i equals i2 the loop never runs.
            int i6 = i2 + 1;
            if (i6 <= i) {
                int i7 = i;
                while (true) {
                    List<DocumentContent> list2 = this.items;
                    if (list2 != null) {
                        Collections.swap(list2, i7, i7 - 1);
                    }
                    if (i7 == i6) {
                        break;
                    }
                    i7--;
                }
            }
        }
        // notifyItemMoved animates the move, and the range change rebinds every row between the
        // two positions inclusive so their labels are renumbered; from 1 to 3 that rebinds
        // positions 1 through 3 (count 3).
        notifyItemMoved(i, i2);
        if (i < i2) {
            notifyItemRangeChanged(i, (i2 - i) + 1);
        } else {
            notifyItemRangeChanged(i2, (i - i2) + 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseChatViewHolder baseChatViewHolder = (BaseChatViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(baseChatViewHolder, "holder");
        ReorderViewHolder reorderViewHolder = (ReorderViewHolder) baseChatViewHolder;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        List list = this.items;
        DocumentContent itemAt;
        if (list != null) {
            itemAt = (DocumentContent) list.get(i);
        } else {
            itemAt = null;
        }
        // A null list, or a null item at this position, leaves the holder unbound.
        if (itemAt != null) {
            // Prefer the edited image; fall back to the original one
            String str = itemAt.editedPath;
            if (str.length() == 0) {
                str = itemAt.originalPath;
            }
            Glide.with(context).load(str).into(reorderViewHolder.binding.iconImage);
            AppCompatTextView appCompatTextView = reorderViewHolder.binding.labelText;
            // Labels are 1-based, so position 0 shows "1".
            appCompatTextView.setText(String.valueOf(i + 1));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = CommonHelpers.inflateView(viewGroup, R.layout.item_document_reorder_layout, viewGroup, false);
        // Both views must exist in item_document_reorder_layout, and the first one missing is
        // named in the NullPointerException.
        AppCompatImageView iconImage = (AppCompatImageView) view.findViewById(R.id.iv_document);
        String missingId;
        if (iconImage != null) {
            AppCompatTextView labelText = (AppCompatTextView) view.findViewById(R.id.tv_position);
            if (labelText != null) {
                // The cast assumes the inflated root view is a ConstraintLayout.
                ConstraintLayout layout = (ConstraintLayout) view;
                IconLabelItemBinding binding = new IconLabelItemBinding(layout, iconImage, labelText);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
                return new ReorderViewHolder(binding);
            }
            missingId = "tvPosition";
        } else {
            missingId = "ivDocument";
        }
        String message = "Missing required view with ID: ".concat(missingId);
        throw new NullPointerException(message);
    }

    /**
     * Holder that keeps the IconLabelItemBinding so that onBindViewHolder can set the thumbnail
     * and the position label.
     */
    public final class ReorderViewHolder extends BaseChatViewHolder<DocumentContent> {
        public final IconLabelItemBinding binding;

        public ReorderViewHolder(IconLabelItemBinding iconLabelItemBinding) {
            super(iconLabelItemBinding);
            Intrinsics.checkNotNullParameter(iconLabelItemBinding, "binding");
            this.binding = iconLabelItemBinding;
        }
    }
}
