package lib.ui.display.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import gallery.media.sort.SortColumn;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Reads the pictures and videos of the device's media store, by folder (bucket) or all together,
 * for the gallery screens.
 */
final class MediaStoreLoader {

    private static final String SELECTION_MEDIA = "(media_type=? or media_type=?)";

    private MediaStoreLoader() {
    }

    private static Uri filesUri() {
        return MediaStore.Files.getContentUri("external");
    }

    private static String[] mediaArgs(String... extra) {
        String[] args = new String[2 + extra.length];
        args[0] = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        args[1] = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        System.arraycopy(extra, 0, args, 2, extra.length);
        return args;
    }

    /** All media newest first, or those of one folder. */
    static List<Media> query(Context context, Album album) {
        List<Media> result = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String selection = SELECTION_MEDIA;
        String[] args = mediaArgs();
        if (album != null && album.id != Album.ALL_MEDIA_ID && album.id != -1) {
            selection = SELECTION_MEDIA + " and bucket_id=?";
            args = mediaArgs(String.valueOf(album.id));
        }
        try (Cursor cursor = resolver.query(filesUri(), Media.PROJECTION, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Media media = new Media(cursor);
                    if (media.path != null) {
                        result.add(media);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static Observable<List<Media>> loadMedia(Context context, Album album) {
        return Observable.fromCallable(() -> query(context, album));
    }

    /** The all-media album first, then one album per folder, each with its newest item as cover. */
    static void loadAlbums(Context context, ObservableEmitter<? super Album> emitter) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[Media.PROJECTION.length + 2];
        System.arraycopy(Media.PROJECTION, 0, projection, 0, Media.PROJECTION.length);
        projection[Media.PROJECTION.length] = "bucket_id";
        projection[Media.PROJECTION.length + 1] = "bucket_display_name";
        Map<Long, Album> folders = new LinkedHashMap<>();
        Album all = Album.create(context.getString(com.galdarel.messenger.R.string.media_all_album));
        try (Cursor cursor = resolver.query(filesUri(), projection, SELECTION_MEDIA, mediaArgs(),
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Media media = new Media(cursor);
                    if (media.path == null) {
                        continue;
                    }
                    if (all.count == 0) {
                        all.cover = media;
                        all.thumbnail = media;
                    }
                    all.count++;
                    long bucket = cursor.getLong(Media.PROJECTION.length);
                    Album folder = folders.get(bucket);
                    if (folder == null) {
                        folder = new Album();
                        folder.id = bucket;
                        String name = cursor.getString(Media.PROJECTION.length + 1);
                        folder.name = name == null ? "" : name;
                        folder.cover = media;
                        folder.thumbnail = media;
                        folders.put(bucket, folder);
                    }
                    folder.count++;
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        emitter.onNext(all);
        for (Album folder : folders.values()) {
            emitter.onNext(folder);
        }
        emitter.onComplete();
    }

    /** Orders media by the column (ascending; callers reverse it for a descending list). */
    static Comparator<Media> comparator(SortColumn column) {
        switch (column) {
            case NAME:
            case NUMERIC:
                return (a, b) -> name(a).compareTo(name(b));
            case SIZE:
                return (a, b) -> Long.compare(a.size, b.size);
            case TYPE:
                return (a, b) -> String.valueOf(a.mimeType).compareTo(String.valueOf(b.mimeType));
            case DATE:
            default:
                return (a, b) -> Long.compare(a.lastModified, b.lastModified);
        }
    }

    private static String name(Media media) {
        if (media.path == null) {
            return "";
        }
        int slash = media.path.lastIndexOf('/');
        return media.path.substring(slash + 1).toLowerCase(Locale.ROOT);
    }
}
