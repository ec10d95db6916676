package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a CoordinatorLayout root with a frame container, an image and a RecyclerView.
 */
public final class CoordinatorListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  public CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull AppCompatImageView imageView,
      @NonNull RelativeLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull View popUpWindow) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot widens the CoordinatorLayout to View; read rootView directly to keep the specific
    // type.
    return rootView;
  }
}
