/*
 * Keeps references to the views of the row_item_conversation_suggest layout: a RecyclerView and
 * two CustomTextViews under a ConstraintLayout root. inflate checks the three IDs in order and,
 * once all are found, passes them to the constructor. getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ConversationSuggestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final CustomTextView rvSearchResult;

  @NonNull
  public final CustomTextView tvClearAll;

  /**
   * All four arguments are stored as given. rvSearchResult and tvClearAll share a type, so a call
   * with the two swapped still compiles.
   */
  public ConversationSuggestBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvContacts,
      @NonNull CustomTextView rvSearchResult, @NonNull CustomTextView tvClearAll) {
    this.rootView = rootView;
    this.rvContacts = rvContacts;
    this.rvSearchResult = rvSearchResult;
    this.tvClearAll = tvClearAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_item_conversation_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // A null lookup names the field and breaks to the throw. For example, a missing tv_clear_all
    // gives "Missing required view with ID: tvClearAll".
    missing: {
      RecyclerView rvContacts = root.findViewById(R.id.rv_contacts);
      if (rvContacts == null) {
        missingId = "rvContacts";
        break missing;
      }

      CustomTextView rvSearchResult = root.findViewById(R.id.rv_search_result);
      if (rvSearchResult == null) {
        missingId = "rvSearchResult";
        break missing;
      }

      CustomTextView tvClearAll = root.findViewById(R.id.tv_clear_all);
      if (tvClearAll == null) {
        missingId = "tvClearAll";
        break missing;
      }

      return new ConversationSuggestBinding((ConstraintLayout) root, rvContacts,
          rvSearchResult, tvClearAll);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
