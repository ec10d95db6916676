/*
 * Keeps final, typed references to a LinearLayout-rooted layout holding a SearchView and a label
 * text, and returns the LinearLayout from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomTextView labelText;

  @NonNull
  public final SearchView searchView;

  /**
   * searchView comes before labelText, the reverse of the field order.
   */
  public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView,
      @NonNull CustomTextView labelText) {
    this.rootView = rootView;
    // root is the same LinearLayout as rootView.
    this.root = rootView;
    this.labelText = labelText;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
