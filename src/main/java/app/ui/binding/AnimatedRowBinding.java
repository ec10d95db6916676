/*
 * Wraps an inflated recording_overlay view tree so callers reach its child views through typed
 * final fields instead of repeated findViewById calls. Both inflate overloads build the tree from
 * the layout resource and then hand it to bind, which also works on a tree that already exists.
 * The constructor only stores references, so every field and alias points at a view that lives in
 * the hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galdarel.messenger.R;

/**
 * Holds views of a layout rooted at a ConstraintLayout: recording_overlay, the recording panel
 * the chat screen shows above its input bar.
 */
public final class AnimatedRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The same object is also stored in content and container, so a change made through any of the
   * three names affects one view.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivLeftIcon;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final AppCompatTextView tvPrimary;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout content, container, overlayRoot;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatImageButton closeButton;
  @NonNull
  public final AppCompatImageView iconA, iconB;

  /**
   * Parameter order must match the ids array in bind, because bind passes the views by array index
   * rather than by name.
   */
  public AnimatedRowBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clContent,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageView ivLeftIcon,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivRightArrow,
      @NonNull LottieAnimationView lavAnimation, @NonNull AppCompatTextView tvPrimary) {
    this.root = root;
    this.clContent = clContent;
    this.ibClose = ibClose;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightArrow = ivRightArrow;
    this.tvPrimary = tvPrimary;
    this.content = clContent;
    this.container = clContent;
    this.overlayRoot = root;
    this.titleText = tvPrimary;
    this.closeButton = ibClose;
    this.iconA = ivLeftIcon;
    this.iconB = ivRightArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }


  @NonNull
  public static AnimatedRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // layout_ attributes from the XML take effect only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the add is done by hand afterwards; parent is
    // still passed so the root gets layout params generated for that container.
    View root = inflater.inflate(R.layout.recording_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Only the first view that cannot be found is named in the exception. */
  @NonNull
  public static AnimatedRowBinding bind(@NonNull View rootView) {
    // Index order fixes how the views are cast below: index 0 becomes the content ConstraintLayout
    // and index 6 the primary text view. Adding an id means updating both this array and the
    // constructor call.
    int[] ids = {R.id.cl_content, R.id.ib_close, R.id.iv_left_icon, R.id.iv_icon,
        R.id.iv_right_arrow, R.id.lav_animation, R.id.tv_primary};
    View[] v = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      v[i] = rootView.findViewById(ids[i]);
      if (v[i] == null) {
        // getResourceEntryName turns the numeric id back into its XML name, so a missing
        // R.id.tv_primary is reported as tv_primary rather than as a number or a field name.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceEntryName(ids[i])));
      }
    }
    // rootView itself must be a ConstraintLayout, and each found view must have the type cast
    // here, or this throws ClassCastException instead of the missing-view exception.
    return new AnimatedRowBinding((ConstraintLayout) rootView, (ConstraintLayout) v[0],
        (AppCompatImageButton) v[1], (AppCompatImageView) v[2], (AppCompatImageView) v[3],
        (AppCompatImageView) v[4], (LottieAnimationView) v[5], (AppCompatTextView) v[6]);
  }
}
