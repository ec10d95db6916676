/*
 * Relays HD changes reported by the GalleryAdapter: it sends the owner's hdSelected value, not the
 * passed flag, to the host's HD listener, mirrors it on the HD icon and shows the HD button.
 */
package app.gallery.view;

import android.view.View;

import gallery.media.decor2.GalleryAdapter;

public class HdFilterListener implements GalleryAdapter.SelectionListener {

    public final InlineGalleryView owner;

    public HdFilterListener(final InlineGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onHdChanged(boolean state) {
        owner.host.hdImageSendListener.onStateChanged(owner.hdSelected);
        owner.hdImageView.setSelected(owner.hdSelected);
        owner.hdButton.setVisibility(View.VISIBLE);
    }

}
