/*
 * Inflates the empty-group row and binds its one text view, throwing at once if that view is
 * absent. inflate builds the view tree, optionally attaches it, looks up the text and passes both
 * to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EmptyGroupRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView emptyText;

  public EmptyGroupRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout's own root rather than the parent, which the
    // LinearLayout cast below relies on; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.row_group_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    CustomTextView emptyText = root.findViewById(R.id.tv_empty);
    if (emptyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvEmpty"));
    }
    return new EmptyGroupRowBinding((LinearLayout) root, emptyText);
  }
}
