package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Holds the outer LinearLayout, the add button and the RecyclerView of a list screen; every field
 * is final and set once in the constructor, and getRoot returns the outer layout.
 */
public final class LinearListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageButton addButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments are positional. root and contentLayout share a type, so swapping them compiles
   * but binds the wrong layout.
   */
  public LinearListBinding(@NonNull LinearLayout root, @NonNull AppCompatImageButton addButton,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView titleText) {
    // The stored root is the first argument, so the LinearLayout passed there is what getRoot
    // later returns.
    this.root = root;
    this.addButton = addButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
