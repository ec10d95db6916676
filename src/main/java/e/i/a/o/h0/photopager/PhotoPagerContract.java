package e.i.a.o.h0.photopager;

import app.chat.core.base.fragment.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

/**
 * Ties the pager fragment to its presenter contract and GalleryPresenter.
 */
public interface PhotoPagerContract extends FragmentContract<PhotoPagerPresenterContract, GalleryPresenter> {

}
