/*
 * Wraps a color swatch item whose FrameLayout root holds a color view and a highlight view. bind
 * looks both up on an existing root and fails if either is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

public final class HighlightColorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View imgColor;

  @NonNull
  public final View imgHighlight;

  public HighlightColorBinding(@NonNull FrameLayout rootView, @NonNull View imgColor,
      @NonNull View imgHighlight) {
    this.rootView = rootView;
    this.imgColor = imgColor;
    this.imgHighlight = imgHighlight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightColorBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup break to a single throw. img_color is checked
    // first, so when both views are absent only imgColor is named.
    String missingId;
    missingId: {
      View imgColor = rootView.findViewById(R.id.img_color);
      if (imgColor == null) {
        missingId = "imgColor";
        break missingId;
      }

      View imgHighlight = rootView.findViewById(R.id.img_highlight);
      if (imgHighlight == null) {
        missingId = "imgHighlight";
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new HighlightColorBinding((FrameLayout) rootView, imgColor, imgHighlight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
