package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Every constructor argument is stored here. The two icons share a type, so their position is
   * the only thing telling them apart.
   */
  public IconRowBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull AppCompatTextView text) {
    this.root = root;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
