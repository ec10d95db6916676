/*
 * Handles a tap on the all-images control of an InlineGalleryView. When the owner's preview list
 * is ready, its player view is first taken out of its parent and hidden; then, if the tapped view
 * is ln_all_images, the host's gallery listener is asked to open all images.
 */
package app.gallery.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources.ViewIds;
import app.pin.widget.view.BaseAdapterHolder;

public class AllImagesClickListener extends BaseAdapterHolder {

    public final InlineGalleryView owner;

    public AllImagesClickListener(final InlineGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onAllImagesClick(View v) {
        if (this.owner.previewList != null && this.owner.previewList.ready) {
            // detach the preview player from its parent before hiding it
            FrameLayout playerView = this.owner.previewList.playerView;
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null) {
                // The ready flag is cleared only when the player was really found in its parent
                // and removed; it is hidden in either case.
                int index = parent.indexOfChild(playerView);
                if (index >= 0) {
                    parent.removeViewAt(index);
                    this.owner.previewList.ready = false;
                }
            }
            this.owner.previewList.playerView.setVisibility(View.INVISIBLE);
        }
        if (this.owner == null) {
            throw null;
        } else {
            // Nothing opens when the host or its gallery listener is null.
            if(v.getId() == ViewIds.ln_all_images) {
                if (this.owner.host != null) {
                    if(this.owner.host.galleryClickedListener != null) {
                        this.owner.host.galleryClickedListener.openAllImages();
                    }
                }
            }
        }
    }

}
