/*
 * Reacts to one video page's player. When the player becomes ready it shows the controls, scales
 * the texture to the size stored on the item's recentFile and, if the item has no thumbnail yet,
 * grabs the current frame and has the presenter save it with the duration. When playback ends it
 * sets the same media source again and prepares it paused, so the video can be replayed from the
 * start. After every state change it updates the play/pause icon and, while the player is ready
 * and meant to play, fades the poster out. A player error marks the item as unplayable and shows
 * the error toast.
 */
package e.i.a.o.h0.preview.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import e.i.a.o.h0.n.attachment.AttachmentItem;

public class VideoPlayerListener extends VideoPage.DefaultPlayerListener {

    public final VideoPage owner;
    public final MediaSource mediaSource;

    public VideoPlayerListener(VideoPage videoPage, MediaSource mediaSource) {
        this.owner = videoPage;
        this.mediaSource = mediaSource;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY) {
            this.owner.controlView.show();

            this.owner.controlsLayout.setVisibility(View.VISIBLE);

            // Scales only when both stored sizes are positive; otherwise the texture keeps any
            // scale set earlier from the poster bitmap.
            if (this.owner.item.recentFile != null && this.owner.item.recentFile.imageWidth > 0 && this.owner.item.recentFile.imageHeight > 0) {
                VideoPage.applyVideoScale(this.owner, this.owner.item.recentFile.imageWidth, this.owner.item.recentFile.imageHeight);
            }

            // A frame is grabbed only while the item has no thumbnail; getBitmap returns null when
            // the texture has no frame yet, and then nothing is saved and the next ready state
            // tries again.
            if (this.owner.item.thumbnail == null) {
                Bitmap thumbnail = this.owner.textureView.getBitmap();
                if (thumbnail != null) {
                    this.owner.item.thumbnail = thumbnail;
                    this.owner.thumbnail.setImageBitmap(thumbnail);
                    PreviewerActivity activity = (PreviewerActivity) this.owner.context;
                    long duration = this.owner.player.getDuration();
                    // The presenter gets the activity's list entry at this page's position, which
                    // may be a different object from owner.item.
                    AttachmentItem item = activity.items.get(this.owner.position);
                    activity.presenter.saveThumbnail(item, thumbnail, duration);
                }
            }
        }

        // Setting the source again resets the position to the start, and prepare reloads it
        // paused.
        if (playbackState == Player.STATE_ENDED) {
            this.owner.player.setMediaSource(this.mediaSource);
            this.owner.player.prepare();
            this.owner.player.setPlayWhenReady(false);
        }

        // Runs for every state after the two branches above: the pause icon and the poster fade
        // appear only while the player is both meant to play and ready, so buffering with play
        // requested still shows the play icon.
        if (this.owner.player != null && this.owner.player.getPlayWhenReady() && this.owner.player.getPlaybackState() == Player.STATE_READY) {
            this.owner.overlayView.setVisibility(View.GONE);
            this.owner.thumbnail.animate().alpha(0.0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            owner.thumbnail.setVisibility(View.GONE);
                        }
                    });
            this.owner.controlView.show();

            this.owner.playPauseButton.setImageResource(R.drawable.btn_rounded_pause);
        } else {
            this.owner.playPauseButton.setImageResource(R.drawable.btn_rounded_play);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        super.onPlayerError(error);

        // After this, a tap on the video shows the toast instead of toggling the controls, and the
        // next bind builds no player.
        this.owner.item.isContact = true;

        this.owner.showToast(this.owner.context, this.owner.context.getString(R.string.play_video_error_description));
    }
}
