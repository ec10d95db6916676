package e.i.a.o.h0.photopager;

import app.messenger.client.base.mvp.BaseFragmentPresenter;

/**
 * Pager presenter side: the base fragment presenter and the view it is attached to.
 */
public interface PhotoPagerPresenterContract extends BaseFragmentPresenter<PhotoPagerContract> {

    /** The pager fragment this presenter is attached to (ItemFragment reads the gallery presenter through it). */
    PhotoPagerContract getView();

}
