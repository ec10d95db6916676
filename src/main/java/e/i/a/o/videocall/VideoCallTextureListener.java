/*
 * Listens on a texture surface and, when it becomes available, has the activity adjust the remote
 * texture's transform to the new width and height. Size changes and frame updates are ignored.
 */
package e.i.a.o.videocall;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

public class VideoCallTextureListener implements TextureView.SurfaceTextureListener {
    public final VideoCallActivity activity;

    public VideoCallTextureListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        // The adjustment always targets remoteTexture with a false flag, whichever surface raised
        // the event.
        VideoCallActivity.adjustVideoTransform(activity, activity.binding.remoteTexture, w, h, false);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself, so the view does not release it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
