/*
 * Glide listener for the recent-file options thumbnail that chooses between the loaded picture and
 * a file-type icon.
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

import app.util.Preconditions;

public class RecentFileThumbListener implements RequestListener {
    public final RecentFileOptionDialog parent;
    public final RecentFile file;

    public RecentFileThumbListener(RecentFileOptionDialog parent, RecentFile file) {
        this.parent = parent;
        this.file = file;
    }

    /**
     * On failure, the thumbnail view is hidden and the top image shows an icon picked from the
     * file name. Returning false still lets Glide report the failure to the target.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        parent.binding.selectableImage.setVisibility(View.GONE);
        parent.binding.imageTop.setVisibility(View.VISIBLE);
        Preconditions.setFileIcon(parent.binding.imageTop, file.fileName);
        return false;
    }

    /**
     * On success, the thumbnail is shown and the icon view is hidden, so an earlier icon fallback
     * does not stay on screen.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable rs = (Drawable) resource;
        parent.binding.selectableImage.setVisibility(View.VISIBLE);
        parent.binding.imageTop.setVisibility(View.GONE);
        return false;
    }
}
