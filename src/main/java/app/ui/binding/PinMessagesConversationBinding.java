/*
 * Wraps a ConstraintLayout root and five of its child views, including a RecyclerView, behind the
 * ViewBinding interface. No inflate or bind exists here, so the caller supplies every view through
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PinMessagesConversationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView btnAddNewFriend;

  @NonNull
  public final AppCompatImageView btnFilter;

  /**
   * LinearLayoutCompat from AppCompat, not android.widget.LinearLayout; any cast or layout-params
   * code for this field must use that class.
   */
  @NonNull
  public final LinearLayoutCompat contentChatScreen;

  @NonNull
  public final RelativeLayout llFilterAndAddNew;

  @NonNull
  public final RecyclerView rvChats;

  /**
   * After root, the parameters follow the alphabetical order of their names, and callers passing
   * views positionally must keep that order.
   */
  public PinMessagesConversationBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView btnAddNewFriend,
      @NonNull AppCompatImageView btnFilter, @NonNull LinearLayoutCompat contentChatScreen,
      @NonNull RelativeLayout llFilterAndAddNew, @NonNull RecyclerView rvChats,
      @NonNull CustomTextView tvTitleChatScreen) {
    this.root = root;
    this.btnAddNewFriend = btnAddNewFriend;
    this.btnFilter = btnFilter;
    this.contentChatScreen = contentChatScreen;
    this.llFilterAndAddNew = llFilterAndAddNew;
    this.rvChats = rvChats;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
