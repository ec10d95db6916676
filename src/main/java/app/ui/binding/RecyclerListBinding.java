/*
 * Wraps a LinearLayout root that holds a RecyclerView. It exposes the root under both rootView and
 * root, and the list directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

    @NonNull
    public final RecyclerView list;

    /**
     * Both root fields are set from one argument, so they always refer to the same object.
     */
    public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.root = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
