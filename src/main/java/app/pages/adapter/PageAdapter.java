/*
 * RecyclerView adapter that shows each PhotoDto bitmap in the pages list as a row with a "Page n"
 * label, and reorders that list when a drag reports a move. onCreateViewHolder inflates the row
 * and finds its image and label views by ID. onBindViewHolder fills them from the list position.
 * onItemMoved, reached through PageReorderCallback.ReorderListener, shifts the item by adjacent
 * swaps and then notifies the RecyclerView.
 */
package app.pages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.pdf.detailpage.pages.PageReorderCallback;
import app.scan.photo.dto.PhotoDto;
import app.ui.binding.PageItemBinding;

import java.util.ArrayList;
import java.util.Collections;

public final class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> implements PageReorderCallback.ReorderListener {
    public final Context context;
    /**
     * Held by reference, and each reorder swaps its elements in place, so the list's owner sees
     * the new order.
     */
    public ArrayList<PhotoDto> pages;

    public final class PageViewHolder extends RecyclerView.ViewHolder {
        public final PageItemBinding binding;

        public PageViewHolder(PageItemBinding pageItemBinding) {
            super(pageItemBinding.root);
            this.binding = pageItemBinding;
        }

        // Clicking a page does nothing.
        public static final void onItemClick(final PageAdapter adapter, final Bitmap image, View view) {
        }
    }

    public PageAdapter(ArrayList<PhotoDto> listBitmap, Context mContext) {
        this.pages = listBitmap;
        this.context = mContext;
    }

    @Override
    public void onItemMoved(int i, int i2) {
        // Moving down: adjacent swaps carry the item from i to i2 and shift each passed item up by
        // one. For example, i = 1 and i2 = 3 on [A,B,C,D] give [A,C,D,B].
        if (i < i2) {
            int i3 = i;
            while (i3 < i2) {
                Collections.swap(this.pages, i3, i3 + 1);
                i3++;
            }
        } else {
            // Moving up: swaps run from i down to i2 + 1, and the last one exchanges positions i2
            // + 1 and i2. For example, i = 3 and i2 = 1 on [A,B,C,D] give [A,D,B,C]. If i equals
            // i2, no swap runs.
            int i4 = i2 + 1;
            if (i4 <= i) {
                int i5 = i;
                while (true) {
                    Collections.swap(this.pages, i5, i5 - 1);
                    if (i5 == i4) {
                        break;
                    }
                    i5--;
                }
            }
        }
        notifyItemMoved(i, i2);
        // The moved row and those it passed now sit at new positions, so their "Page n" labels are
        // bound again; the payload keeps each row's own holder, the dragged one included.
        notifyItemRangeChanged(Math.min(i, i2), Math.abs(i2 - i) + 1, "position");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.pages.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attach false, because the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_row, parent, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView2);
        // If the layout lacks either required view, the call fails at once with a
        // NullPointerException naming that view's ID.
        if (imageView != null) {
            TextView textView = (TextView) inflate.findViewById(R.id.txtpage);
            if (textView != null) {
                PageItemBinding pageItemBinding = new PageItemBinding((ConstraintLayout) inflate, imageView, textView);
                return new PageViewHolder(pageItemBinding);
            }
            throw new NullPointerException("Missing required view with ID: "+"txtpage");
        }
        throw new NullPointerException("Missing required view with ID: "+"imageView2");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PageViewHolder holder, int i) {
        PhotoDto photoDto = this.pages.get(i);
        Bitmap originalBitmap = photoDto.bitmap;
        holder.binding.image.setImageBitmap(originalBitmap);
        // The label is 1-based and follows the bound position, so position 0 shows "Page 1".
        holder.binding.text.setText("Page " + (i + 1));
        // A new listener is made on each bind, capturing this row's bitmap.
        holder.binding.root.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PageAdapter.PageViewHolder.onItemClick(PageAdapter.this, originalBitmap, view);
            }
        });
    }
}
