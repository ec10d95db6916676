/*
 * Pairs a ConstraintLayout root with a RecyclerView, both supplied by the constructor and exposed
 * as final fields. getRoot returns the ConstraintLayout as a plain View.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  public ListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull View extraView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
