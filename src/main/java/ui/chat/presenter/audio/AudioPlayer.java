/*
 * Plays one local audio file at a time through an ExoPlayer and reports playback to a single
 * PlayerCallback. A process-wide instance comes from getInstance, and its constructor also derives
 * buffer figures from the recording format and stores them in RecordingConfig. loadFile must run
 * before any playback call, because it creates the player, registers this object as its listener
 * and sets startPending. Listener events then drive the callback: the first ready state gives
 * onPrepared, playing starts a 300 ms progress ticker, and reaching the end rewinds and pauses the
 * player.
 */
package ui.chat.presenter.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import app.audio.AudioConfig;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioPlayer implements Player.Listener {
    /**
     * Callbacks for playback events.
     */
    public interface PlayerCallback {
        void onStart();
        void onProgress(long completed, long total, boolean playing);
        void onPrepared(long total);
        void onCompletion(long total);
        void onPause();
        void onResume();
    }

    public CompositeDisposable disposables;
    public volatile static AudioPlayer instance;
    public PlayerCallback callback ;
    public ExoPlayer player;
    public boolean startPending;
    public boolean paused = false;
    public Context context;

    public AudioPlayer(Context appContext) {
        this.context = appContext.getApplicationContext();

        AudioConfig audioFormat = RecordingConfig.getInstance(context).format;

        // Stores the platform's minimum capture buffer size and derives bufferCount = min * 1000 /
        // bytesPerSecond from it. For example, take sampleRate 44100, bitsPerSample 16 and a
        // channelCount other than ENCODING_PCM_8BIT: frameSize is 16, bytesPerSample is 1,
        // bytesPerSecond is 16 * 44100 * 1 / 8 = 88200, and a min of 3528 gives 3528000 / 88200 =
        // 40.
        int min = AudioRecord.getMinBufferSize(audioFormat.sampleRate, // sampling frequency
                audioFormat.bitsPerSample,
                audioFormat.channelCount);
        RecordingConfig.getInstance(context).minBufferSize = min;
        long msec = min * 1000;

        // The choice between 8 and 16 depends only on whether channelCount equals the
        // ENCODING_PCM_8BIT constant.
        if (audioFormat.channelCount == AudioFormat.ENCODING_PCM_8BIT) {
            RecordingConfig.getInstance(context).frameSize = 8;
        } else {
            RecordingConfig.getInstance(context).frameSize = 16;
        }
        long bytesPerSecond = RecordingConfig.getInstance(context).frameSize * audioFormat.sampleRate;

        // A bitsPerSample of exactly 16 maps to 1, and every other value maps to 2; the result is
        // also stored as bitDepth.
        int bytesPerSample = RecordingConfig.getInstance(context).format.bitsPerSample == 16 ? 1 : 2;

        RecordingConfig.getInstance(context).bitDepth = bytesPerSample;

        RecordingConfig.getInstance(context).bytesPerSecond = bytesPerSecond * bytesPerSample / 8; // bytes per seconds

        long l = msec / RecordingConfig.getInstance(context).bytesPerSecond;
        RecordingConfig.getInstance(context).bufferCount = (int) l;
        startPending = false;
    }

    public static DataSource toDataSource(FileDataSource fileDataSource) {
        return fileDataSource;
    }

    /**
     * Double-checked lazy creation: the volatile read skips the lock once the instance exists, and
     * only the first call, the one that creates it, uses the context argument.
     */
    public static AudioPlayer getInstance(Context context){
        AudioPlayer audioPlayer = instance;
        if(audioPlayer != null){
            return audioPlayer;
        }

        synchronized (AudioPlayer.class){
            if(instance == null){
                instance = new AudioPlayer(context);
            }
            return instance;
        }

    }

    /**
     * Loads the given file into a new player, releasing the previous one.
     */
    @OptIn(markerClass = UnstableApi.class)
    public AudioPlayer loadFile(String audioPath) {
        file = new File(audioPath);
        // Releases any earlier player so that each AudioPlayer holds one ExoPlayer at a time.
        if(player != null) player.release();

        player = new ExoPlayer.Builder(context)
                .build();

        Uri uri = Uri.fromFile(file);
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        // Opens and closes the file once as a probe; a failure is only printed, so loading goes on
        // even when the file cannot be opened.
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        // Create a data source factory.
        DataSource.Factory factory =
                new FileDataSourceFactory(fileDataSource);
// Create a progressive media source pointing to the file.
        ProgressiveMediaSource mediaSource =
                new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(MediaItem.fromUri(uri));

        player.setMediaSource(mediaSource);
        player.prepare();
        // Sets up the one-time onPrepared report that onPlaybackStateChanged makes on the next
        // ready state.
        startPending = true;
        player.addListener(this);

        return this;
    }

    public File file;

    /**
     * Define the events that the user can trigger
     */
    public void togglePlayback(boolean ifPlayingThenStop) {
        // Needs loadFile to have run, since player is null until then. Every toggle clears paused;
        // only the stop branch sets it again, through restart.
        paused = false;
        if (!player.isPlaying()) {
            player.play();
            notifyPrepared(player.getCurrentPosition());

            if (callback != null) callback.onResume();

        } else {
            // With ifPlayingThenStop, a playing file is rewound to the start and left paused
            // instead of being paused in place.
            if (ifPlayingThenStop) {
                paused = true;
                restart();
            } else {
                player.pause();
                notifyPrepared(player.getCurrentPosition());

                if (callback != null) callback.onPause();
            }

        }

    }

    /**
     * Stops, reports progress at the full duration, then prepares again, pauses and seeks to 0, so
     * the same file is ready to replay from the start; onCompletion is reported even though the
     * end was not reached.
     */
    public void restart(){
        player.stop();
        notifyPrepared(player.getDuration());
        paused = true;
        player.prepare();
        player.pause();
        player.seekTo(0);
        if (callback != null) callback.onCompletion(player.getDuration());
    }

    // Implement the interface methods
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
        // Each start replaces the previous ticker, so only one progress stream is active.
        if (isPlaying) {

            if (disposables != null) {
                disposables.dispose();
            }
            disposables = new CompositeDisposable();
            // report the playback position every 300 ms on the main thread
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Scheduler scheduler = Schedulers.computation();
            // Ticks at 0 ms and then every 300 ms on the computation scheduler. Each tick becomes
            // one item that moves to the main thread, where the current position is reported; the
            // empty handler ignores errors.
            disposables.add(Observable.interval(0L, 300L, unit, scheduler)
                    .flatMap((Function) ((Function<Long, ObservableSource>) tick -> {
                        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                            ObservableEmitter<Object> createEmitter = emitter;
                            createEmitter.onNext("Hi");
                            createEmitter.onComplete();
                        });
                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((
                            (item) -> {
                        notifyPrepared(player.getCurrentPosition());
                    }),
                            (throwable) -> {
                    }));

            if (callback != null) callback.onStart();

        } else {
            // Pausing, stopping or ending disposes the ticker, so progress is reported only while
            // playing.
            if (disposables != null) {
                disposables.dispose();
                disposables = null;
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        switch (playbackState) {
            case Player.STATE_READY:
                // startPending makes onPrepared fire once per loadFile rather than on every return
                // to the ready state, such as after restart.
                if (callback != null && startPending) {
                    callback.onPrepared(player.getDuration());
                    startPending = false;
                }
                break;

            case Player.STATE_ENDED:
                // Reports the final position. Only when a callback is set does it then rewind to 0
                // and leave the player paused; with no callback the player stays in the ended
                // state.
                notifyPrepared(player.getDuration());
                if (callback != null) {
                    callback.onCompletion(player.getDuration());
                    paused = true;
                    player.prepare();
                    player.pause();
                    player.seekTo(0);
                }
                break;
        }
    }

    /**
     * Calls onProgress with the given position, the current duration and playWhenReady as the
     * playing flag; does nothing when no callback is set.
     */
    public void notifyPrepared(long pos) {
        if (callback != null) {
            long dur = player.getDuration();
            callback.onProgress(pos, dur, player.getPlayWhenReady());
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Release the player and drop the callback
     * so it is not kept alive.
     */
    public void release() {
        // Stops the ticker first, then releases the player and drops the callback so no later
        // report reaches it.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        player.release();
        callback = null;
    }

    // The names the chat screen uses for the members above.
    public void playOrPause(boolean ifPlayingThenStop) {
        // Behaves exactly like togglePlayback.
        togglePlayback(ifPlayingThenStop);
    }

    public boolean isPaused() {
        // True after a stop-and-rewind, a restart, or a natural end with a callback set; a plain
        // pause leaves it false.
        return paused;
    }
}
