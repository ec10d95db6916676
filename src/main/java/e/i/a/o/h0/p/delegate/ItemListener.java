/*
 * Adds no members; fixes FragmentContract's type arguments to ItemViewDelegate and
 * GalleryPresenter.
 */
package e.i.a.o.h0.p.delegate;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

public interface ItemListener extends FragmentContract<ItemViewDelegate, GalleryPresenter> {



}
