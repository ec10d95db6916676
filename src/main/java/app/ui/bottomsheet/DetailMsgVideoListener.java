/*
 * Glide load listener for the detail-message preview that sets up the video-duration overlay once
 * a thumbnail load ends. Both outcomes check whether the file is a video. Videos keep the duration
 * container shown, and any other file hides it.
 */
package app.ui.bottomsheet;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;

import app.ui.util.StringUtils;

public class DetailMsgVideoListener implements RequestListener {
    public final DetailMsgNewDialogFragment fragment;
    public final RecentFile file;

    public DetailMsgVideoListener(DetailMsgNewDialogFragment fragment, RecentFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    /**
     * After a failed load, a video still shows its duration container but with the duration text
     * hidden. Returning false lets Glide go on with its own failure handling for the target.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        if (file.fileExtension == 3) { //nếu là file video
            fragment.lnVideoDuration.setVisibility(View.VISIBLE);
            fragment.tvVideoDuration.setVisibility(View.GONE);
            return false;
        }
        fragment.lnVideoDuration.setVisibility(View.GONE);
        return false;
    }

    /**
     * After a successful load, a video's duration label is filled from file.timeDuration through
     * StringUtils.formatDuration. Returning false lets Glide still set the image.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable rs = (Drawable) resource;
        if (file.fileExtension == 3) { //nếu là file video
            fragment.lnVideoDuration.setVisibility(View.VISIBLE);
            fragment.tvVideoDuration.setText(StringUtils.formatDuration(file.timeDuration));
            return false;
        }
        fragment.lnVideoDuration.setVisibility(View.GONE);
        return false;
    }
}
