/*
 * Shows a storage gallery inside a bottom panel. It inflates its layout, binds views, shows a grid
 * of media from currentAlbum plus a folder list for switching albums, and passes taps, selections
 * and permission requests out through GalleryCallback. updatePermissionState is the hub: it runs
 * when the view attaches and whenever an album is picked, and it either shows permission prompts
 * or loads the album's media in the background, filters them by extension and hands them to the
 * shared MediaPickerAdapter. Pending media loads are kept in mediaLoads and cleared on detach.
 * Every event is dropped while callback is null, so setCallBack should come before user
 * interaction.
 */
package com.galdarel.messenger.ui.customview.viewpicker.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.AlbumSettings;
import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.media.gallery.adapter.TypeImagesAdapter;

import app.media.files.MediaFileUtils;
import app.ui.gallery.picker.MediaPickerAdapter;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import gallery.media.callback.GalleryStateListener;
import gallery.media.decor.GridSpacingDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryView extends RelativeLayout implements GalleryStateListener, MediaPickerAdapter.CameraClickListener, MediaPickerAdapter.ItemActionListener {
    @BindView(R.id.rv_image_picker)
    public RecyclerView rvImagePicker;
    @BindView(R.id.ctl_header)
    public ConstraintLayout ctHeader;
    @BindView(R.id.txt_cancel)
    public TextView txtCancel;
    @BindView(R.id.rv_folder)
    public RecyclerView rvFolder;
    @BindView(R.id.ll_title)
    public ConstraintLayout llTitle;
    @BindView(R.id.ll_show_folder)
    public LinearLayout llShowFolder;
    @BindView(R.id.txt_title)
    public TextView tvTitle;
    @BindView(R.id.img_expand)
    public ImageView ivExpand;
    @BindView(R.id.ct_permission_request)
    public ConstraintLayout ctPermissionRequest;
    @BindView(R.id.ct_content)
    public ConstraintLayout ctContent;
    @BindView(R.id.btn_allow_permission)
    public CustomTextView btnAllowPermission;
    @BindView(R.id.tv_import)
    public CustomTextView btnImportImages;
    @BindView(R.id.tv_error_exceed)
    public CustomTextView tvErrorExceed;
    @BindView(R.id.ll_request_permission)
    public LinearLayout llNewRequestPermissions;
    @BindView(R.id.tv_allow_settings)
    public CustomTextView tvGoToSetting;
    @BindView(R.id.fl_empty_header)
    public FrameLayout flEmptyHeader;
    @BindView(R.id.view)
    public View dividerView;

    public TypeImagesAdapter folderAdapter;
    public MediaPickerAdapter adapter;
    public GridSpacingDecoration itemDecoration;
    /**
     * When set, files whose extension is in MediaFileUtils.videoExtensions also pass the media
     * filter.
     */
    public boolean includeGif = true;
    /**
     * Add the first camera item to take a picture.
     */
    public boolean addCameraItem = true;
    public GalleryCallback callback;
    /**
     * Chooses which prompt shows when storage permission is missing: true shows the open-settings
     * row, false the allow-permission panel.
     */
    public boolean permanentlyDenied = false;
    /**
     * When set, the filter uses shortImageExtensions instead of imageExtensions.
     */
    public boolean imageOnly = false;
    /**
     * Copied into adapter.displayStyle. The value 2 also makes the divider visible, but only when
     * initView runs.
     */
    public int selectType = -1;
    /**
     * The album whose media the grid shows; it is replaced when a folder is picked.
     */
    public Album currentAlbum = Album.create("");
    /**
     * Refilled each time the folder list is opened, then copied into the folder adapter once
     * loading completes.
     */
    public ArrayList<Album> albums = new ArrayList<>();
    /**
     * Holds pending media loads so that onDetachedFromWindow can dispose them.
     */
    private final CompositeDisposable mediaLoads = new CompositeDisposable();

    public interface GalleryCallback {
        void onCancel();

        void onHide();

        void onSelectionChanged(int selectedCount, int maxCount);

        void onAlbumSelected(View view, String transitionName, Album album, int index);

        void onMediaSelected(ArrayList<Media> images, int index);

        void onOpenSettings();

        void onRequestPermission();

        void onImportImages(List<Media> selectedItems);
    }

    /**
     * Inflates against the activity's base context rather than the activity itself. selectType
     * stays -1.
     */
    public GalleryView(Activity activity) {
        super(activity.getBaseContext());
        this.initView(activity.getBaseContext());
    }

    public GalleryView(Context context, int selectType) {
        super(context);
        this.selectType = selectType;
        this.initView(context);
    }

    /**
     * Overwrites the album's settings with the defaults and returns the same instance. The throws
     * clause lets it serve directly as an RxJava map function.
     */
    public static Album applyDefaultSettings(Album album) throws Exception {
        album.settings = AlbumSettings.createDefault();
        return album;
    }

    public void initView(Context context) {
        // The layout is inflated without a parent and then added at match-parent size, after which
        // ButterKnife fills the @BindView fields from it. Everything below depends on those fields
        // being bound.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_bottom_gallery, null);
        this.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // Tablets get a 4-column grid and other devices 3. The same count goes to the spacing
        // decoration and the layout manager so the spacing matches the columns, with 9 dp
        // converted to pixels.
        int spanCount = DeviceUtils.isTablet(getContext()) ? 4 : 3;

        itemDecoration = new GridSpacingDecoration(spanCount, DisplayUtils.DensityUtils.dpToPx(9, getContext()), true);

        rvImagePicker.addItemDecoration(itemDecoration);
        rvImagePicker.setLayoutManager(new GridLayoutManager(MainApplication.appContext, spanCount));
        txtCancel.setOnClickListener(v -> {
            if (callback != null) callback.onCancel();
        });

        // The adapter takes its sort mode and order from currentAlbum's settings once, at
        // creation. Its selection-count lambda forwards to callback.onSelectionChanged when a
        // callback is set.
        adapter = new MediaPickerAdapter(MainApplication.appContext, currentAlbum.settings.getSortingMode(), currentAlbum.settings.getSortingOrder(), this, false, (selectedCount, maxCount) -> {
            if (callback != null) {
                callback.onSelectionChanged(selectedCount, maxCount);
            }
        });
        adapter.displayStyle = selectType;
        adapter.cameraClickListener = this;
        adapter.itemActionListener = this;
        rvImagePicker.setAdapter(adapter);

        rvFolder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Picking a folder makes it the current album, closes the list, reloads with autoSelect
        // true so the old selection is cleared, and shows the album name.
        folderAdapter = new TypeImagesAdapter(albums, album -> {
            currentAlbum = album;
            llShowFolder.setVisibility(View.GONE);
            updatePermissionState(true);
            tvTitle.setText(album.name);
            ivExpand.setSelected(false);
        });
        rvFolder.setAdapter(folderAdapter);

        llTitle.setOnClickListener(v -> {
            // Tapping the title toggles the folder list: opening it starts an album load, and
            // closing it just hides the list.
            if (llShowFolder.getVisibility() != View.VISIBLE) {
                ivExpand.setSelected(true);
                List<String> paths = new ArrayList<>();
                // Cleared before loading so that reopening the list does not repeat albums.
                albums.clear();
                paths.add(Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() + "/Android");
                Context viewContext = getContext();
                currentAlbum.settings.getSortingMode();
                currentAlbum.settings.getSortingOrder();


                // Albums are produced on an io thread, get default settings there, and are
                // collected on the main thread. The list becomes visible only in the completion
                // callback, so on an error it stays hidden and only the stack trace is printed.
                Observable.create((ObservableOnSubscribe<Album>) emitter -> {
            DisplayUtils.DensityUtils.loadAlbums(viewContext, emitter);
        })
            .subscribeOn(Schedulers.io())
            // Apply the default settings to every loaded album.
                    .map(GalleryView::applyDefaultSettings)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            album -> {
                albums.add(album);
            },
            Throwable::printStackTrace,
            () -> {
                llShowFolder.setVisibility(View.VISIBLE);
                folderAdapter.albums.clear();
                folderAdapter.albums.addAll(albums);
                folderAdapter.notifyDataSetChanged();
            }
        );

            } else {
                ivExpand.setSelected(false);
                llShowFolder.setVisibility(View.GONE);
            }
        });

        btnImportImages.setOnClickListener(v -> {
            if (callback != null) callback.onImportImages(getItemSelect());
        });

        tvGoToSetting.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        dividerView.setVisibility(selectType == 2 ? View.VISIBLE : View.GONE);

    }

    /**
     * Returns adapter.selectedMedia itself, so later changes to the selection show through to
     * anyone holding this list, including the list passed to onImportImages. One such change is
     * the clearing done by updatePermissionState with autoSelect true.
     */
    public List<Media> getItemSelect() {
        return adapter.selectedMedia;
    }

    public void setFromChat(boolean x) {
        adapter.longPressPreview = x;
    }

    /**
     * Stored straight into the adapter's maxSelection, with no range check here.
     */
    public void setPickerLimit(int x) {
        adapter.maxSelection = x;
    }

    /**
     * Updates both this view and the adapter's display style. The divider visibility set in
     * initView is not recomputed.
     */
    public void setSelectType(int type) {
        this.selectType = type;
        this.adapter.displayStyle = type;
    }

    public int getSelectType() {
        return selectType;
    }

    @Override
    public void onPositionChanged(int i) {

    }

    @Override
    public void onRangeChanged(int min, int max) {

    }

    /**
     * The camera tile only asks the host, through onHide, to hide the picker.
     */
    @Override
    public void onCameraClick() {
        if (callback != null) callback.onHide();
    }

    /**
     * Ignored here; the selection count reaches the callback through the lambda given to the
     * adapter constructor.
     */
    @Override
    public void onSelectionChanged(boolean selected) {

    }

    @Override
    public void onItemClick(@NonNull View view,
                            @NonNull String mediaPath,
                            @NonNull ArrayList<Media> images,
                            int index) {
        // The editor opens on the touched one of the photos alone: the camera tile at index 0 goes, as on a long press.
        ArrayList<Media> mediaList = new ArrayList<>(images);
        // The list was copied so the adapter's own list keeps its camera tile. With album id 8000
        // and addCameraItem set, touching position 3 yields index 2 in the list without the
        // placeholder.
        if (this.currentAlbum.id == 8000 && this.addCameraItem) {
            index--;
            mediaList.remove(0);
        }
        if (callback != null) callback.onMediaSelected(mediaList, index);
    }

    @Override
    public void onItemLongClick(@NonNull View view,
                                @NonNull String mediaPath,
                                @NonNull ArrayList<Media> images,
                                int startIndex) {
        // Same adjustment as in onItemClick, but the callback receives the album and the adjusted
        // index, with the touched path passed as the transition name.
        ArrayList<Media> mediaList = new ArrayList<>(images);
        int selectedIndex = startIndex;
        if (this.currentAlbum.id == 8000 && this.addCameraItem) { // Remove camera
            selectedIndex--;
            mediaList.remove(0);
        }

        if (callback != null) callback.onAlbumSelected(view, mediaPath, currentAlbum, selectedIndex);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach rechecks permission and reloads the current album with the selection
        // cleared.
        updatePermissionState(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes pending loads so their results are not applied after the view leaves the
        // window. The container stays usable for a later attach.
        mediaLoads.clear();
        super.onDetachedFromWindow();
    }

    @SuppressLint("CheckResult")
    public final void updatePermissionState(boolean autoSelect) {
        if (PermissionUtils.hasPermissions(getContext(), PermissionUtils.storagePermissions)) {
            flEmptyHeader.setVisibility(View.GONE);
            llNewRequestPermissions.setVisibility(View.GONE);
            ctPermissionRequest.setVisibility(View.GONE);
            ctContent.setVisibility(VISIBLE);
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();

                // The album is loaded and filtered on an io thread and applied on the main thread.
                // The disposable goes into mediaLoads.
                mediaLoads.add(DisplayUtils.DensityUtils.loadMedia(getContext(), currentAlbum)
                        .map(items -> {
                            List<String> textFileTypes;
                            if (!imageOnly)
                                textFileTypes = Arrays.asList(MediaFileUtils.imageExtensions);
                            else
                                textFileTypes = Arrays.asList(MediaFileUtils.shortImageExtensions);
                            List<String> audioFileTypes = new ArrayList<>();
                            // audioFileTypes stays empty unless includeGif is set, so by default
                            // only the image list admits files.
                            if (includeGif) audioFileTypes = Arrays.asList(MediaFileUtils.videoExtensions);
                            List<Media> result = new ArrayList<Media>();
                            for (Media media : items) {
                                String fileType = MediaFileUtils.getExtension(media.path);
                                // The extension is lowercased with Locale.ROOT before lookup, so
                                // uppercase extensions match lowercase list entries whatever the
                                // device locale.
                                if (textFileTypes.contains(fileType.toLowerCase(Locale.ROOT)) || audioFileTypes.contains(fileType.toLowerCase(Locale.ROOT)))
                                    result.add(media);
                            }
                            return result;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(items -> {
                            // The camera placeholder is added only for album id 8000 with
                            // addCameraItem set, which is the case that onItemClick and
                            // onItemLongClick undo.
                            if (this.currentAlbum.id == 8000 && this.addCameraItem) {
                                items.add(0, new Media()); // Camera placeholder.
                            }
                            // Either reset the selection or keep only the still valid selected items.
                            int selectedCount = 0;
                            if (autoSelect) {
                                adapter.selectedMedia.clear();
                            } else {
                                adapter.selectedMedia.removeIf(MediaPickerAdapter::isPlaceholder);
                                selectedCount = adapter.selectedMedia.size();
                            }
                            adapter.selectedCount = selectedCount;
                            // The adapter's list is refilled in place rather than swapped, and the
                            // whole grid is redrawn.
                            adapter.mediaList.clear();
                            adapter.mediaList.addAll(items);
                            adapter.notifyDataSetChanged();
                            // The import button is only hidden here; nothing in this method shows
                            // it again.
                            if (adapter.selectedMedia.size() == 0) btnImportImages.setVisibility(View.GONE);
                        }, t -> {
                        }));
            }

        } else {
            // Without permission the content is hidden, and each call reattaches the prompt's
            // click listener, replacing the previous one.
            if (permanentlyDenied) {
                llNewRequestPermissions.setVisibility(View.VISIBLE);
                ctPermissionRequest.setVisibility(View.GONE);
                flEmptyHeader.setVisibility(View.VISIBLE);
                tvGoToSetting.setOnClickListener(v -> {
                    if (callback != null) callback.onOpenSettings();
                });
            } else {
                llNewRequestPermissions.setVisibility(View.GONE);
                flEmptyHeader.setVisibility(View.GONE);
                ctPermissionRequest.setVisibility(View.VISIBLE);
                btnAllowPermission.setOnClickListener(v -> {
                    if (callback != null) callback.onRequestPermission();
                });
            }
            ctContent.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the host listener; events raised before this call are dropped.
     */
    public void setCallBack(GalleryCallback callback) {
        this.callback = callback;
    }

}
