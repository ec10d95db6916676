/*
 * Holds typed references to the views of the voice recording sheet, so callers reach them without
 * repeated lookups. The inflate methods create the layout and hand its root to bind; callers with
 * a root that is already inflated call bind directly. bind looks up every required ID in a fixed
 * order, throws on the first one that is absent, and casts each result to the type of its
 * constructor slot. Several public fields are second names for objects also held by primary
 * fields, so a change made through either name affects the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.waveform.WaveformSeekBar;
import com.galdarel.messenger.R;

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

  /** The playing sound-wave animation and the still wave shown in its place when idle. */
  @NonNull
  public final AppCompatImageView soundWave;

  @NonNull
  public final AppCompatImageView staticWave;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout clRecordingControl, container;
  @NonNull
  public final CoordinatorLayout clRecordingControlRoot;
  @NonNull
  public final AppCompatTextView recordTimeText;
  @NonNull
  public final AppCompatImageView playButton;

  /**
   * Each argument must be in the position bind passes it in. The constructor only stores
   * references and does no lookups or checks of its own.
   */
  public AudioPlayerBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout topControls,
      @NonNull ConstraintLayout controls, @NonNull CoordinatorLayout content,
      @NonNull ConstraintLayout controlsContainer, @NonNull AppCompatImageView forwardButton,
      @NonNull AppCompatImageView menuButton, @NonNull AppCompatImageView nextButton,
      @NonNull AppCompatImageView previousButton, @NonNull AppCompatImageView repeatButton,
      @NonNull AppCompatImageView rewindButton, @NonNull AppCompatImageView shuffleButton,
      @NonNull View overlay, @NonNull ProgressBar progress, @NonNull WaveformSeekBar waveform,
      @NonNull AppCompatTextView durationText, @NonNull View divider,
      @NonNull AppCompatImageView soundWave, @NonNull AppCompatImageView staticWave) {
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
    this.soundWave = soundWave;
    this.staticWave = staticWave;
    // From here on the alias fields reuse objects already passed in. clRecordingControl and
    // controls are the same ConstraintLayout, clRecordingControlRoot and content are the same
    // CoordinatorLayout, and recordTimeText and durationText are the same text view.
    this.clRecordingControl = controls;
    this.clRecordingControlRoot = content;
    this.recordTimeText = durationText;
    this.playButton = rewindButton;
    this.container = controlsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  /** Inflates chat_bottom, the voice recording sheet the chat screen adds under its input. */
  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while the attach step is done here. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.chat_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is the sheet's CoordinatorLayout [cl_recording_control_root], so content is the root
   * itself. Only the first view that cannot be found is named in the exception.
   */
  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // The index of each ID matches the slot it fills in the constructor call below: v[0] is
    // top_controls, v[3] is controls_container and v[17] is iv_static_wave. Inserting or
    // reordering an ID means shifting every later index there too.
    int[] ids = {R.id.top_controls, R.id.cl_recording_control, R.id.cl_recording_control_root,
        R.id.controls_container, R.id.forward_button, R.id.menu_button, R.id.next_button,
        R.id.previous_button, R.id.repeat_button, R.id.rewind_button, R.id.shuffle_button,
        R.id.overlay, R.id.progress, R.id.waveform, R.id.record_time_text, R.id.divider,
        R.id.iv_sound_wave, R.id.iv_static_wave};
    View[] v = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      v[i] = rootView.findViewById(ids[i]);
      // The loop stops at the first null. If both forward_button and menu_button are absent, the
      // message reads "Missing required view with ID: forward_button", using the resource entry
      // name rather than a camelCase name.
      if (v[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceEntryName(ids[i])));
      }
    }
    // Each cast throws ClassCastException if the layout declares a different view type under that
    // ID. The root cast also requires the layout's top view to be a CoordinatorLayout.
    return new AudioPlayerBinding((CoordinatorLayout) rootView, (ConstraintLayout) v[0],
        (ConstraintLayout) v[1], (CoordinatorLayout) v[2], (ConstraintLayout) v[3],
        (AppCompatImageView) v[4], (AppCompatImageView) v[5], (AppCompatImageView) v[6],
        (AppCompatImageView) v[7], (AppCompatImageView) v[8], (AppCompatImageView) v[9],
        (AppCompatImageView) v[10], v[11], (ProgressBar) v[12], (WaveformSeekBar) v[13],
        (AppCompatTextView) v[14], v[15], (AppCompatImageView) v[16], (AppCompatImageView) v[17]);
  }
}
