package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Download row with three state icons (download, error, success) and a progress view, each a
 * separate final field. Nothing here keeps only one of them visible, so callers set visibility
 * themselves.
 */
public final class DownloadItemBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView icDownload;

  @NonNull
  public final AppCompatImageView icError;

  @NonNull
  public final AppCompatImageView icSuccess;

  @NonNull
  public final DownloadButtonProgress progressSmall;

  @NonNull
  public final RelativeLayout representLayout;

  @NonNull
  public final CustomTextView txtSizePartFull;

  /**
   * divider is typed View, so any view subclass fits that slot.
   */
  public DownloadItemBinding2(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView icDownload, @NonNull AppCompatImageView icError,
      @NonNull AppCompatImageView icSuccess, @NonNull DownloadButtonProgress progressSmall,
      @NonNull RelativeLayout representLayout, @NonNull CustomTextView txtSizePartFull) {
    this.rootView = rootView;
    this.divider = divider;
    this.icDownload = icDownload;
    this.icError = icError;
    this.icSuccess = icSuccess;
    this.progressSmall = progressSmall;
    this.representLayout = representLayout;
    this.txtSizePartFull = txtSizePartFull;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
