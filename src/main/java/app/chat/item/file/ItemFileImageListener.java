/*
 * Glide listener that keeps an ItemFileDto's selected flag in step with how that file's image load
 * ends.
 */
package app.chat.item.file;

import android.graphics.drawable.Drawable;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ItemFileImageListener implements RequestListener<Drawable> {
    public final ItemFileDto dto;

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        int status = this.dto.file.fileStatus;
        if (status == 3 || status == 8) {
            this.dto.selected = true;
        }
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Any successful load clears the flag, whatever the file status.
        this.dto.selected = false;
        return false;
    }

    public ItemFileImageListener(ItemFileDto dto) {
        this.dto = dto;
    }
}
