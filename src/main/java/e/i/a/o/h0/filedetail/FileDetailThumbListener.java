package e.i.a.o.h0.filedetail;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import e.d.a.o.a;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

/**
 * Reacts to the thumbnail request finishing on the detail screen.
 */
public class FileDetailThumbListener implements g_2<Drawable> {

    public final FileDetailActivity activity;

    public FileDetailThumbListener(FileDetailActivity fileDetailActivity) {
        super();
        this.activity = fileDetailActivity;
    }

    @Override
    public boolean a(@Nullable e.d.a.o.o.r glideException, Object obj, h_2<Drawable> target, boolean z) {
        // A failed thumbnail falls back to the ic_thumb_image background instead of a blank view.
        this.activity.binding.imageView.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.ic_thumb_image));
        return false;
    }

    @Override
    public boolean a(Drawable drawable, Object obj, h_2<Drawable> target, a dataSource, boolean z) {
        // Visibility 0 is View.VISIBLE.
        this.activity.binding.imageView.setVisibility(0);
        return false;
    }
}
