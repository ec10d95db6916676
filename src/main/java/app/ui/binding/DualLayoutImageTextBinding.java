package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Typed handles to a layout with four images and three texts under a ConstraintLayout root:
 * layout_header_playback_voice, the voice playback header of the chat screen. Its root carries the
 * id cl_audio_playback_header, so root is the same view as rootView.
 */
public final class DualLayoutImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageA;

  @NonNull
  public final AppCompatImageView imageB;

  @NonNull
  public final AppCompatImageView imageC;

  @NonNull
  public final AppCompatImageView imageD;

  /**
   * The view with id cl_audio_playback_header, which bind() finds as the root itself. Kotlin
   * callers reading root get this field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomTextView textA;

  @NonNull
  public final CustomTextView textB;

  @NonNull
  public final AppCompatTextView textC;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout mainRoot, secondaryRoot, clAudioPlaybackHeader;
  @NonNull
  public final AppCompatImageView ivCloseAudioPlaybackHeader, ivPlayPauseHeader;

  /**
   * root comes second and shares rootView's type, just as imageA to imageD share theirs, so a
   * positional swap compiles silently.
   */
  public DualLayoutImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull AppCompatImageView imageA,
      @NonNull AppCompatImageView imageB, @NonNull AppCompatImageView imageC,
      @NonNull AppCompatImageView imageD, @NonNull LinearLayout layout,
      @NonNull CustomTextView textA, @NonNull CustomTextView textB,
      @NonNull AppCompatTextView textC) {
    this.rootView = rootView;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.imageD = imageD;
    this.root = root;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.mainRoot = root;
    this.secondaryRoot = root;
    this.clAudioPlaybackHeader = root;
    this.ivCloseAudioPlaybackHeader = imageA;
    this.ivPlayPauseHeader = imageB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }


  @NonNull
  public static DualLayoutImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header_playback_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Only the first view that cannot be found is named in the exception. */
  @NonNull
  public static DualLayoutImageTextBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.cl_audio_playback_header, R.id.iv_close_audio_playback_header,
        R.id.iv_play_pause_header, R.id.iv_header_c, R.id.iv_header_d, R.id.ll_header_playback,
        R.id.tv_alias_playback_header, R.id.tv_time_playback_header, R.id.tv_header_c};
    View[] v = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      v[i] = rootView.findViewById(ids[i]);
      if (v[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceEntryName(ids[i])));
      }
    }
    return new DualLayoutImageTextBinding((ConstraintLayout) rootView, (ConstraintLayout) v[0],
        (AppCompatImageView) v[1], (AppCompatImageView) v[2], (AppCompatImageView) v[3],
        (AppCompatImageView) v[4], (LinearLayout) v[5], (CustomTextView) v[6],
        (CustomTextView) v[7], (AppCompatTextView) v[8]);
  }
}
