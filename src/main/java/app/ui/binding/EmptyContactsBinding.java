/*
 * View binding for the empty contacts row, built by inflating row_contacts_empty and looking up
 * its views by ID. inflate finds six views in a fixed order and stops at the first one that is
 * absent, throwing an exception that names it. It then passes the views to the constructor, which
 * keeps all of them except the one in the buttonLabel position.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class EmptyContactsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final CustomTextView descriptionText;

  @NonNull
  public final CustomTextView searchEmptyText;

  /**
   * The buttonLabel argument is required but never stored.
   */
  public EmptyContactsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout listContainer, @NonNull LinearLayout searchContainer,
      @NonNull RelativeLayout buttonLabel, @NonNull CustomTextView descriptionText,
      @NonNull CustomTextView searchEmptyText) {
    this.rootView = rootView;
    this.root = rootView;
    this.icon = icon;
    this.listContainer = listContainer;
    this.searchContainer = searchContainer;
    this.descriptionText = descriptionText;
    this.searchEmptyText = searchEmptyText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters while
    // attachment is decided separately below.
    View root = inflater.inflate(R.layout.row_contacts_empty, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // Inside this labeled block, each failed lookup records its field name and breaks out to the
    // throw below, so only the first missing view in this order is reported.
    missingView: {
      ImageView ivEmptyImage = root.findViewById(R.id.iv_empty_image);
      if (ivEmptyImage == null) {
        missingId = "ivEmptyImage";
        break missingView;
      }

      LinearLayout llEmptyList = root.findViewById(R.id.ll_empty_list);
      if (llEmptyList == null) {
        missingId = "llEmptyList";
        break missingView;
      }

      LinearLayout llSearchEmptyView = root.findViewById(R.id.ll_search_empty_view);
      if (llSearchEmptyView == null) {
        missingId = "llSearchEmptyView";
        break missingView;
      }

      // The rlv_layout view must be present even though the constructor drops it, so a layout
      // without it fails here.
      RelativeLayout rlvLayout = root.findViewById(R.id.rlv_layout);
      if (rlvLayout == null) {
        missingId = "rlvLayout";
        break missingView;
      }

      CustomTextView tvEmptyDescription = root.findViewById(R.id.tv_empty_description);
      if (tvEmptyDescription == null) {
        missingId = "tvEmptyDescription";
        break missingView;
      }

      CustomTextView tvSearchEmpty = root.findViewById(R.id.tv_search_empty);
      if (tvSearchEmpty == null) {
        missingId = "tvSearchEmpty";
        break missingView;
      }

      // The cast requires the root of row_contacts_empty to be a RelativeLayout, and
      // ClassCastException is thrown otherwise. Arguments map in order: image to icon, empty list
      // to listContainer, search view to searchContainer, rlvLayout to the dropped buttonLabel,
      // then the two text views.
      return new EmptyContactsBinding((RelativeLayout) root, ivEmptyImage, llEmptyList,
          llSearchEmptyView, rlvLayout, tvEmptyDescription, tvSearchEmpty);
    }
    // This line is reached only by a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
