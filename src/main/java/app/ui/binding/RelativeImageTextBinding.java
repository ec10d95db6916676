/*
 * Keeps a RelativeLayout root together with an icon, a nested RelativeLayout and a title text
 * view, so callers can reach them without looking them up. Each view has exactly one field name
 * here, and getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RelativeImageTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RelativeLayout rightSecondLayout;

  @NonNull
  public final AppCompatTextView title;

  public RelativeImageTextBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull RelativeLayout rightSecondLayout,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.rightSecondLayout = rightSecondLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
