package e.i.a.o.h0.photopager;

import androidx.fragment.app.FragmentActivity;

import app.messenger.client.base.mvp.FragmentContract;
import e.i.a.o.gallery.GalleryPresenter;

/**
 * Ties the pager fragment to its presenter contract and GalleryPresenter.
 */
public interface PhotoPagerContract extends FragmentContract<PhotoPagerPresenterContract, GalleryPresenter> {

    /** The host activity (a Fragment gives it); PhotoPagerAdapter reads its context. */
    FragmentActivity getActivity();

}
