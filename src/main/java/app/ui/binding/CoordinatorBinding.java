/*
 * Groups the views of a CoordinatorLayout screen: a FrameLayout, two AppCompatImageView icons and
 * a RecyclerView. The constructor stores each view under a generic name and also under a
 * screen-specific one. rootView, bgHeader, ivBack, ivSearch and rvRecentFile therefore refer to
 * the same objects as root, frame, firstIcon, secondIcon and recyclerView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The recent-file screen's names for the same views: header frame, back and search icons, list.
   */
  @NonNull
  public final CoordinatorLayout rootView;
  @NonNull
  public final FrameLayout bgHeader;
  @NonNull
  public final AppCompatImageView ivBack, ivSearch;
  @NonNull
  public final RecyclerView rvRecentFile;

  /**
   * Position decides the alias. The first icon argument becomes ivBack and the second becomes
   * ivSearch, so swapping them compiles and binds each name to the other view.
   */
  public CoordinatorBinding(@NonNull CoordinatorLayout root, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView text) {
    this.root = root;
    this.frame = frame;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.recyclerView = recyclerView;
    this.rootView = root;
    this.bgHeader = frame;
    this.ivBack = firstIcon;
    this.ivSearch = secondIcon;
    this.rvRecentFile = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
