/*
 * Holds typed references to the views of a contact picker: two lists, a search view, buttons,
 * labels, an empty-state layout and dividers. The constructor stores the views passed to it, and
 * getRoot returns the top ConstraintLayout. Callers find each view themselves and pass it in the
 * constructor's order.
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

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final LinearLayoutCompat firstLayout;

  @NonNull
  public final AppCompatImageView iconButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayoutCompat secondLayout;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView textView4;

  @NonNull
  public final CustomTextView titleButton;

  @NonNull
  public final CustomPrimaryButton tvAddMember;

  @NonNull
  public final CustomTextView tvAddMemberHint;

  @NonNull
  public final CustomTextView tvQrSection;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayoutCompat selectedPanel, selectedCounter;

  /**
   * Several parameters share a type: three LinearLayoutCompat, two RecyclerView, two View and
   * several CustomTextView. The compiler does not catch a swapped pair, so keep this order
   * wherever the constructor is called.
   */
  public ContactPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayoutSearch, @NonNull AppCompatImageView iconButton,
      @NonNull LinearLayoutCompat firstLayout, @NonNull LinearLayoutCompat secondLayout,
      @NonNull LinearLayoutCompat thirdLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull RecyclerView listView, @NonNull RecyclerView searchList,
      @NonNull SearchView searchView, @NonNull CustomTextView textView4,
      @NonNull CustomTextView titleButton, @NonNull CustomPrimaryButton tvAddMember,
      @NonNull CustomTextView tvAddMemberHint, @NonNull CustomTextView tvQrSection,
      @NonNull View divider, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.emptyLayout = emptyLayout;
    this.firstLayout = firstLayout;
    this.iconButton = iconButton;
    this.listView = listView;
    this.secondLayout = secondLayout;
    this.searchList = searchList;
    this.searchView = searchView;
    this.textView4 = textView4;
    this.titleButton = titleButton;
    this.tvAddMember = tvAddMember;
    this.tvAddMemberHint = tvAddMemberHint;
    this.tvQrSection = tvQrSection;
    // selectedPanel and selectedCounter both refer to the thirdLayout argument, so they are one
    // view under two names, and hiding or filling one affects the other.
    this.selectedPanel = thirdLayout;
    this.selectedCounter = thirdLayout;
  }

  /**
   * Returns the top ConstraintLayout typed as View, which is what a caller attaches to the
   * hierarchy.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
