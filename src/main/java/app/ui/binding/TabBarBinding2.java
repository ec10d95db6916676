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
 * tab by index must map 0 to tabOne through 5 to tabSix itself.
 */
public final class TabBarBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomTabItem tabOne;

  @NonNull
  public final CustomTabItem tabTwo;

  @NonNull
  public final CustomTabItem tabThree;

  @NonNull
  public final CustomTabItem tabFour;

  @NonNull
  public final CustomTabItem tabFive;

  @NonNull
  public final CustomTabItem tabSix;

  /**
   * All six tab arguments are CustomTabItem, so passing them out of order compiles but shifts
   * which tab each field names.
   */
  public TabBarBinding2(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout linearLayout,
      @NonNull CustomTabItem tabOne, @NonNull CustomTabItem tabTwo,
      @NonNull CustomTabItem tabThree, @NonNull CustomTabItem tabFour,
      @NonNull CustomTabItem tabFive, @NonNull CustomTabItem tabSix) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.linearLayout = linearLayout;
    this.tabOne = tabOne;
    this.tabTwo = tabTwo;
    this.tabThree = tabThree;
    this.tabFour = tabFour;
    this.tabFive = tabFive;
    this.tabSix = tabSix;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
