/*
 * Interface fixing FragmentContract's type parameters to ItemPresenter and GalleryPresenter; it
 * declares nothing else.
 */
package app.media.photo.item.view;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

public interface ItemView extends FragmentContract<ItemPresenter, GalleryPresenter> {
}
