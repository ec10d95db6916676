/*
 * Shows one video attachment. createView inflates the page, loads the poster with Glide and wires
 * the tap, mute and layout handlers; bind then builds an ExoPlayer for item.path, connects it to
 * the texture view and the control view, and registers VideoPlayerListener for state changes.
 * Playback is started by the play/pause button or, when autoPlay is set, by bind itself, and the
 * poster fades out over one second once the video plays. pause and resume remember whether
 * playback was wanted, while reset, detach and release stop and drop the player, so bind must run
 * again before the page can play. The player listener marks item.isContact on a playback error.
 */
package e.i.a.o.h0.preview.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.ui.PlayerControlView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import e.i.a.o.h0.n.attachment.AttachmentItem;
import app.ui.util.AppUtils;
import app.common.helpers.CommonHelpers;

import com.bumptech.glide.Glide;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

@UnstableApi
public class VideoPage extends PreviewPage {
    public TextureView textureView;
    public PlayerControlView controlView;
    public View overlayView;
    public LinearLayout controlsLayout;
    public ImageView thumbnail;
    public ImageView muteButton;
    public ImageButton playPauseButton;

    public Context context;

    /**
     * Null until bind creates it and again after reset, detach or release; the button handlers,
     * pause and resume check for null before using it.
     */
    public ExoPlayer player;
    /**
     * One-shot flag: the next bind that builds a player starts playback and clears it, and reset
     * and detach clear it too.
     */
    public boolean autoPlay;
    /**
     * The play intent saved by pause and restored by resume, which then clears it.
     */
    public boolean wasPlaying;

    public VideoPage(AttachmentItem item, int position) {
        super(item, position);
    }

    @Override
    public void bind() {
        // Reads rootView, so createView must have run; if the play drawable cannot be created,
        // bind returns before touching the views or making a player.
        VectorDrawableCompat placeholder = VectorDrawableCompat.create(rootView.getContext().getResources(), R.drawable.btn_rounded_play, rootView.getContext().getTheme());

        if (placeholder == null) {
            return;
        }

        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setAlpha(1f);

        // With an empty path, or an item already marked isContact, this call makes no player.
        if (!TextUtils.isEmpty(item.path) && !item.isContact) {
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(item.path)));

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

            // Keeps 50 s buffered (minimum and maximum both 50000 ms), starts playback once 100 ms
            // is buffered, allocates in 64 KiB segments and, because
            // prioritizeTimeOverSizeThresholds is false, lets the byte target computed from the
            // tracks stop loading before the time minimum is reached.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 64 * 1024))
                    .setBufferDurationsMs(50000, 50000, 100, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                    .setTargetBufferBytes(C.LENGTH_UNSET)
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .build();

            player = new ExoPlayer.Builder(context, renderersFactory)
                    .setLoadControl(loadControl)
                    .build();

            player.setVideoTextureView(textureView);

            player.setVolume(muteButton.isSelected() ? 1f : 0f);

            player.setMediaSource(mediaSource);

            // Prepared paused and with no repeat; when playback ends, the player listener loads
            // the source again so the video can be replayed.
            player.prepare();
            player.setRepeatMode(Player.REPEAT_MODE_OFF);

            player.setPlayWhenReady(false);

            controlView.setPlayer(player);

            // Flips the play intent; the overlay is hidden, the poster faded and the pause icon
            // shown only if the player is already ready, otherwise the play icon stays until the
            // listener sees the ready state with play requested.
            playPauseButton.setOnClickListener(v -> {
                if (player != null) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());

                    if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                        overlayView.setVisibility(View.GONE);
                        thumbnail.animate().alpha(0.0f)
                                .setDuration(1000)
                                .setListener(new VideoOverlayHideListener(this));
                        controlView.show();

                        playPauseButton.setImageResource(R.drawable.btn_rounded_pause);
                    } else {
                        playPauseButton.setImageResource(R.drawable.btn_rounded_play);
                    }
                }
            });

            // The listener also holds the media source so it can set it on the player again after
            // playback ends.
            player.addListener(new VideoPlayerListener(this, mediaSource));

            // Auto-play hides the overlay and fades the poster right away, without waiting for the
            // ready state, and clears the flag so a later bind does not start on its own.
            if (autoPlay) {
                thumbnail.animate().alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new VideoThumbnailHideListener(this));
                overlayView.setVisibility(View.GONE);

                player.setPlayWhenReady(true);

                autoPlay = false;
            }
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        ViewGroup pageRoot = (ViewGroup) CommonHelpers.inflate(parent, R.layout.video_view, parent, false);
        pageRoot.setTag(item.key);
        rootView = pageRoot;

        context = pageRoot.getContext();

        thumbnail = rootView.findViewById(R.id.iv_thumbnail);
        playPauseButton = rootView.findViewById(R.id.ib_play_pause);
        textureView = rootView.findViewById(androidx.media3.ui.R.id.texture_view);
        controlView = rootView.findViewById(R.id.player_control_view);

        overlayView = rootView.findViewById(R.id.overlayView);

        controlsLayout = rootView.findViewById(R.id.ll_player_controls);

        muteButton = rootView.findViewById(R.id.iv_mute);

        // Same 100 ms release of the postponed enter transition as on the photo page; no other
        // code in this page starts that transition.
        if (item.selected) {
            new Handler().postDelayed(() -> {
                item.selected = false;
                ((AppCompatActivity) thumbnail.getContext()).startPostponedEnterTransition();
            }, 100L);
        }

        ViewCompat.setTransitionName(thumbnail, item.key);

        // The poster loads from item.title, not item.path, with the cached item.thumbnail as its
        // placeholder; with an empty title no request is made and the image view keeps its layout
        // content.
        if (!TextUtils.isEmpty(item.title)) {
            BitmapDrawable placeholder = new BitmapDrawable(context.getResources(), item.thumbnail);

            Glide.with(context).asBitmap().load(item.title).placeholder(placeholder).listener(new ThumbnailLoadListener(this)).into(thumbnail);
        }

        // For an item marked isContact a tap only shows the error toast; otherwise it toggles the
        // controls over 200 ms together with the activity's bars. Fading in calls show before the
        // animation so the view is visible while it runs, and fading out hides it only when the
        // animation ends, through VideoControlsHideListener.
        textureView.setOnClickListener(v -> {
            if (item.isContact) {
                showToast(context, context.getString(R.string.play_video_error_description));
            } else {
                // Stops a fade still running from an earlier tap before the next one is started.
                controlView.animate().cancel();

                if (!controlView.isVisible()) {
                    controlView.show();
                    controlView.animate().alpha(1f).setDuration(200).setListener(new VideoControlsShowListener(this));
                    ((PreviewerActivity) context).setBarsVisible(true, true);
                } else {
                    controlView.animate().alpha(0f).setDuration(200).setListener(new VideoControlsHideListener(this));
                    ((PreviewerActivity) context).setBarsVisible(false, true);
                }
            }
        });

        // Runs after the first layout and then removes itself: the player controls get 130 dp of
        // bottom padding when the item has a recentFile, and 70 dp otherwise.
        controlsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (item.recentFile != null) {
                    controlsLayout.setPadding(0, 0, 0, AppUtils.dpToPx(130));
                } else {
                    controlsLayout.setPadding(0, 0, 0, AppUtils.dpToPx(70));
                }

                controlsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Selected means sound on (volume 1). The button starts selected, and bind applies its
        // state to each new player.
        muteButton.setSelected(true);

        // Taps before bind has made a player change nothing, not even the button's state.
        muteButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }

            muteButton.setSelected(!muteButton.isSelected());

            player.setVolume(muteButton.isSelected() ? 1f : 0f);
        });

        return pageRoot;
    }

    @Override
    public void reset(boolean hideControls) {
        // The poster fade is cancelled before the poster is made visible again, so any end
        // callback the cancel triggers runs first and cannot hide it afterwards.
        thumbnail.animate().cancel();

        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setAlpha(1f);

        // Puts the page back to how it looks before playback: overlay shown and controls fully
        // opaque and visible.
        overlayView.setVisibility(View.VISIBLE);

        controlView.setAlpha(1f);
        controlView.show();

        autoPlay = false;

        // The player is released and dropped, so bind must run again before this page can play.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void detach(PreviewerActivity.ActionCallback callback) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // The overlay clear is posted, so it runs later on the UI thread, after detach has
        // returned and the callback has been told.
        thumbnail.post(() -> thumbnail.getOverlay().clear());

        autoPlay = false;

        callback.onFinished();
    }

    @Override
    public void pause() {
        if (player != null) {
            // Saves whether playback was wanted, not whether it was running: a player paused while
            // buffering with playWhenReady true saves true.
            wasPlaying = player.getPlayWhenReady();

            player.setPlayWhenReady(false);

            player.getPlaybackState();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(wasPlaying);

            player.getPlaybackState();

            wasPlaying = false;
        }
    }

    @Override
    public void release() {
        // Drops only the player; views, autoPlay and wasPlaying are left as they are.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    // Scales the texture so the video keeps its aspect ratio and is centered in the view.
    public static void applyVideoScale(VideoPage videoPage, int videoWidth, int videoHeight) {
        int viewWidth = videoPage.textureView.getWidth();
        int viewHeight = videoPage.textureView.getHeight();

        // Height over width; both callers pass positive sizes, since the player listener checks
        // that both stored values are above 0 and the poster listener passes a decoded bitmap's
        // size.
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;

        // The height the video would take at the full view width.
        int limitHeight = (int) (viewWidth * aspectRatio);

        // For a 1080x1920 view and a 1920x1080 video, the ratio is 0.5625 and limitHeight is 607,
        // so the video fills the width at 1080x607; for a 1080x1920 video in a 1080x1080 view, the
        // ratio is about 1.778 and limitHeight is 1920, so it fills the height at 607x1080.
        if (viewHeight > limitHeight) {
            newWidth = viewWidth;
            newHeight = limitHeight;
        } else {
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        // Half of the spare space goes on each side, so in the first example above (1920 - 607) /
        // 2 = 656 px sits above the video.
        int xPadding = (viewWidth - newWidth) / 2;
        int yPadding = (viewHeight - newHeight) / 2;

        Matrix txform = new Matrix();
        videoPage.textureView.getTransform(txform);
        // setScale overwrites the matrix read back from the view, so repeated calls replace the
        // earlier scale instead of compounding it.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xPadding, yPadding);
        videoPage.textureView.setTransform(txform);
    }

    /**
     * Base listener whose error callback just delegates to the interface default;
     * VideoPlayerListener extends it and calls it before its own handling.
     */
    public static class DefaultPlayerListener implements Player.Listener {
        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
        }
    }
}
