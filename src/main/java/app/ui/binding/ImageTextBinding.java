/*
 * Binds a ConstraintLayout that holds an image and a text label, and exposes the root under two
 * field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final CustomTextView text;

    /**
     * The root argument fills both rootView and root, so the two fields are always one object. The
     * image and text fields take imageView and textView.
     */
    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull LinearLayout linearLayout, @NonNull CustomTextView textView) {
        this.rootView = rootView;
        this.root = rootView;
        this.image = imageView;
        this.text = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
