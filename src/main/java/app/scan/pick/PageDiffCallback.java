/*
 * DiffUtil callback for the page list. Two pages count as the same item when their paths match,
 * and as the same content when their selection flags match. A selection toggle therefore shows up
 * as a change to an existing row, not as a remove and insert. getChangePayload carries only the
 * new selection flag in a Bundle.
 */
package app.scan.pick;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * DiffUtil Callback：按路径比较页面，按选中状态比较内容
 */
public final class PageDiffCallback extends DiffUtil.Callback {
   public final List<PickPageData> oldList;
   public final List<PickPageData> newList;

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      return this.oldList.get(oldItemPosition).selected == this.newList.get(newItemPosition).selected;
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      return Intrinsics.areEqual(this.oldList.get(oldItemPosition).path, this.newList.get(newItemPosition).path);
   }


   @Override
   public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      Bundle bundle = BundleKt.bundleOf();
      boolean oldIsSelect = this.oldList.get(oldItemPosition).selected;
      boolean newIsSelect = this.newList.get(newItemPosition).selected;
      // The key is set only when the flag changed; for example, false to true gives
      // is_selected=true, and an unchanged flag leaves the bundle empty.
      if (oldIsSelect != newIsSelect) {
         bundle.putBoolean("is_selected", newIsSelect);
      }

      return bundle;
   }

   @Override
   public int getNewListSize() {
      return this.newList.size();
   }

   @Override
   public int getOldListSize() {
      return this.oldList.size();
   }

   public PageDiffCallback(List<PickPageData> oldList, List<PickPageData> newList) {
      super();
      Intrinsics.checkNotNullParameter(oldList, "oldList");
      Intrinsics.checkNotNullParameter(newList, "newList");
      this.oldList = oldList;
      this.newList = newList;
   }
}
