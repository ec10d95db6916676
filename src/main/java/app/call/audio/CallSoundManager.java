/*
 * Drives the audio side of a call: an incoming ringtone with vibration, looping call-progress
 * tones, a looping background tone and a one-shot end-of-call sound. Each sound lives in its own
 * helper object, and this class creates, replaces and releases that helper's MediaPlayer field
 * directly. The ringtone and its audio focus sit on the RingerController, while setCallMode sets
 * MODE_IN_COMMUNICATION and the in-call focus request. The ringing and callEnded flags tie the
 * calls together: playTone plays only while callEnded is false and a call is active. stopCall sets
 * callEnded and skips switching to call mode when playTone already did, and endCall releases every
 * player, clears callEnded and restores normal routing, either at once or after the end sound
 * finishes.
 */
package app.call.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarel.messenger.R;

import app.database.AppHelper;
import app.log.Logger;
import app.sync.CallManager;
import app.util.AppState;
import app.ui.util.AppUtils;

import java.io.IOException;
import java.util.Map;

public class CallSoundManager implements AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = CallSoundManager.class.getSimpleName();
    public final Context context;
    public final CallToneSoundPlayer ringtonePlayer;
    public final RingerController ringerController;

    public final EndCallSoundPlayer endCallPlayer;
    public final LoopSoundPlayer loopPlayer;

    /**
     * Voice-communication attributes built by setCallMode and used there for its focus request.
     */
    public AudioAttributes callAttributes;
    /**
     * Updated by onAudioFocusChange for the in-call focus request; true only after an
     * AUDIOFOCUS_GAIN callback.
     */
    public boolean hasFocus;
    /**
     * Null until setCallMode first runs; endCall abandons whichever request is stored here.
     */
    public AudioFocusRequest focusRequest;

    /**
     * True after playTone, false after startRinging or shouldVibrate; stopCall reads it to avoid
     * entering call mode a second time.
     */
    public boolean ringing = false;
    /**
     * Set by stopCall and cleared by endCall; while true, playTone plays nothing.
     */
    public boolean callEnded = false;

    public CallSoundManager(@NonNull Context context) {
        this.context = context;
        this.ringtonePlayer = new CallToneSoundPlayer(context);
        this.ringerController = new RingerController(context);
        this.endCallPlayer = new EndCallSoundPlayer(context);
        this.loopPlayer = new LoopSoundPlayer(context);
    }

    /**
     * Sets up the incoming-call ringtone and vibration on ringerController. The vibrate flag
     * allows vibration at all, and isCall decides whether the ringtone may sound; the ringer mode
     * and the system vibrate setting narrow both, as traced below.
     */
    public void startRinging(boolean vibrate, boolean isCall) {
        // Clearing ringing lets a later stopCall switch to call mode itself.
        ringing = false;
        RingerController ringer = ringerController;

        ringer.audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Delayed gain is accepted, so focus may arrive later through the ringer's
        // onAudioFocusChange rather than at request time.
        ringer.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(ringer.audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(ringer)
                .build();

        ringer.audioManager.requestAudioFocus(ringer.focusRequest);

        // A player left from an earlier startRinging is released before it is replaced, so its
        // native resources are freed.
        if (ringer.mediaPlayer != null) {
            ringer.mediaPlayer.release();
        }

        try {
            // The settings key includes the account id, so each account keeps its own ringtone
            // choice; an unset or empty value falls back to the default entry name.
            String defaultFileName = AppUtils.formatString(R.string.key_call_ringtone, AppState.getAccountId());
            String fileName = AppHelper.getSettings().getStringProperty(defaultFileName);
            if (TextUtils.isEmpty(fileName)) {
                fileName = ringer.context.getString(R.string.str_default);
            }
            // The map goes from ringtone names to raw resource ids, and the id becomes the path of
            // an android.resource URI.
            Map<String, Integer> musicTune = AppUtils.getBackgroundMusic(ringer.context);
            int callIncomeSound = musicTune.get(fileName);


            ringer.mediaPlayer = new MediaPlayer();
            Uri soundUri = Uri.parse("android.resource://" + ringer.context.getPackageName() + "/" + callIncomeSound);
            ringer.mediaPlayer.setDataSource(ringer.context, soundUri);
            // Looping keeps the ringtone going until stop() releases the player.
            ringer.mediaPlayer.setLooping(true);
            ringer.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
        } catch (IOException e) {
            // On a load failure the player is released and nulled, so shouldVibrate below sees no
            // ringtone and returns true, and the playback branch is skipped.
            if (ringer.mediaPlayer != null) {
                ringer.mediaPlayer.release();
            }
            ringer.mediaPlayer = null;
        }

        // Vibration needs both the caller's flag and RingerController.shouldVibrate. For example,
        // with vibrate true, a loaded ringtone, vibrator hardware and RINGER_MODE_VIBRATE, the
        // result is true, while RINGER_MODE_SILENT gives false.
        int ringerMode = ringer.audioManager.getRingerMode();
        final boolean shouldVibrate = vibrate &&
                ringer.shouldVibrate(ringer.context, ringer.mediaPlayer, ringerMode);

        if (shouldVibrate) {
            ringer.vibrator = (Vibrator) ringer.context.getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index 0 replays VIBRATE_PATTERN from its start, so the device vibrates one
            // second on and one second off until stop() cancels it.
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(RingerController.VIBRATE_PATTERN, 0);
            ringer.vibrator.vibrate(vibrationEffect);
            try {
                Logger.logInfo(RingerController.TAG, "Call Info", "Starting vibration", AppState.sessionId, "");
            } catch (Exception ignored) {
            }
        }

        // The ringtone sounds only in RINGER_MODE_NORMAL. In silent or vibrate mode, or when
        // isCall is false, only the vibration above runs, if any, and the mode is logged.
        if (isCall && ringer.mediaPlayer != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // A freshly created player is not playing, so preparation always starts here;
                // startPlayback begins the sound once preparation completes.
                if (!ringer.mediaPlayer.isPlaying()) {
                    ringer.mediaPlayer.prepareAsync();
                    ringer.mediaPlayer.setOnPreparedListener(mp -> ringer.startPlayback(mp));
                }
            } catch (IllegalStateException exc) {
                // An IllegalStateException drops the player, so later stop() and startPlayback
                // calls skip it.
                ringer.mediaPlayer = null;
            }
        } else {
            try {
                Logger.logInfo(RingerController.TAG, "Call Info", "Not ringing, mode: " + ringerMode, AppState.sessionId, "");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reports whether an incoming call should vibrate, using the current ringer mode and the
     * player ringerController holds now; like startRinging, it also clears ringing. It returns
     * false when isCall is false or no AudioManager was obtained.
     */
    public boolean shouldVibrate(boolean isCall) {
        ringing = false;
        if (ringerController.audioManager != null) {
            int ringMode = ringerController.audioManager.getRingerMode();
            return isCall && ringerController.shouldVibrate(ringerController.context, ringerController.mediaPlayer, ringMode);
        }
        return false;
    }

    /**
     * Stops ringing and call tones. Setting callEnded blocks further playTone calls until endCall
     * clears it.
     */
    public void stopCall(boolean isVideoCall) {
        callEnded = true;
        ringerController.stop();
        if (ringtonePlayer.mediaPlayer != null) {
            ringtonePlayer.mediaPlayer.release();
            ringtonePlayer.mediaPlayer = null;
        }

        // When playTone has already run, call mode was set there. So only a call that goes
        // straight from ringing switches to communication mode here, and the speakerphone is
        // turned off for audio calls only, leaving video calls on their current route.
        if (!ringing) {
            setCallMode();
            if (!isVideoCall) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * Puts the device in MODE_IN_COMMUNICATION and requests focus with voice-communication
     * attributes, storing the request so endCall can abandon it. Each call builds a new request
     * and overwrites the field.
     */
    public void setCallMode() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        callAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();


        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(callAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build();

        audioManager.requestAudioFocus(focusRequest);
    }

    /**
     * Releases the looping tone started by playLoopTone; with no tone held it does nothing.
     */
    public void stopLoop() {
        if (loopPlayer.mediaPlayer != null) {
            loopPlayer.mediaPlayer.release();
            loopPlayer.mediaPlayer = null;
        }
    }

    /**
     * Unlike playTone, this prepares synchronously and starts at once, on the calling thread.
     */
    public void playLoopTone() {
        if (loopPlayer.mediaPlayer != null) {
            loopPlayer.mediaPlayer.release();
        }
        loopPlayer.mediaPlayer = new MediaPlayer();
        loopPlayer.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        loopPlayer.mediaPlayer.setLooping(true);
        // Raw resource id of the loop tone
        Uri soundUri = Uri.parse("android.resource://" + loopPlayer.context.getPackageName() + "/2131820577");
        // Any failure is swallowed, and the unstarted player stays in loopPlayer until stopLoop or
        // endCall releases it.
        try {
            loopPlayer.mediaPlayer.setDataSource(loopPlayer.context, soundUri);
            loopPlayer.mediaPlayer.prepare();
            loopPlayer.mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ignored) {
        }
    }

    /**
     * Plays a looping call-progress tone. It sets ringing and enters call mode even when the guard
     * below blocks the tone.
     */
    public void playTone(CallToneSoundPlayer.ToneType type) {
        ringing = true;

        setCallMode();

        // Tones play only before stopCall has set callEnded and while CallManager lists at least
        // one active call.
        if (!callEnded && CallManager.activeCalls.size() > 0) {
            int soundRes;
            if (type == CallToneSoundPlayer.ToneType.OUTGOING) {
                soundRes = R.raw.outgoing_ring;
            } else if (type == CallToneSoundPlayer.ToneType.RINGING) {
                soundRes = R.raw.call_ringing;
            } else if (type == CallToneSoundPlayer.ToneType.BUSY) {
                soundRes = R.raw.user_busy;
            } else {
                // A null type reaches this throw, after call mode has already been set.
                throw new IllegalArgumentException("Not a valid sound type");
            }

            if (ringtonePlayer.mediaPlayer != null) {
                ringtonePlayer.mediaPlayer.release();
                ringtonePlayer.mediaPlayer = null;
            }
            System.currentTimeMillis();
            ringtonePlayer.mediaPlayer = new MediaPlayer();
            ringtonePlayer.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            ringtonePlayer.mediaPlayer.setLooping(true);
            Uri soundUri = Uri.parse("android.resource://" + ringtonePlayer.context.getPackageName() + "/" + soundRes);
            try {
                ringtonePlayer.mediaPlayer.setDataSource(ringtonePlayer.context, soundUri);
                // A fresh player is not playing, so prepareAsync always runs, and
                // ringtonePlayer.play starts it when ready. Failures are swallowed and leave no
                // tone.
                if (!ringtonePlayer.mediaPlayer.isPlaying()) {
                    ringtonePlayer.mediaPlayer.prepareAsync();
                    ringtonePlayer.mediaPlayer.setOnPreparedListener(mp -> ringtonePlayer.play(mp));
                }
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ignored) {
            }
        }
    }

    /**
     * Stops every ringtone, tone and loop player and clears callEnded so playTone works again. It
     * then restores normal audio, at once for NORMAL, or after the end sound for ENDCALL and BUSY.
     */
    public void endCall(EndCallSoundPlayer.EndCallSoundType type) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ringerController.stop();
        if (ringtonePlayer.mediaPlayer != null) {
            ringtonePlayer.mediaPlayer.release();
            ringtonePlayer.mediaPlayer = null;
        }

        if (loopPlayer.mediaPlayer != null) {
            loopPlayer.mediaPlayer.release();
            loopPlayer.mediaPlayer = null;
        }

        callEnded = false;
        if (type == EndCallSoundPlayer.EndCallSoundType.NORMAL) {
            // An active Bluetooth SCO link is switched off and stopped before leaving
            // communication mode.
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }

            // Focus is abandoned whenever a request was made, granted at once or not.
            if (focusRequest != null)
                audioManager.abandonAudioFocusRequest(focusRequest);

            // Returning to MODE_NORMAL with the speaker off and the microphone unmuted undoes what
            // call setup may have changed.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        } else {
            // Restores normal audio routing once the end tone has finished
            EndCallSoundPlayer.CompletionCallback callback = () -> {
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }

                if (focusRequest != null)
                    audioManager.abandonAudioFocusRequest(focusRequest);

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
            };

            int soundRes;
            if (type == EndCallSoundPlayer.EndCallSoundType.ENDCALL) {
                soundRes = R.raw.endcall;
            } else if (type == EndCallSoundPlayer.EndCallSoundType.BUSY) {
                soundRes = R.raw.user_busy;
            } else {
                // A null type reaches this throw, after the players above have already been
                // released.
                throw new IllegalArgumentException("Not a valid sound type");
            }

            // An earlier end sound is released before it is replaced, so its native player is
            // freed.
            if (endCallPlayer.player != null) {
                endCallPlayer.player.release();
            }
            endCallPlayer.player = new MediaPlayer();
            endCallPlayer.player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            Uri soundUri = Uri.parse("android.resource://" + endCallPlayer.context.getPackageName() + "/" + soundRes);
            try {
                endCallPlayer.player.setDataSource(endCallPlayer.context, soundUri);
                // prepare blocks until the sound is loaded. The completion listener is attached
                // after start; if any step throws, the exception is swallowed, no listener is set
                // and the deferred restore does not run.
                endCallPlayer.player.prepare();
                endCallPlayer.player.start();
                endCallPlayer.player.setOnCompletionListener(mp -> EndCallSoundPlayer.notifyCompletion(callback, mp));
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ignored) {
            }
        }
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Only a full AUDIOFOCUS_GAIN sets hasFocus; any loss, transient loss or transient gain
        // clears it.
        if (i == AudioManager.AUDIOFOCUS_GAIN)
            hasFocus = true;
        else
            hasFocus = false;
    }
}
