/*
 * Holds one image view and one text view under a LinearLayout root, each set once by the
 * constructor and exposed as a final field. getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView text;

  public LabelRowBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView text) {
    this.root = root;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
