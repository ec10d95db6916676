/*
 * Wraps a custom relative layout that hosts a camera preview texture view as a view binding; the
 * root is stored in a field and returned from getRoot, and it is the one view this class exposes
 * to callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.RelativeLayoutCustom;
import com.galdarel.messenger.ui.customview.viewpicker.cameraItem.AutoFitTextureView;

public final class CameraPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayoutCustom rootView;

  public CameraPreviewBinding(@NonNull RelativeLayoutCustom rootView,
      @NonNull LinearLayout camPreviewContainer, @NonNull AutoFitTextureView textureView,
      @NonNull RelativeLayoutCustom conversationLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
