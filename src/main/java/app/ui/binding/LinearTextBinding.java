/*
 * Groups a LinearLayout row with three text views inside it, one CustomTextView and two TextViews.
 * Each text view can also be reached under a second field name, and getRoot returns the row
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class LinearTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView fileNameTv;

  @NonNull
  public final TextView fileNumberBlocksTv;

  @NonNull
  public final TextView fileSizeTv;

  /**
   * The report-bug file row's names: file name, size and last-modified texts.
   */
  @NonNull
  public final CustomTextView titleText;
  @NonNull
  public final TextView firstText, secondText;

  public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout innerLayout, @NonNull CustomTextView fileNameTv,
      @NonNull TextView fileNumberBlocksTv, @NonNull TextView fileSizeTv) {
    this.rootView = rootView;
    this.fileNameTv = fileNameTv;
    this.fileNumberBlocksTv = fileNumberBlocksTv;
    this.fileSizeTv = fileSizeTv;
    // titleText, firstText and secondText are, in that order, the same objects as fileNameTv,
    // fileNumberBlocksTv and fileSizeTv. Text set through either name of a pair therefore shows in
    // the one view they share.
    this.titleText = fileNameTv;
    this.firstText = fileNumberBlocksTv;
    this.secondText = fileSizeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
