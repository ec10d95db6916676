package e.i.a.o.h0.o.presenter;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

/**
 * Adds no members. It only fixes FragmentContract's type arguments to Object and GalleryPresenter.
 */
public interface ItemPresenter extends FragmentContract<Object, GalleryPresenter> {



}
