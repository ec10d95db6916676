/*
 * Exposes a root view, an icon and a RecyclerView behind the ViewBinding interface. It has no
 * inflate or bind, so the caller looks the views up and passes them to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class GuidelineListBinding implements ViewBinding {
  @NonNull
  public final View root;

  /**
   * The same view as root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both Guideline parameters are Nullable while every other parameter is NonNull, so callers may
   * pass null for them.
   */
  public GuidelineListBinding(@NonNull View root, @Nullable Guideline tabGuidelineEnd,
      @Nullable Guideline tabGuidelineStart, @NonNull AppCompatImageView icon,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout topBarConversationTabs,
      @NonNull CustomTextView txtTitle) {
    this.root = root;
    this.rootView = root;
    this.icon = icon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
