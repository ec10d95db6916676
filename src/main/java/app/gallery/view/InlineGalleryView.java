/*
 * A horizontal strip of an album's images and videos, with buttons to open all images, take a
 * photo and toggle HD sending. The constructor inflates the layout, wires the click listeners and
 * builds the GalleryAdapter. Each attach to a window resets the adapter, then picks a loader or a
 * MediaStore query from the album id and settings. Results stream from an IO thread to the main
 * thread, filtered by extension and filter type, and the list is refreshed when the stream
 * completes; detaching stops the stream. The HD state lives in hdSelected and adapter.showCaption:
 * the HD icon tap and setStateHdImage set it, and HdFilterListener reads it.
 */
package app.gallery.view;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.PreviewRecyclerView;
import com.android.library.ui.ViewExtra;
import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.AlbumSettings;
import com.android.library.ui.gallery.src.data.Media;

import app.media.files.MediaFileUtils;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import gallery.media.decor2.GalleryAdapter;
import gallery.media.callback.GalleryStateListener;
import gallery.media.query.CursorMapper;
import gallery.media.filter.MediaFilterType;
import gallery.media.filter.MediaPredicate;
import gallery.media.arrays.MediaQuery;
import gallery.media.sort.SortColumn;
import gallery.media.sort.SortOrder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InlineGalleryView extends RelativeLayout implements GalleryStateListener {

    /**
     * Supplies the player view and ready flag that AllImagesClickListener uses, and a media list
     * that gets the loaded items when loading completes.
     */
    public PreviewRecyclerView previewList;
    public LinearLayout allImagesButton, hdButton;
    public ImageView hdImageView;
    public TextView allPhotosLabel, hdLabel;
    /**
     * hdToggled holds the value asked for by the latest HD icon tap; hdSelected is the current
     * state, also set by setStateHdImage and read by HdFilterListener.
     */
    public boolean hdToggled, hdSelected;
    /**
     * Extra label text size, scaled by the display's scaledDensity; it is 0 when the adapter is
     * built and changes only through setSizeScaleApp.
     */
    public float sizeScale;
    /**
     * Its id picks the query run on attach, and its settings give the sort column, sort order and
     * filter type.
     */
    public Album album;
    public GalleryAdapter adapter;

    public ViewExtra host;

    public ImageView takePhotoButton;

    /**
     * Replaced on each attach and disposed on detach, so results stop arriving once the view
     * leaves the window.
     */
    private Disposable mediaSubscription;

    public InlineGalleryView(Context context, ViewExtra host) {
        super(context);
        this.album = Album.create("");
        this.hdToggled = false;
        this.hdSelected = false;
        this.sizeScale = 0;
        this.host = host;

        inflate(getContext(), LayoutIds.layout_gallery_view, this);

        this.allImagesButton = (LinearLayout) findViewById(ViewIds.ln_all_images);
        this.takePhotoButton = (ImageView) findViewById(ViewIds.iv_take_photo);
        this.hdImageView = (ImageView) findViewById(ViewIds.img_hd);
        this.allPhotosLabel = (TextView) findViewById(ViewIds.tv_all_photos);
        this.hdLabel = (TextView) findViewById(ViewIds.tv_hd);
        this.hdButton = (LinearLayout) findViewById(ViewIds.ln_image_hd);

        this.allImagesButton.setOnClickListener(new AllImagesClickListener(this));
        this.takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));

        previewList = (PreviewRecyclerView) findViewById(ViewIds.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setStackFromEnd(false);

        previewList.setLayoutManager(layoutManager);
        previewList.setHasFixedSize(true);
        previewList.setNestedScrollingEnabled(false);
        // The adapter takes its sort column and order from the album settings, this view as state
        // listener, and an HdFilterListener for HD changes.
        adapter = new GalleryAdapter(this.host, sizeScale, album.settings.getSortColumn(), album.settings.getSortOrder(), this, getContext(), new HdFilterListener(this));
        previewList.setAdapter(adapter);
        previewList.scrollToPosition(0);
        previewList.scrollToPosition(0);

        this.hdImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state: with hdSelected false, hdToggled becomes true, the
                // host hears true, captions are shown and the icon and hdSelected both become
                // true.
                hdToggled = !hdSelected;
                InlineGalleryView.this.host.hdImageSendListener.onStateChanged(hdToggled);
                if (hdToggled) {
                    adapter.showCaption = true;
                } else {
                    adapter.showCaption = false;
                }
                hdImageView.setSelected(adapter.showCaption);
                hdSelected = adapter.showCaption;
            }
        });
    }

    private void setNewSize(float size){
        // Size in pixels is the base dimension plus size times scaledDensity; for example a 36 px
        // base, size 2 and scaledDensity 3 give 42 px.
        this.allPhotosLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(DimenIds.size_btn_all_photos) + (size *
                        getContext().getResources().getDisplayMetrics().scaledDensity) );
        this.hdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.size_btn_hd) + (size *
                getContext().getResources().getDisplayMetrics().scaledDensity) );
    }

    /**
     * Stores the scale and resizes both labels.
     */
    public void setSizeScaleApp(float size){
        this.sizeScale = size;
        this.setNewSize(size);
    }

    public int getCount() {
        // Returns 0 when no adapter exists yet.
        if(adapter == null) return 0;
        return adapter.getItemCount();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // reset the adapter: the list is sorted with the previous order, then the new order is stored and the list reversed
        this.adapter.selectedPosition = -1;
        // Clearing here means every attach reloads from an empty list instead of adding to the
        // items of an earlier attach.
        this.adapter.mediaList.clear();
        SortColumn sortColumn = this.adapter.sizeConfig = this.album.settings.getSortColumn();
        ArrayList<Media> mediaList = this.adapter.mediaList;
        Comparator<Media> comparator = MediaQuery.comparatorFor(sortColumn);
        // The reversed comparator is used unless layoutConfig, still holding the earlier order, is
        // ASCENDING.
        Collections.sort(mediaList, this.adapter.layoutConfig != SortOrder.ASCENDING ? Collections.reverseOrder(comparator) : comparator);
        this.adapter.notifyDataSetChanged();
        this.adapter.layoutConfig = this.album.settings.getSortOrder();
        Collections.reverse(this.adapter.mediaList);
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();

        // Media whose extension is in neither list are dropped by the filter below.
        List<String> imageExtensions = Arrays.asList(MediaFileUtils.imageExtensions);
        List<String> videoExtensions = Arrays.asList(MediaFileUtils.videoExtensions);

        Context context = getContext();

        // Final copy so the emitter lambdas capture this album.
        final Album target = this.album;

        long id = target.id;
        Observable<Media> observable;
        // An id of -1 leaves the loading to MediaQuery.loadAlbum, with no MediaStore query built
        // here.
        if (id == -1L) {
            observable = Observable.create((ObservableOnSubscribe<Media>) emitter -> MediaQuery.loadAlbum(target, emitter));
        } else if (id == 8000L) {
            // images and videos from every bucket
            SortColumn column = target.settings.getSortColumn();
            SortOrder order = target.settings.getSortOrder();
            MediaQuery.Builder builder = new MediaQuery.Builder();
            builder.uri = MediaStore.Files.getContentUri("external");
            builder.projection = Media.PROJECTION;
            builder.sortColumn = column.column;
            // The MediaStore sort direction follows the album's SortOrder.
            builder.sortOrder = order.isAscending() ? "ASC" : "DESC";
            // The two placeholders take 1 and 3, the MediaStore media types for images and videos.
            builder.selection = String.format("(%s=? or %s=?)", "media_type", "media_type");
            builder.selectionArgs = new Object[]{1, 3};
            MediaQuery query = new MediaQuery(builder);
            ContentResolver contentResolver = context.getContentResolver();
            CursorMapper mapper = new Media();
            observable = Observable.create((ObservableOnSubscribe<Media>) emitter -> MediaQuery.queryMedia(query, contentResolver, mapper, emitter));
        } else {
            // images and videos of the album's bucket
            SortColumn column = target.settings.getSortColumn();
            SortOrder order = target.settings.getSortOrder();
            MediaQuery.Builder builder = new MediaQuery.Builder();
            builder.uri = MediaStore.Files.getContentUri("external");
            builder.projection = Media.PROJECTION;
            builder.sortColumn = column.column;
            builder.sortOrder = order.isAscending() ? "ASC" : "DESC";
            // The bucket clause limits results to this album; with id 42 the arguments are 1, 3
            // and 42.
            builder.selection = String.format("(%s=? or %s=?) and %s=?", "media_type", "media_type", "bucket_id");
            builder.selectionArgs = new Object[]{1, 3, target.id};
            MediaQuery query = new MediaQuery(builder);
            ContentResolver contentResolver = context.getContentResolver();
            CursorMapper mapper = Media::new;
            observable = Observable.create((ObservableOnSubscribe<Media>) emitter -> MediaQuery.queryMedia(query, contentResolver, mapper, emitter));
        }

        // The query runs on the IO scheduler; filtering and adapter updates run on the main
        // thread, where views may be touched.
        mediaSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Media>) media -> {
                    String extension = MediaFileUtils.getExtension(media.path);

                    if(imageExtensions.contains(extension) || videoExtensions.contains(extension)) {
                        MediaPredicate filter = DisplayUtils.DEFAULT_PREDICATE;
                        AlbumSettings settings = this.album.settings;
                        // Without settings the ordinal of MediaFilterType.ALL is used.
                        int type = settings != null ? settings.filterType.ordinal() : MediaFilterType.ALL.ordinal();
                        // Ordinals 1, 2 and 3 keep only images, videos or GIFs; any other ordinal
                        // keeps the default predicate.
                        switch (type) {
                            case 1:
                                filter = Media::isImage;
                                break;
                            case 2:
                                filter = Media::isVideo;
                                break;
                            case 3:
                                filter = Media::isGif;
                                break;
                        }

                        return filter.matches(media);
                    } else {
                        return false;
                    }

                })
                .subscribe(media -> {
                    // Items are added without notifying the adapter, so the list is redrawn only
                    // at completion.
                    this.adapter.mediaList.add(media);
                }, Throwable::printStackTrace, () -> {
                    // On completion the album count is set from the adapter, the strip returns to
                    // the start and the loaded items are appended to the preview list's media.
                    this.album.count = getCount();
                    this.previewList.scrollToPosition(0);
                    this.previewList.media.addAll(this.adapter.mediaList);
                    this.adapter.notifyDataSetChanged();
                });
    }

    @Override
    public void onDetachedFromWindow() {
        if (mediaSubscription != null) {
            // Setting the field to null keeps a second detach from disposing again.
            mediaSubscription.dispose();
            mediaSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the HD state on the icon, field and adapter without notifying the host.
     */
    public void setStateHdImage(boolean value) {
        hdImageView.setSelected(value);
        hdSelected = value;
        adapter.showCaption = value;
    }

    /**
     * Position, range and selection events are ignored by this view.
     */
    @Override
    public void onPositionChanged(int newPosition) {
    }

    @Override
    public void onRangeChanged(int fromPosition, int toPosition) {
    }

    @Override
    public void onSelectionChanged(boolean selected) {
    }

    /**
     * Receives the new HD state as a boolean.
     */
    public static interface HdStateCallback{
        void onStateChanged(boolean state);
    }

    /**
     * Host-side actions for the gallery: taking a photo, opening all images and reacting to
     * selection and deselection of a media item at a position.
     */
    public static interface GalleryCallbacks {
        void takePhoto();

        void onItemSelected(int position, Media media, boolean state);

        void openAllImages();

        void onItemDeselected(int position, Media media, boolean state);
    }
}
