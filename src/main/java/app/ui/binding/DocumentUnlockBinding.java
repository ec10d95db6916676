/*
 * Holds the views of a RelativeLayout root with a CustomEditText, a clear icon and a send text
 * view, and exposes editText a second time as inputEdit.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class DocumentUnlockBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final AppCompatImageView imvClearIcon;

  @NonNull
  public final CustomTextView textViewSend;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomEditText inputEdit;

  /**
   * fmBack, llParentEditText and nestedScrollView are accepted but not kept; nestedScrollView is
   * typed as the platform android.widget.ScrollView.
   */
  public DocumentUnlockBinding(@NonNull RelativeLayout rootView, @NonNull CustomEditText editText,
      @NonNull FrameLayout fmBack, @NonNull AppCompatImageView imvClearIcon,
      @NonNull LinearLayout llParentEditText, @NonNull ScrollView nestedScrollView,
      @NonNull CustomTextView textViewSend) {
    this.rootView = rootView;
    this.editText = editText;
    this.imvClearIcon = imvClearIcon;
    this.textViewSend = textViewSend;
    // inputEdit and editText hold one reference, so text or listeners set through either name act
    // on the same view.
    this.inputEdit = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
