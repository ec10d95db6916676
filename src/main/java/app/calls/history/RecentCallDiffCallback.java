/*
 * Compares two snapshots of recent-call list items for DiffUtil, deciding which rows are the same
 * entry, which need rebinding, and what changed. The constructor copies the elements of both lists
 * into its own lists, so adding or removing items in the caller's lists does not disturb a running
 * diff. areItemsTheSame pairs rows first, areContentsTheSame then decides whether a paired row
 * must be rebound, and getChangePayload describes that change as a Bundle of keys for a partial
 * rebind.
 */
package app.calls.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.HistoryCall;

import app.ui.recentcalls.items.CallItemState;
import app.ui.recentcalls.items.EmptyCallItem;
import app.ui.recentcalls.items.HistoryCallItem;
import app.ui.recentcalls.items.RecentCallItem;
import app.ui.recentcalls.items.SectionHeaderItem;

import java.util.ArrayList;
import java.util.List;

public class RecentCallDiffCallback extends DiffUtil.Callback {
   public final List<RecentCallItem> oldList = new ArrayList();
   public final List<RecentCallItem> newList = new ArrayList();

   /**
    * The new list comes first and the old list second, the reverse of the position order used by
    * the callback methods.
    */
   public RecentCallDiffCallback(List<RecentCallItem> newItems, List<RecentCallItem> oldItems) {
      this.newList.addAll(newItems);
      this.oldList.addAll(oldItems);
   }

   @Override
   public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // result starts false and only the innermost branch sets it true; each reassignment from
      // defaultResult keeps it false, so a call row is unchanged only when all three checks pass.
      boolean result = false;
      boolean defaultResult = false;
      // Type 3 rows are cast to HistoryCallItem; the call is compared through its toString, so
      // what counts as a change depends on what HistoryCall's toString includes.
      if (this.newList.get(newItemPosition).getItemType() == 3 && this.oldList.get(oldItemPosition).getItemType() == 3) {
         HistoryCall oldCall = ((HistoryCallItem)this.oldList.get(oldItemPosition)).call;
         HistoryCall newCall = ((HistoryCallItem)this.newList.get(newItemPosition)).call;
         String oldName = ((HistoryCallItem)this.oldList.get(oldItemPosition)).displayName;
         String newName = ((HistoryCallItem)this.newList.get(newItemPosition)).displayName;
         boolean oldFlagged = ((HistoryCallItem)this.oldList.get(oldItemPosition)).flagged;
         boolean newFlagged = ((HistoryCallItem)this.newList.get(newItemPosition)).flagged;
         result = defaultResult;
         if (oldCall.toString().equals(newCall.toString())) {
            result = defaultResult;
            if (oldName.equals(newName)) {
               result = defaultResult;
               if (oldFlagged == newFlagged) {
                  result = true;
               }
            }
         }

         return result;
      } else if (this.newList.get(newItemPosition).getItemType() == 2 && this.oldList.get(oldItemPosition).getItemType() == 2) {
         // Section headers are unchanged when their label text is equal.
         return ((SectionHeaderItem)this.oldList.get(oldItemPosition)).label.equals(((SectionHeaderItem)this.newList.get(newItemPosition)).label);
      } else if (this.newList.get(newItemPosition).getItemType() == 0 && this.oldList.get(oldItemPosition).getItemType() == 0) {
         // Types 0 and 1 rely on the equals of CallItemState and EmptyCallItem.
         return ((CallItemState)this.oldList.get(oldItemPosition)).equals((CallItemState)this.newList.get(newItemPosition));
      } else if (this.newList.get(newItemPosition).getItemType() == 1 && this.oldList.get(oldItemPosition).getItemType() == 1) {
         return ((EmptyCallItem)this.oldList.get(oldItemPosition)).equals((EmptyCallItem)this.newList.get(newItemPosition));
      } else {
         // Any other pair is unchanged only if both rows have the same type; for example, an old
         // type 3 row against a new type 2 row gives false.
         return this.newList.get(newItemPosition).getItemType() == this.oldList.get(oldItemPosition).getItemType();
      }
   }

   @Override
   public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      if (this.newList.get(newItemPosition).getItemType() == 3 && this.oldList.get(oldItemPosition).getItemType() == 3) {
         // Call rows are paired by call id, so a call whose fields change but keeps its id is
         // updated in place rather than removed and re-added.
         return ((HistoryCallItem)this.oldList.get(oldItemPosition)).call.id == ((HistoryCallItem)this.newList.get(newItemPosition)).call.id;
      } else {
         // Headers pair by label and every other type pairs by type alone, so two rows of the same
         // non-call, non-header type always count as the same entry.
         return this.newList.get(newItemPosition).getItemType() == 2 && this.oldList.get(oldItemPosition).getItemType() == 2 ? ((SectionHeaderItem)this.oldList.get(oldItemPosition)).label.equals(((SectionHeaderItem)this.newList.get(newItemPosition)).label) : this.newList.get(newItemPosition).getItemType() == this.oldList.get(oldItemPosition).getItemType();
      }
   }

   @Override
   @Nullable
   public Object getChangePayload(int oldItemPosition, int newItemPosition) {
      RecentCallItem oldItem = this.oldList.get(oldItemPosition);
      RecentCallItem newItem = this.newList.get(newItemPosition);
      Bundle payload = new Bundle();
      // Field-level keys are built only when both rows are call rows; a type change or any other
      // row type falls to the else branch.
      if (newItem.getItemType() == 3 && newItem.getItemType() == oldItem.getItemType()) {
         HistoryCall oldCall = ((HistoryCallItem)oldItem).call;
         HistoryCall newCall = ((HistoryCallItem)newItem).call;
         String oldName = ((HistoryCallItem)this.oldList.get(oldItemPosition)).displayName;
         String newName = ((HistoryCallItem)this.newList.get(newItemPosition)).displayName;
         // A changed display name is also reported under the time key, carrying the new begin
         // time, so the bound view refreshes that part even when the time is equal.
         if (newCall.beginTime != oldCall.beginTime || !oldName.equals(newName)) {
            payload.putLong("time", newCall.beginTime);
         }

         if (newCall.count != oldCall.count) {
            payload.putInt("count", newCall.count);
         }

         if (newCall.kind != oldCall.kind) {
            // kind is widened to long and stored with putLong under the kind key.
            payload.putLong("kind", (long)newCall.kind);
         }

         if (newCall.status != oldCall.status) {
            payload.putInt("status", newCall.status);
         }

         boolean oldFlagged = ((HistoryCallItem)oldItem).flagged;
         boolean newFlagged = ((HistoryCallItem)newItem).flagged;
         if (oldFlagged != newFlagged) {
            payload.putBoolean("isCheck", newFlagged);
         }
      } else {
         // Non-call rows always get a type key, so their payload is never empty.
         payload.putInt("type", newItem.getItemType());
      }

      // An empty Bundle becomes null, which makes RecyclerView do a full rebind; this happens when
      // call rows differ only in something these fields and the flag do not cover.
      return payload.size() == 0 ? null : payload;
   }

   @Override
   public int getNewListSize() {
      // Returns the number of items copied from the new list passed to the constructor.
      List list = this.newList;
      int size;
      if (list != null) {
         size = list.size();
      } else {
         size = 0;
      }

      return size;
   }

   @Override
   public int getOldListSize() {
      // Returns the number of items copied from the old list passed to the constructor.
      List list = this.oldList;
      int size;
      if (list != null) {
         size = list.size();
      } else {
         size = 0;
      }

      return size;
   }
}
