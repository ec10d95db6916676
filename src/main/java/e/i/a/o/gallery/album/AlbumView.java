/*
 * Album fragment view holding the album list, the current choice, and the presenter passed in at
 * construction.
 */
package e.i.a.o.gallery.album;

import com.android.library.ui.gallery.src.data.Album;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BaseFragmentView;

import java.util.ArrayList;

public class AlbumView extends BaseFragmentView<AlbumPresenter> implements BaseFragmentPresenter {
    public ArrayList<Album> albums = new ArrayList<>();
    /**
     * Starts null.
     */
    public Album            selectedAlbum;

    public AlbumPresenter presenter;

    public AlbumView(AlbumPresenter presenter) {
        this.presenter = presenter;
    }
}
