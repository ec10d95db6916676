/*
 * Base RecyclerView holder for chat rows; it only passes the row view to the superclass and
 * rejects a null view.
 */
package app.chat.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractChatViewHolder extends RecyclerView.ViewHolder {
    public AbstractChatViewHolder(View itemView) {
        super(itemView);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
}
