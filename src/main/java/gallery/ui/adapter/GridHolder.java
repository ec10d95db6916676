/*
 * Base holder that GridAsymAdapter casts every holder to; bind and bindPayload do nothing unless a
 * subclass overrides them.
 */
package gallery.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridHolder extends RecyclerView.ViewHolder {

    public void bind(int position) {
    }

    public void bindPayload(int position, Bundle payload) {
    }

    public GridHolder(@NonNull View itemView) {
        super(itemView);
    }
}
