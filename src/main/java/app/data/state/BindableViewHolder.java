package app.data.state;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing by default; subclasses override it to fill the row.
     */
    public void bindPosition(int position) {

    }

    /**
     * The name some adapters bind their rows by (DetailCallInfoAdapter); it hands on to
     * bindPosition unless the row overrides it.
     */
    public void bind(int position) {
        bindPosition(position);
    }
}
