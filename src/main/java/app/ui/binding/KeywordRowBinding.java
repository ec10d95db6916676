/*
 * Binds a keyword row. inflate creates item_row_keyword, optionally attaches it to a parent, and
 * looks up the recent icon, the remove icon and the keyword text before building the binding. The
 * first view not found ends the lookups with a NullPointerException naming it. The keyword text is
 * reachable under both keywordText and tvKeyword.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class KeywordRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView removeIcon;

  @NonNull
  public final CustomTextView keywordText;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView tvKeyword;

  public KeywordRowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView recentIcon,
      @NonNull AppCompatImageView removeIcon, @NonNull CustomTextView keywordText) {
    this.rootView = rootView;
    this.root = rootView;
    this.removeIcon = removeIcon;
    this.keywordText = keywordText;
    this.tvKeyword = keywordText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the row take layout params from that parent.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_row_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // A failed check breaks to the throw below. With iv_remove absent, the message is "Missing
    // required view with ID: ivRemove".
    missingId: {
      AppCompatImageView recentIcon = root.findViewById(R.id.iv_recent);
      if (recentIcon == null) {
        missingId = "ivRecent";
        break missingId;
      }

      AppCompatImageView removeIcon = root.findViewById(R.id.iv_remove);
      if (removeIcon == null) {
        missingId = "ivRemove";
        break missingId;
      }

      CustomTextView keywordText = root.findViewById(R.id.tv_keyword);
      if (keywordText == null) {
        missingId = "tvKeyword";
        break missingId;
      }

      // Casting root requires the layout's top element to be a ConstraintLayout.
      return new KeywordRowBinding((ConstraintLayout) root, recentIcon, removeIcon,
          keywordText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
