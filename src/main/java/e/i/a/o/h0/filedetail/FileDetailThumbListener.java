/*
 * Glide callback for a thumbnail in FileDetailActivity's image view. A failed load sets the
 * ic_thumb_image drawable as the view's background, and a successful one makes the view visible.
 */
package e.i.a.o.h0.filedetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FileDetailThumbListener implements RequestListener<Drawable> {

    public final FileDetailActivity activity;

    public FileDetailThumbListener(FileDetailActivity fileDetailActivity) {
        super();
        this.activity = fileDetailActivity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        // Visibility is left unchanged here; only the background changes.
        this.activity.binding.imageView.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.ic_thumb_image));
        // Both callbacks return false so Glide still updates the target itself.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.activity.binding.imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
