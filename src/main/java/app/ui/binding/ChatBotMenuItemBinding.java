/*
 * Keeps references to the views of the item_chat_bot_menu_keyboard layout. inflate builds the view
 * tree, optionally adds it to a parent, checks five child IDs in a fixed order and passes them to
 * the constructor, which stores only some of them as fields. getRoot returns the inflated
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

public final class ChatBotMenuItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ivCheck;

  @NonNull
  public final AppCompatTextView tvElement;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView tvCheck;

  /**
   * clItemMenu and the two line views are checked by inflate but not kept here, and tvCheck is set
   * to the same object as ivCheck.
   */
  public ChatBotMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItemMenu,
      @NonNull AppCompatTextView ivCheck, @NonNull AppCompatTextView tvElement,
      @NonNull View viewLineBottom, @NonNull View viewLineTop) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvElement = tvElement;
    this.tvCheck = ivCheck;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBotMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the layout's own root is returned rather than parent. The code adds
    // it to parent only when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_chat_bot_menu_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    // A null lookup records its field name and breaks out to the throw below, so the first missing
    // ID in this order wins. For example, a layout lacking both iv_check and tv_element reports
    // ivCheck.
    missing: {
      ConstraintLayout clItemMenu = root.findViewById(R.id.cl_item_menu);
      if (clItemMenu == null) {
        missingId = "clItemMenu";
        break missing;
      }

      AppCompatTextView ivCheck = root.findViewById(R.id.iv_check);
      if (ivCheck == null) {
        missingId = "ivCheck";
        break missing;
      }

      AppCompatTextView tvElement = root.findViewById(R.id.tv_element);
      if (tvElement == null) {
        missingId = "tvElement";
        break missing;
      }

      View viewLineBottom = root.findViewById(R.id.view_line_bottom);
      if (viewLineBottom == null) {
        missingId = "viewLineBottom";
        break missing;
      }

      View viewLineTop = root.findViewById(R.id.view_line_top);
      if (viewLineTop == null) {
        missingId = "viewLineTop";
        break missing;
      }

      // The cast needs the layout's root element to be a ConstraintLayout; any other type raises
      // ClassCastException.
      return new ChatBotMenuItemBinding((ConstraintLayout) root, clItemMenu, ivCheck,
          tvElement, viewLineBottom, viewLineTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
