package gallery.media.arrays;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;

import app.util.AppState;
import gallery.media.query.CursorMapper;
import gallery.media.sort.SortColumn;
import io.reactivex.ObservableEmitter;
import lib.ui.display.util.DisplayUtils;

import java.util.Comparator;
import java.util.List;

/**
 * One MediaStore query of the chat's inline gallery (InlineGalleryView): what to read (uri,
 * projection), which rows (selection and its arguments) and in which order (column and
 * direction). The static steps load an album's media with it and hand each item to an emitter.
 */
public class MediaQuery {
    public final Uri uri;
    public final String[] projection;
    public final String sortColumn;
    public final String sortOrder;
    public final String selection;
    public final Object[] selectionArgs;

    public MediaQuery(Builder builder) {
        this.uri = builder.uri;
        this.projection = builder.projection;
        this.sortColumn = builder.sortColumn;
        this.sortOrder = builder.sortOrder;
        this.selection = builder.selection;
        this.selectionArgs = builder.selectionArgs;
    }

    public static class Builder {
        public Uri uri;
        public String[] projection;
        public String sortColumn;
        public String sortOrder;
        public String selection;
        public Object[] selectionArgs;
    }

    /** Runs the query; the arguments are passed as text, as MediaStore expects. */
    public Cursor query(ContentResolver resolver) {
        String[] args = null;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(selectionArgs[i]);
            }
        }
        String order = sortColumn == null ? null : sortOrder == null ? sortColumn : sortColumn + " " + sortOrder;
        return resolver.query(uri, projection, selection, args, order);
    }

    /** The order of the column, ascending (callers reverse it for a descending list). */
    public static Comparator<Media> comparatorFor(SortColumn column) {
        return DisplayUtils.DensityUtils.getComparator(column);
    }

    /** Emits every row of the query, read by the mapper, then completes. */
    public static <T> void queryMedia(MediaQuery query, ContentResolver resolver, CursorMapper<T> mapper,
            ObservableEmitter<T> emitter) {
        try (Cursor cursor = query.query(resolver)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    emitter.onNext(mapper.map(cursor));
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }

    /** Emits the media of an album that is not a MediaStore folder (all of the device's media). */
    public static void loadAlbum(Album album, ObservableEmitter<Media> emitter) {
        try {
            List<Media> media = DisplayUtils.DensityUtils.loadMedia(AppState.getAppContext(), album).blockingFirst();
            for (Media item : media) {
                emitter.onNext(item);
            }
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }
}
