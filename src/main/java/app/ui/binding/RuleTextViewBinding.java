/*
 * Builds a rule line from rule_text_view_layout. inflate creates the layout without a parent,
 * finds its icon and text, and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RuleTextViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomTextView text;

  public RuleTextViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached. The
    // caller must add it to a parent and may need to set its layout params there.
    View root = inflater.inflate(R.layout.rule_text_view_layout, null, false);
    String missingId;
    missingId: {
      AppCompatImageView icon = root.findViewById(R.id.img_icon);
      if (icon == null) {
        missingId = "imgIcon";
        break missingId;
      }

      CustomTextView text = root.findViewById(R.id.tv_first_rule);
      if (text == null) {
        missingId = "tvFirstRule";
        break missingId;
      }

      // The root element must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RuleTextViewBinding((ConstraintLayout) root, icon, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
