/*
 * Holds typed references to the views of a list screen: a linear root, a fast-scroll index list
 * and a nested header binding, so callers reach them without lookups. Instances are built by
 * passing views the caller has already found to the constructor, and getRoot hands back the root
 * for attaching to a window or fragment.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.library.fastScroll.IndexFastScrollRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FastScrollListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final IndexFastScrollRecyclerView contactsList;

  @NonNull
  public final HeaderRowBinding includedBinding;

  public FastScrollListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull IndexFastScrollRecyclerView contactsList,
      @NonNull HeaderRowBinding includedBinding, @NonNull View toolbarLayout) {
    this.rootView = rootView;
    this.root = rootView;
    this.contactsList = contactsList;
    // The header row is kept as a whole binding, so its own views are reached through
    // includedBinding rather than through fields here.
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
