/*
 * Glide callback for the main image of a FileDetailActivity. On failure it swaps the image for the
 * loading view, shows the file name, hides the extension label and sets the activity's
 * fileState.done flag. On success it shows the image and hides the loading view.
 */
package e.i.a.o.h0.filedetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import app.util.ViewUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FileDetailImageListener implements RequestListener<Drawable> {
    public final FileDetailActivity activity;

    public FileDetailImageListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object obj, Target<Drawable> target, boolean z) {
        this.activity.binding.imageView.setVisibility(View.GONE);
        this.activity.binding.loadingView.setVisibility(View.VISIBLE);
        ViewUtils.setText(this.activity.binding.nameView, this.activity.recentFile.fileName);
        this.activity.binding.extensionText.setVisibility(View.GONE);

        // Only the failure path sets done; a successful load leaves the flag as it was.
        this.activity.fileState.done = true;
        // Returning false lets Glide carry on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.activity.binding.imageView.setVisibility(View.VISIBLE);
        this.activity.binding.loadingView.setVisibility(View.GONE);
        return false;
    }
}
