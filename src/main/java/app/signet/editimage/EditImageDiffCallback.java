/*
 * Tells DiffUtil how two lists of album items differ, using only the item class for identity and
 * equals for content.
 */
package app.signet.editimage;

import androidx.recyclerview.widget.DiffUtil;

import app.ui.album.item.EditLargeItem;
import app.ui.album.item.EditSmallItem;
import app.ui.album.model.AlbumItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EditImageDiffCallback extends DiffUtil.Callback {
	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		AlbumItem oldItem = (AlbumItem)this.oldItems.get(oldItemPosition);
		AlbumItem newItem = (AlbumItem)this.newItems.get(newItemPosition);
		boolean same;
		// Items are compared with equals only when both are EditLargeItem or both are
		// EditSmallItem; any mixed pair or other class counts as changed.
		if (!(oldItem instanceof EditLargeItem) || !(newItem instanceof EditLargeItem)) {
			if (!(oldItem instanceof EditSmallItem)) {
				return false;
			}

			if (newItem instanceof EditSmallItem) {
				same = Intrinsics.areEqual(oldItem, newItem);
			} else {
				same = false;
			}
		} else {
			same = Intrinsics.areEqual(oldItem, newItem);
		}

		return same;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		AlbumItem oldItem = (AlbumItem)this.oldItems.get(oldItemPosition);
		AlbumItem newItem = (AlbumItem)this.newItems.get(newItemPosition);
		boolean same;
		// Identity is by class alone: any old small item matches any new small item, and likewise
		// for large ones, so old [small A] against new [small B] is one change rather than a
		// removal plus an insertion.
		if (!(oldItem instanceof EditLargeItem) || !(newItem instanceof EditLargeItem)) {
			if (!(oldItem instanceof EditSmallItem)) {
				return false;
			}

			if (newItem instanceof EditSmallItem) {
				same = true;
				return same;
			}

			same = false;
		} else {
			same = true;
		}

		return same;
	}

	@Override
	public int getNewListSize() {
		return this.newItems.size();
	}

	@Override
	public int getOldListSize() {
		return this.oldItems.size();
	}

	/**
	 * Both lists are kept by reference and read during calculateDiff, so they must not change
	 * while the diff runs.
	 */
	public EditImageDiffCallback(List<? extends AlbumItem> oldItems, List<? extends AlbumItem> newItems) {
		Intrinsics.checkNotNullParameter(oldItems, "oldList");
		Intrinsics.checkNotNullParameter(newItems, "newList");
		this.oldItems = oldItems;
		this.newItems = newItems;
	}

	public List<? extends AlbumItem> oldItems;
	public List<? extends AlbumItem> newItems;
}
