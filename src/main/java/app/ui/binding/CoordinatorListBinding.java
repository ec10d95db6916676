/*
 * Binds a coordinator-layout screen with a header background, a back icon and a recycler view of
 * login history entries. The constructor copies the root into both rootView and root, so either
 * name reaches the same coordinator layout that getRoot returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CoordinatorListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout bgHeader;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvLoginHistory;

  public CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bgHeader, @NonNull AppCompatImageView ivBack,
      @NonNull RelativeLayout listContainer, @NonNull RecyclerView rvLoginHistory,
      @NonNull View popUpWindow) {
    this.rootView = rootView;
    // Both fields are final and set from the same argument, so root and rootView stay the same
    // object for the binding's whole life.
    this.root = rootView;
    this.bgHeader = bgHeader;
    this.ivBack = ivBack;
    this.rvLoginHistory = rvLoginHistory;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
