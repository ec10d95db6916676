/*
 * Holds four image views and one LinearLayout from a single layout, all passed to the constructor
 * and fixed afterwards; getRoot hands back the root view it was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivEndCall;

  @NonNull
  public final AppCompatImageView ivMicro;

  @NonNull
  public final AppCompatImageView ivSpeaker;

  @NonNull
  public final AppCompatImageView ivTurnoffCamera;

  @NonNull
  public final LinearLayout layoutControlBottomSheet;

  /**
   * rootView is a plain View, so getRoot gives callers no layout-specific type. The four
   * AppCompatImageView parameters share a type, so their order must match the fields they fill.
   */
  public IconRowBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivEndCall, @NonNull AppCompatImageView ivMicro,
      @NonNull AppCompatImageView ivSpeaker, @NonNull AppCompatImageView ivTurnoffCamera,
      @NonNull LinearLayout layoutControlBottomSheet, @NonNull View childView) {
    this.rootView = rootView;
    this.ivEndCall = ivEndCall;
    this.ivMicro = ivMicro;
    this.ivSpeaker = ivSpeaker;
    this.ivTurnoffCamera = ivTurnoffCamera;
    this.layoutControlBottomSheet = layoutControlBottomSheet;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
