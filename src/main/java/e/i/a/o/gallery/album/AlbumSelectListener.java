/*
 * Album-picker click handler that ties a gallery fragment to its bottom-sheet dialog: choosing an
 * album loads it, dismisses the sheet and shows the album's name.
 */
package e.i.a.o.gallery.album;

import com.android.library.ui.gallery.src.data.Album;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.ui.media.gallery.GalleryFragment;
import com.galdarel.messenger.ui.media.gallery.adapter.TypeImagesAdapter;

public class AlbumSelectListener implements TypeImagesAdapter.AlbumClickListener {
    public final GalleryFragment fragment;
    public final BottomSheetDialog       dialog;

    public AlbumSelectListener(GalleryFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onAlbumSelected(Album selectedAlbum) {
        // Loading happens before dismissal, and the label is set last from the same Album.
        fragment.loadAlbum(selectedAlbum);
        dialog.dismiss();
        fragment.typeNameView.setText(selectedAlbum.name);
    }
}
