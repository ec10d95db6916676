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

/**
 * Binding for an audio player: a CoordinatorLayout root holding a nested CoordinatorLayout, top
 * and main control bars, transport buttons, a progress bar, a WaveformSeekBar and a duration
 * label.
 */
public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final ConstraintLayout controls;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView forwardButton;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatImageView previousButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView repeatButton;

  @NonNull
  public final AppCompatImageView rewindButton;

  @NonNull
  public final AppCompatImageView shuffleButton;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final ConstraintLayout topControls;

  @NonNull
  public final WaveformSeekBar waveform;

  /**
   * Built only by this constructor. The seven AppCompatImageView arguments share a type and are
   * positional, so passing them in another order compiles but binds, say, the next-button view to
   * previousButton.
   */
  public AudioPlayerBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout topControls,
      @NonNull ConstraintLayout controls, @NonNull CoordinatorLayout content,
      @NonNull ConstraintLayout controlsContainer, @NonNull AppCompatImageView forwardButton,
      @NonNull AppCompatImageView menuButton, @NonNull AppCompatImageView nextButton,
      @NonNull AppCompatImageView previousButton, @NonNull AppCompatImageView repeatButton,
      @NonNull AppCompatImageView rewindButton, @NonNull AppCompatImageView shuffleButton,
      @NonNull View overlay, @NonNull ProgressBar progress, @NonNull WaveformSeekBar waveform,
      @NonNull AppCompatTextView durationText, @NonNull View divider) {
    this.rootView = rootView;
    this.topControls = topControls;
    this.controls = controls;
    this.content = content;
    this.forwardButton = forwardButton;
    this.menuButton = menuButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.repeatButton = repeatButton;
    this.rewindButton = rewindButton;
    this.shuffleButton = shuffleButton;
    this.progress = progress;
    this.waveform = waveform;
    this.durationText = durationText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
