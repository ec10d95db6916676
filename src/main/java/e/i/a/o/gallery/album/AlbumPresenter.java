/*
 * Fragment contract pairing the album view type with the gallery presenter.
 */
package e.i.a.o.gallery.album;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

public interface AlbumPresenter extends FragmentContract<AlbumView, GalleryPresenter> {
}
