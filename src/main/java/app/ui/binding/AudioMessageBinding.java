/*
 * Holds references to the views of an audio-message layout under a CoordinatorLayout root. The
 * constructor assigns every field once, and all fields are final. Several fields are second names
 * for view objects already held under another field, so a change made through one name also shows
 * through the other. getRoot hands back the outer CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.waveform.WaveformSeekBar;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AudioMessageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The view with id cl_playing_control_root. In playing_control_bottom_sheet that is the root
   * itself, so Kotlin callers reading root (this field) get the whole sheet, as rootView.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatImageView uiNextIcon;

  @NonNull
  public final AppCompatImageView uiPauseIcon;

  @NonNull
  public final WaveformSeekBar uiWaveFormView;

  @NonNull
  public final CustomTextView timeView;

  @NonNull
  public final AppCompatTextView durationAudioView;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final ViewAvatar avatar;

  /** Other names callers use for the views above. */
  @NonNull
  public final WaveformSeekBar waveform;
  @NonNull
  public final AppCompatImageView speakerIcon, playIcon, pauseIcon;
  @NonNull
  public final ConstraintLayout bodyLayout;
  @NonNull
  public final AppCompatTextView timeText;
  @NonNull
  public final CustomTextView senderNameText;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatTextView durationText;

  /**
   * Each argument is stored as given, with no check beyond the nullness annotations. Because
   * several parameters share a type, such as the two AppCompatImageView icons and the two
   * ConstraintLayouts, a direct caller must keep this order. A swapped pair would still compile
   * but bind the wrong views.
   */
  public AudioMessageBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout body,
      @NonNull ConstraintLayout container, @NonNull CoordinatorLayout root,
      @NonNull ConstraintLayout headerCon, @NonNull AppCompatImageView uiNextIcon,
      @NonNull AppCompatImageView uiPauseIcon, @NonNull View uiPlayView,
      @NonNull ProgressBar loadingView, @NonNull WaveformSeekBar uiWaveFormView,
      @NonNull CustomTextView timeView, @NonNull AppCompatTextView durationAudioView,
      @NonNull CustomTextView titleView, @NonNull ViewAvatar avatar) {
    this.rootView = rootView;
    this.container = container;
    this.root = root;
    this.uiNextIcon = uiNextIcon;
    this.uiPauseIcon = uiPauseIcon;
    this.uiWaveFormView = uiWaveFormView;
    this.timeView = timeView;
    this.durationAudioView = durationAudioView;
    this.titleView = titleView;
    this.avatar = avatar;
    // From here down each assignment only gives an existing view a second name, and no new view is
    // created. For example, waveform and uiWaveFormView refer to one WaveformSeekBar, and
    // durationText and durationAudioView to one text view.
    this.waveform = uiWaveFormView;
    this.speakerIcon = uiPauseIcon;
    this.playIcon = uiNextIcon;
    this.pauseIcon = uiNextIcon;
    this.bodyLayout = body;
    this.timeText = durationAudioView;
    this.senderNameText = timeView;
    this.durationText = durationAudioView;
  }

  /**
   * Returns rootView, the outermost CoordinatorLayout that the constructor received first, rather
   * than container or root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
