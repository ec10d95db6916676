package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IconTitleRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivLeftIcon;

  @NonNull
  public final AppCompatTextView tvTitle;

  public IconTitleRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivLeftIcon,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivLeftIcon = ivLeftIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
