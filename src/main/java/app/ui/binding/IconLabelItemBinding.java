package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconLabelItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imvIcon;

  @NonNull
  public final AppCompatTextView tvText;

  public IconLabelItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imvIcon,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.imvIcon = imvIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
