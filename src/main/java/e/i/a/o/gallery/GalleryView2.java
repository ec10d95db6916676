/*
 * Screen callbacks used by the gallery presenter and its fragments: finishing or returning a
 * selection, taking a result Intent, receiving a saved image's Uri, and opening or listing an
 * album's media.
 */
package e.i.a.o.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.gallery.src.data.Media;

import app.messenger.client.base.mvp.ActivityContract;

import java.util.ArrayList;

public interface GalleryView2 extends ActivityContract<GalleryPresenter> {
    void finishSelection();
    void handleResult(int requestCode, Intent data);
    void returnMedia(int limit, ArrayList<Media> selectedImages, int savedType, String filePath);
    void onImageSaved(Uri uri);
    void onItemClick(RecyclerView adapter, View v, String albumName, ArrayList<Media> imageUris, int position);
    void showAlbumMedia(ArrayList<Media> imageUris);
}
