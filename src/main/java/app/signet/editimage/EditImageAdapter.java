/*
 * Shows album items in a RecyclerView with two row kinds: EditSmallItem rows use view type 0 and
 * EditLargeItem rows use view type 1. getItemViewType picks the type, onCreateViewHolder inflates
 * the matching layout and wraps it in a holder that gets the shared callback, and onBindViewHolder
 * hands the item to that holder. updateItems diffs the stored list against a new one with
 * EditImageDiffCallback, sends the changes to this adapter and then stores a copy of the new list.
 * Any other item class or view type ends in an InvalidClassException.
 */
package app.signet.editimage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;

import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.common.helpers.CommonHelpers;
import app.ui.album.holder.LargeItemViewHolder;
import app.ui.album.holder.SmallItemViewHolder;
import app.ui.album.item.EditLargeItem;
import app.ui.album.item.EditSmallItem;
import app.ui.album.model.AlbumItem;
import app.ui.binding.ImagePairBinding;
import app.ui.binding.LoadingItemBinding;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.io.InvalidClassException;
import java.util.Collection;
import java.util.List;

public final class EditImageAdapter extends BaseListAdapter {
	/**
	 * Passed to every view holder created here, so one callback serves both row kinds.
	 */
	public final EditImageCallback callBack;

	public final void updateItems(List<? extends AlbumItem> items) {
		Intrinsics.checkNotNullParameter(items, "items");
		// A null stored list is diffed as empty, so the first call reports all new items as
		// insertions.
		DiffUtil.DiffResult result = DiffUtil.calculateDiff((DiffUtil.Callback)(new EditImageDiffCallback(this.items == null ? (List)EmptyList.INSTANCE : this.items, items)));
		Intrinsics.checkNotNullExpressionValue(result, "calculateDiff(\n         \u2026 items\n                ))");
		result.dispatchUpdatesTo((RecyclerView.Adapter)this);
		// The stored list is replaced only after the changes are dispatched, and with a mutable
		// copy, so later changes to the caller's list do not reach the adapter.
		setItems(CollectionsKt.toMutableList((Collection)items));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		BaseChatViewHolder viewHolder = (BaseChatViewHolder)holder;
		AlbumItem item = (AlbumItem)this.getItem(position);

		// A null item leaves the holder's earlier contents in place instead of failing.
		if (item != null) {
			viewHolder.setValue(item);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView;
		// viewType comes from getItemViewType, so only 0 and 1 are expected here.
		switch(viewType) {
			case 0:
				itemView = inflater.inflate(R.layout.item_edit_small, parent, false);
				ShapeableImageView imgSmall = (ShapeableImageView)itemView.findViewById(R.id.img_small);
				// A layout without the required child fails early with a NullPointerException that
				// names the missing view.
				if (imgSmall == null) {
					String smallMessage = "Missing required view with ID: ".concat("imgSmall");
					throw new NullPointerException(smallMessage);
				} else {
					// The root of item_edit_small is cast to ShapeableImageView, so that layout's
					// root must be of that type or this throws ClassCastException.
					ShapeableImageView smallRoot = (ShapeableImageView)itemView;
					ImagePairBinding smallBinding = new ImagePairBinding(smallRoot, imgSmall);
					Intrinsics.checkNotNullExpressionValue(smallBinding, "inflate(inflater, parent, false)");
					EditImageCallback smallCallBack = this.callBack;
					return new SmallItemViewHolder(smallBinding, smallCallBack);
				}
			case 1:
				itemView = inflater.inflate(R.layout.item_edit_large, parent, false);
				ImageView imgLarge = (ImageView)itemView.findViewById(R.id.img_large);
				if (imgLarge == null) {
					String largeMessage = "Missing required view with ID: ".concat("imgLarge");
					throw new NullPointerException(largeMessage);
				} else {
					TextView tvCount = (TextView)itemView.findViewById(R.id.tv_count);
					if (tvCount == null) {
						String countMessage = "Missing required view with ID: ".concat("tvCount");
						throw new NullPointerException(countMessage);
					} else {
						// Likewise the root of item_edit_large must be a FrameLayout that holds
						// both the large image and the count text.
						FrameLayout largeRoot = (FrameLayout)itemView;
						LoadingItemBinding largeBinding = new LoadingItemBinding(largeRoot, imgLarge, tvCount);
						Intrinsics.checkNotNullExpressionValue(largeBinding, "inflate(inflater, parent, false)");
						EditImageCallback largeCallBack = this.callBack;
						return new LargeItemViewHolder(largeBinding, largeCallBack);
					}
				}
			default:
				// Unknown view types throw through sneakyThrow, so the checked
				// InvalidClassException escapes an override that does not declare it.
				String typeMessage = CommonHelpers.concatInt("Not support this type ", viewType);
				throw sneakyThrow(new InvalidClassException(typeMessage));
		}
	}

	@Override
	public int getItemViewType(int position) {
		AlbumItem item = (AlbumItem)this.getItem(position);
		int viewType;
		// Only the two known classes get a type; any other item, including a null one, throws
		// rather than falling back to a default.
		if (item instanceof EditSmallItem) {
			viewType = 0;
		} else {
			if (!(item instanceof EditLargeItem)) {
				throw sneakyThrow(new InvalidClassException("Not support item " + item));
			}

			viewType = 1;
		}

		return viewType;
	}

	public EditImageAdapter(EditImageCallback callBack) {
		Intrinsics.checkNotNullParameter(callBack, "callBack");
		this.callBack = callBack;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception propagates unchanged;
		// the RuntimeException return type is never produced and only lets callers write throw in
		// front of the call.
		throw (T) thrown;
	}
}
