/*
 * Base holder that gives both adapter holder types a bind(position) which does nothing by default.
 */
package gallery.media.decor2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MediaViewHolder extends RecyclerView.ViewHolder {
    public MediaViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
    }
}
