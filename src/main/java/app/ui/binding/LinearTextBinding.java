package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Exposes the LinearLayout root and three text views. fileNumberBlocksTv and fileSizeTv are plain
 * TextView while fileNameTv is a CustomTextView. No lookup or null check happens here.
 */
public final class LinearTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView fileNameTv;

  @NonNull
  public final TextView fileNumberBlocksTv;

  @NonNull
  public final TextView fileSizeTv;

  public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout innerLayout, @NonNull CustomTextView fileNameTv,
      @NonNull TextView fileNumberBlocksTv, @NonNull TextView fileSizeTv) {
    this.rootView = rootView;
    this.fileNameTv = fileNameTv;
    this.fileNumberBlocksTv = fileNumberBlocksTv;
    this.fileSizeTv = fileSizeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
