package e.i.a.o.h0.photopager;

import app.messenger.client.base.mvp.BaseFragmentPresenter;

/**
 * Pager presenter side, adding nothing beyond the base fragment presenter.
 */
public interface PhotoPagerPresenterContract extends BaseFragmentPresenter<PhotoPagerContract> {

}
