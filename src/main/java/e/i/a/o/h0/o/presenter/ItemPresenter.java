package e.i.a.o.h0.o.presenter;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

/**
 * Adds no members. It only fixes FragmentContract's type arguments to BaseFragmentPresenter (the
 * bound, so any fragment presenter) and GalleryPresenter.
 */
public interface ItemPresenter extends FragmentContract<BaseFragmentPresenter, GalleryPresenter> {



}
