/*
 * Keeps final, typed references to the views of one inflated layout rooted in a LinearLayout: a
 * primary button, a RecyclerView, a title text and three further texts. The constructor stores
 * each once and getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PinConversationSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomPrimaryButton button;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final CustomTextView titleText;

  /**
   * Argument order differs from field order: titleText is third, before textOne, textTwo and
   * textThree, and the three same-typed texts compile in any order.
   */
  public PinConversationSheetBinding(@NonNull LinearLayout rootView, @NonNull CustomPrimaryButton button,
      @NonNull RecyclerView recyclerList, @NonNull CustomTextView titleText,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatTextView textThree) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerList = recyclerList;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the outer LinearLayout; no separate root field exists here.
    return rootView;
  }

}
