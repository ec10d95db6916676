/*
 * Lets an ItemTouchHelper drag list rows in any direction. Each step of a drag is reported to a
 * ReorderListener as a pair of from and to adapter positions. Swiping is turned off.
 */
package app.pdf.detailpage.pages;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class PageReorderCallback extends ItemTouchHelper.Callback {
   public final ReorderListener listener;

   @Override
   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // 15 is UP|DOWN|LEFT|RIGHT (1+2+4+8) for dragging. Swipe flags of 0 turn swiping off, so
      // onSwiped has nothing to do.
      return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
   }

   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      // Returning true tells the helper the move is done, so for each step the listener must
      // reorder its data and notify its adapter.
      this.listener.onItemMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
      return true;
   }

   public PageReorderCallback(ReorderListener listener) {
       super();
       this.listener = listener;
   }

   public interface ReorderListener {
      void onItemMoved(int fromPosition, int toPosition);
   }
}
