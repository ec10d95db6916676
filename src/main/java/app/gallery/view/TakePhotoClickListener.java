/*
 * Sends a tap on the camera button to the host's gallery listener by calling its takePhoto method.
 */
package app.gallery.view;

import android.view.View;

public class TakePhotoClickListener implements View.OnClickListener {
    public final InlineGalleryView owner;

    public TakePhotoClickListener(InlineGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.host.galleryClickedListener.takePhoto();
    }
}
