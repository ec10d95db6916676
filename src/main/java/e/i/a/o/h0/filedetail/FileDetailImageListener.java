package e.i.a.o.h0.filedetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import app.chat.core.util.ViewUtils;

import e.d.a.o.a;
import e.d.a.s.g_2;
import e.d.a.s.l.h_2;

/**
 * Switches the detail screen between image and loading views when the image request completes.
 */
public class FileDetailImageListener implements g_2<Drawable> {
    public final FileDetailActivity activity;

    public FileDetailImageListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure the image is hidden, the loading view stays visible, the file name is shown, and
     * fileState.done marks the attempt finished.
     */
    @Override
    public boolean a(@Nullable e.d.a.o.o.r exception, Object obj, h_2<Drawable> target, boolean z) {
        this.activity.binding.imageView.setVisibility(View.GONE);
        this.activity.binding.loadingView.setVisibility(View.VISIBLE);
        ViewUtils.setText(this.activity.binding.nameView, this.activity.recentFile.fileName);
        this.activity.binding.errorView.setVisibility(View.GONE);

        this.activity.fileState.done = true;
        return false;
    }

    /**
     * On success only the two visibilities flip, and done is left untouched.
     */
    @Override
    public boolean a(Drawable drawable, Object obj, h_2<Drawable> target, a dataSource, boolean z) {
        this.activity.binding.imageView.setVisibility(View.VISIBLE);
        this.activity.binding.loadingView.setVisibility(View.GONE);
        return false;
    }
}
