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
}
