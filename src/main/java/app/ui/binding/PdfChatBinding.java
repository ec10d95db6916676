/*
 * Collects the views of a chat screen that shows a PDFView alongside a search input, header
 * layouts, icons, text views and an avatar. The constructor first stores the kept views under
 * descriptive names. It then points a second set of fields at the same instances, so each alias
 * and its descriptive field always refer to one widget. getRoot returns the outer
 * ConstraintLayout, and callers may use either name for a widget.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.pdfviewer.PDFView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PdfChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final ConstraintLayout thirdLayout;

  @NonNull
  public final CustomEditText searchInput;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final CustomTextView actionOne;

  @NonNull
  public final CustomTextView actionTwo;

  @NonNull
  public final ViewAvatar avatar;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomEditText inputText;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout botHeader, passwordPanel;
  @NonNull
  public final LinearLayout headerPanel, normalHeader;
  @NonNull
  public final ImageView notifyIcon, verifiedIcon;

  /**
   * Arguments are positional and many share a type: four ConstraintLayouts, three LinearLayouts,
   * two ImageViews and four CustomTextViews. The order must match exactly, or a view lands in the
   * wrong field without a compile error.
   */
  public PdfChatBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout firstLayout,
      @NonNull ConstraintLayout secondLayout, @NonNull ConstraintLayout thirdLayout,
      @NonNull CustomEditText searchInput, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel, @NonNull LinearLayout thirdPanel,
      @NonNull PDFView pdfView, @NonNull ScrollView scrollView, @NonNull CustomTextView titleText,
      @NonNull CustomTextView searchHint, @NonNull AppCompatTextView subtitleText,
      @NonNull CustomTextView actionOne, @NonNull CustomTextView actionTwo,
      @NonNull ViewAvatar avatar) {
    this.rootView = rootView;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.searchInput = searchInput;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.pdfView = pdfView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionOne = actionOne;
    this.actionTwo = actionTwo;
    this.avatar = avatar;
    // Alias map, traced: inputText is searchInput, botHeader is secondLayout, passwordPanel is
    // thirdLayout, headerPanel is secondPanel, normalHeader is thirdPanel, notifyIcon is
    // firstImage and verifiedIcon is secondImage. If a descriptive field is fed from a different
    // argument, its alias stays on the old view unless the matching line here changes too.
    this.inputText = searchInput;
    this.botHeader = secondLayout;
    this.headerPanel = secondPanel;
    this.normalHeader = thirdPanel;
    this.notifyIcon = firstImage;
    this.passwordPanel = thirdLayout;
    this.verifiedIcon = secondImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
