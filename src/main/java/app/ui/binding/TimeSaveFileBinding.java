/*
 * Inflates a screen with a back button, a content layout, a RecyclerView list and two text views,
 * and exposes them as fields. inflate builds the view tree and attaches it if asked, then looks up
 * each required view in turn. The first view not found ends the lookups with an exception naming
 * it; otherwise the constructor receives all five views plus the root. saveButton and saveView are
 * further names for saveText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TimeSaveFileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final CustomTextView saveText;

  @NonNull
  public final CustomTextView titleText;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView saveButton, saveView;

  public TimeSaveFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull RelativeLayout contentLayout, @NonNull RecyclerView notificationList,
      @NonNull CustomTextView saveText, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.root = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.notificationList = notificationList;
    this.saveText = saveText;
    this.titleText = titleText;
    this.saveButton = saveText;
    this.saveView = saveText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeSaveFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout root rather than the parent, so the
    // RelativeLayout cast on success holds; attaching is done separately just after.
    View root = inflater.inflate(R.layout.fragment_time_save_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The first view that cannot be found is reported by its binding name.
    String missingId;
    // The labeled block lets each failed lookup jump straight to the single throw below, so only
    // the first view not found is reported. For example, a layout lacking iv_back yields "ivBack"
    // even if later views are absent too.
    missing: {
      ImageView backButton = root.findViewById(R.id.iv_back);
      if (backButton == null) {
        missingId = "ivBack";
        break missing;
      }

      RelativeLayout contentLayout = root.findViewById(R.id.rl_contact_detail);
      if (contentLayout == null) {
        missingId = "rlContactDetail";
        break missing;
      }

      RecyclerView notificationList = root.findViewById(R.id.rv_time_notification);
      if (notificationList == null) {
        missingId = "rvTimeNotification";
        break missing;
      }

      CustomTextView saveText = root.findViewById(R.id.tv_save);
      if (saveText == null) {
        missingId = "tvSave";
        break missing;
      }

      CustomTextView titleText = root.findViewById(R.id.tv_title);
      if (titleText == null) {
        missingId = "tvTitle";
        break missing;
      }

      // Reached only when all five lookups succeed; returning here skips the throw.
      return new TimeSaveFileBinding((RelativeLayout) root, backButton, contentLayout,
          notificationList, saveText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
