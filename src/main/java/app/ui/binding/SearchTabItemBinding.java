package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

/**
 * Tab bar with exactly six CustomTabItem fields named by position and no array. Code that picks a
 * tab by index must map 0 to tabAll through 5 to tabMessage itself.
 */
public final class SearchTabItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomTabItem tabAll;

  @NonNull
  public final CustomTabItem tabBot;

  @NonNull
  public final CustomTabItem tabContact;

  @NonNull
  public final CustomTabItem tabFile;

  @NonNull
  public final CustomTabItem tabGroup;

  @NonNull
  public final CustomTabItem tabMessage;

  /**
   * The same view as tabAll.
   */
  @NonNull
  public final CustomTabItem tabOne;

  /**
   * The same view as tabBot.
   */
  @NonNull
  public final CustomTabItem tabTwo;

  /**
   * The same view as tabContact.
   */
  @NonNull
  public final CustomTabItem tabThree;

  /**
   * The same view as tabFile.
   */
  @NonNull
  public final CustomTabItem tabFour;

  /**
   * The same view as tabGroup.
   */
  @NonNull
  public final CustomTabItem tabFive;

  /**
   * The same view as tabMessage.
   */
  @NonNull
  public final CustomTabItem tabSix;

  /**
   * All six tab arguments are CustomTabItem, so passing them out of order compiles but shifts
   * which tab each field names.
   */
  public SearchTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout linearLayout,
      @NonNull CustomTabItem tabAll, @NonNull CustomTabItem tabBot,
      @NonNull CustomTabItem tabContact, @NonNull CustomTabItem tabFile,
      @NonNull CustomTabItem tabGroup, @NonNull CustomTabItem tabMessage) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.linearLayout = linearLayout;
    this.tabAll = tabAll;
    this.tabBot = tabBot;
    this.tabContact = tabContact;
    this.tabFile = tabFile;
    this.tabGroup = tabGroup;
    this.tabMessage = tabMessage;
    this.tabOne = tabAll;
    this.tabTwo = tabBot;
    this.tabThree = tabContact;
    this.tabFour = tabFile;
    this.tabFive = tabGroup;
    this.tabSix = tabMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
