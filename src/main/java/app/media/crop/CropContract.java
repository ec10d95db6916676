/*
 * Fragment contract pairing the crop view type with the gallery presenter.
 */
package app.media.crop;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

public interface CropContract extends FragmentContract<CropView, GalleryPresenter> {
}
