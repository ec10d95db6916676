/*
 * Holds a RelativeLayout root, two LinearLayouts and a CustomTextView behind ViewBinding, with
 * each child also reachable under a second field name. Views come in only through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SimpleRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout llRemove;

  @NonNull
  public final LinearLayout llSelectImg;

  @NonNull
  public final CustomTextView tvName;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout rightPanel, leftPanel;
  @NonNull
  public final CustomTextView titleText;

  /**
   * llRemove is the third argument and llSelectImg the fourth; both are LinearLayouts, so swapping
   * them at a call site still compiles.
   */
  public SimpleRowBinding(@NonNull RelativeLayout root, @NonNull ImageView btnBack,
      @NonNull LinearLayout llRemove, @NonNull LinearLayout llSelectImg,
      @NonNull RelativeLayout rlContent, @NonNull CustomTextView tvAction,
      @NonNull CustomTextView tvName) {
    this.root = root;
    this.llRemove = llRemove;
    this.llSelectImg = llSelectImg;
    this.tvName = tvName;
    // rightPanel is llSelectImg and leftPanel is llRemove, so a change made through either name
    // shows on the same view.
    this.rightPanel = llSelectImg;
    this.leftPanel = llRemove;
    this.titleText = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
