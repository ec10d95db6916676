package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * toolbar holds another binding, ImageBinding, rather than a single view, so its views are
 * reached through that object.
 */
public final class ShareContactsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageBinding toolbar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView emptyText;

  /**
   * The same view as toolbar.
   */
  @NonNull
  public final ImageBinding loadingLayout;

  /**
   * The same view as searchView.
   */
  @NonNull
  public final SearchView searchLayout;

  /**
   * extraView is required but discarded. titleText and emptyText share a type, so passing them
   * swapped compiles but binds each name to the other view.
   */
  public ShareContactsBinding(@NonNull FrameLayout root, @NonNull View extraView, @NonNull ImageBinding toolbar,
      @NonNull RecyclerView list, @NonNull SearchView searchView, @NonNull CustomTextView titleText,
      @NonNull CustomTextView emptyText) {
    this.root = root;
    this.toolbar = toolbar;
    this.list = list;
    this.searchView = searchView;
    this.titleText = titleText;
    this.emptyText = emptyText;
    this.loadingLayout = toolbar;
    this.searchLayout = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
