/*
 * Holds the views of a layout with a toolbar and a pager under a LinearLayout root: title and
 * subtitle text views, four CustomIconView icons, a logo image and a ViewPager. All fields are set
 * once by the constructor and read directly by callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.ui.customview.pdfcreator.ui.customview.CustomIconView;

public final class ToolbarPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CustomIconView icCloseLeft;

  @NonNull
  public final CustomIconView icCloseRight;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final CustomIconView imgLeft;

  @NonNull
  public final CustomIconView imgRight;

  @NonNull
  public final ViewPager pager;

  /**
   * Four parameters share the CustomIconView type, so a direct caller must keep the order
   * icCloseLeft, icCloseRight, imgLeft, imgRight. A swap compiles but binds the wrong icon to each
   * field.
   */
  public ToolbarPagerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull CustomIconView icCloseLeft,
      @NonNull CustomIconView icCloseRight, @NonNull ImageView imageLogo,
      @NonNull CustomIconView imgLeft, @NonNull CustomIconView imgRight,
      @NonNull Toolbar tb, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.icCloseLeft = icCloseLeft;
    this.icCloseRight = icCloseRight;
    this.imageLogo = imageLogo;
    this.imgLeft = imgLeft;
    this.imgRight = imgRight;
    this.pager = pager;
  }

  /**
   * Returns rootView, the LinearLayout passed first to the constructor, typed here as a plain
   * View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
