/*
 * Holds the views of a header row: a LinearLayout of two CustomTabItem tabs and two CustomTextView
 * texts under a LinearLayout root. getRoot returns that root, as ViewBinding requires. The
 * constructor receives every view, and tabContainer, titleText and subtitleText are second names
 * for the objects already stored in tabs, firstText and lastText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

public final class ContactHeaderRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final CustomTabItem firstTab;

  @NonNull
  public final CustomTabItem secondTab;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView lastText;

  /**
   * The contacts header's names: the filter bar and its two filter texts (all, not yet friends).
   */
  @NonNull
  public final LinearLayout tabContainer;
  @NonNull
  public final CustomTextView titleText, subtitleText;

  /**
   * Arguments are matched by position, and three parameters share the CustomTextView type.
   * Swapping firstText and lastText still compiles but sends titleText to the lower view. Each
   * alias holds the same reference as its primary field, so text set through titleText shows on
   * firstText.
   */
  public ContactHeaderRowBinding(@NonNull LinearLayout root, @NonNull LinearLayout tabs,
      @NonNull CustomTabItem firstTab, @NonNull CustomTabItem secondTab, @NonNull CustomTextView firstText,
      @NonNull CustomTextView middleText, @NonNull CustomTextView lastText) {
    this.root = root;
    this.tabs = tabs;
    this.firstTab = firstTab;
    this.secondTab = secondTab;
    this.firstText = firstText;
    this.lastText = lastText;
    this.tabContainer = tabs;
    this.titleText = firstText;
    this.subtitleText = lastText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
