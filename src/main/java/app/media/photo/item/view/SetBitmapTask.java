/*
 * Runnable carrying an ItemFragment and a bitmap; running it sets the bitmap on the fragment's
 * photoView, so it has to run on the thread that owns that view.
 */
package app.media.photo.item.view;

import android.graphics.Bitmap;

import com.galdarel.messenger.ui.media.photo.item.ItemFragment;

public class SetBitmapTask implements Runnable {

    public final ItemFragment owner;
    public final Bitmap bitmap;

    public SetBitmapTask(ItemFragment owner, Bitmap bitmap) {
        super();
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.photoView.setImageBitmap(bitmap);
    }
}
