package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * included holds another binding, ImageBinding, rather than a single view, so its views are
 * reached through that object.
 */
public final class SearchListBinding6 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageBinding included;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  /**
   * extraView is required but discarded. firstText and secondText share a type, so passing them
   * swapped compiles but binds each name to the other view.
   */
  public SearchListBinding6(@NonNull FrameLayout root, @NonNull View extraView, @NonNull ImageBinding included,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView, @NonNull CustomTextView firstText,
      @NonNull CustomTextView secondText) {
    this.root = root;
    this.included = included;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
