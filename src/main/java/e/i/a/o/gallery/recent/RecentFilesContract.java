/*
 * Fragment contract pairing the recent-files view type with the gallery presenter.
 */
package e.i.a.o.gallery.recent;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

public interface RecentFilesContract extends FragmentContract<RecentFilesView, GalleryPresenter> {
}
