/*
 * RxJava map step that runs each Album through GalleryFragment.applyDefaultSettings and emits that
 * same instance. One shared, stateless INSTANCE serves every stream.
 */
package e.i.a.o.gallery.album;

import com.android.library.ui.gallery.src.data.Album;
import com.galdarel.messenger.ui.media.gallery.GalleryFragment;

import io.reactivex.functions.Function;

public final class AlbumMapper implements Function {
    public static final AlbumMapper INSTANCE = new AlbumMapper();

    private AlbumMapper() {
    }

    @Override
    public final Object apply(Object albums) throws Exception {
        // A non-Album item throws ClassCastException.
        Album album = (Album) albums;
        GalleryFragment.applyDefaultSettings(album);
        return album;
    }
}
