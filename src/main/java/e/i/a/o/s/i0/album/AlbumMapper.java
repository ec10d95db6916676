/*
 * RxJava mapping function that applies GalleryView.applyDefaultSettings to each Album and returns
 * the same object, so the album is changed in place. Its constructor is private, so callers use
 * the shared INSTANCE.
 */
package e.i.a.o.s.i0.album;

import com.android.library.ui.gallery.src.data.Album;
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView;

import io.reactivex.functions.Function;

public final class AlbumMapper implements Function<Album, Album> {
    public static final AlbumMapper INSTANCE = new AlbumMapper();

    private AlbumMapper() {
    }

    @Override
    public final Album apply(Album it) throws Exception {
        GalleryView.applyDefaultSettings(it);
        return it;
    }
}
