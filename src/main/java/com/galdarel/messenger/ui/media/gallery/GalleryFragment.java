/*
 * Runs a grid media picker for one album. loadAlbum fetches the album's media on an io thread,
 * filters it by extension according to the presenter's flags and fills MediaPickerAdapter, whose
 * selection callback then drives the send button and description controls. Tapping the album name
 * opens a bottom sheet of albums, loaded the same way, whose picks go to AlbumSelectListener.
 * Sending passes the selected media, the HD flag and the trimmed description to the presenter's
 * view. createView must run before onViewCreated and onResume, because both use the adapter and
 * views it builds, and every load goes into disposables, which onDestroyView clears.
 */
package com.galdarel.messenger.ui.media.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.AlbumSettings;
import com.android.library.ui.gallery.src.data.Media;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.media.gallery.adapter.TypeImagesAdapter;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import app.database.AppHelper;
import e.i.a.o.gallery.GalleryPresenter;
import e.i.a.o.gallery.album.AlbumMapper;
import e.i.a.o.gallery.album.AlbumPresenter;
import e.i.a.o.gallery.album.AlbumSelectListener;
import e.i.a.o.gallery.album.AlbumView;
import e.i.a.o.gallery.album.DismissClickListener;
import app.ui.gallery.picker.MediaPickerAdapter;
import app.media.files.MediaFileUtils;
import app.pin.widget.image.ImageType;
import app.pin.widget.image.ImageTypeDetector;
import app.pin.widget.image.SignatureEntry;
import app.pin.widget.view.BaseAdapterHolder;
import gallery.media.sort.SortColumn;
import gallery.media.sort.SortOrder;
import gallery.media.decor.GridSpacingDecoration;
import gallery.media.callback.GalleryStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class GalleryFragment extends FragmentView<AlbumView, GalleryPresenter>
        implements AlbumPresenter, GalleryStateListener, MediaPickerAdapter.ItemActionListener, MediaPickerAdapter.CameraClickListener {

    public GalleryPresenter presenter;
    /**
     * Holds the selected album and the album list for the bottom sheet; it is built with this
     * fragment and returned as the fragment presenter.
     */
    public AlbumView state = new AlbumView(this);
    /**
     * Maximum number of selectable items, 15 unless the arguments carry arg_limit_picker;
     * createView copies it into the adapter's maxSelection.
     */
    public int pickLimit = 15;
    /**
     * Mirrors the HD image setting: read in onResume, flipped by hdButton and written back, then
     * sent as 1 or 0 with the media.
     */
    public boolean hdSelected = false;

    public ImageView hdButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MediaPickerAdapter mediaAdapter;
    public TypeImagesAdapter typeAdapter;
    public TextView sendButton, typeNameView;
    public LinearLayout takePhotoLayout, hdLayout;
    public LinearLayoutCompat bottomMenuLayout, descLayout, editDescLayout;
    public EditText descEdit;
    public ImageView closeButton;
    /**
     * Latest description text, updated after every edit; it is null until the user types and is
     * trimmed only when sending.
     */
    public String descText;

    /**
     * Grid position to scroll back to, where -1 means none. It is read from saved state and set in
     * updateSpanCount, which is the only place that scrolls to it.
     */
    public int restorePosition = -1;

    public Conversation conversation;
    public LinearLayoutManager linearLayoutManager;
    public GridSpacingDecoration itemDecoration;
    /** The album and media loads; cleared with the view, so none lands on a screen that is gone. */
    public CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint("ValidFragment")
    public GalleryFragment(GalleryPresenter presenter, Conversation conversation) {
        this.conversation = conversation;
        this.presenter = presenter;
    }

    /**
     * Replaces the album's settings with AlbumSettings.getDefault() and returns the same instance.
     */
    public static Album applyDefaultSettings(Album album) throws Exception {
        album.settings = AlbumSettings.getDefault();
        return album;
    }

    @Override
    public GalleryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        // On recreation, the album and first fully visible position written by onSaveInstanceState
        // are read back; a missing album falls through to the all-media album below.
        if (savedInstanceState != null) {
            Album selectedAlbum = savedInstanceState.getParcelable("");
            int previousPos = savedInstanceState.getInt("PDPUTIRDIA", -1);
            state.selectedAlbum = selectedAlbum;
            restorePosition = previousPos;
        }
        if (state.selectedAlbum == null) {
            state.selectedAlbum = Album.create(requireContext().getString(R.string.media_all_album));
        }

        if (getArguments() != null) {
            pickLimit = getArguments().getInt("arg_limit_picker", 15);
        }


        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the description field and
        // bottom bar stay above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View rootView = View.inflate(getContext(), R.layout.fragment_media_gallery, null);

        hdButton = rootView.findViewById(R.id.img_hd);
        refreshLayout = rootView.findViewById(R.id.swl_refresh);
        recyclerView = rootView.findViewById(R.id.rv_list);
        sendButton = rootView.findViewById(R.id.tv_send);
        typeNameView = rootView.findViewById(R.id.tv_name_select_type);
        takePhotoLayout = rootView.findViewById(R.id.ln_take_photo);
        hdLayout = rootView.findViewById(R.id.ln_image_hd);
        bottomMenuLayout = rootView.findViewById(R.id.rl_bottom_menu);
        descLayout = rootView.findViewById(R.id.ll_desc);
        editDescLayout = rootView.findViewById(R.id.ln_edit_desc);
        descEdit = rootView.findViewById(R.id.edt_desc);

        // Three columns in portrait and four otherwise, with the 9 dp gap converted to pixels for
        // the screen density.
        final int spanCount = getSpanCount2();
        itemDecoration = new GridSpacingDecoration(spanCount, DisplayUtils.DensityUtils.dpToPx(9, requireContext()), true);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter takes the selected album's sort column and order. Its selection callback
        // shows the send button for one or more items and picks the label: the select-image text
        // from chat, a done count for report or attachment-limited galleries, and a send count
        // otherwise, both counted from selectedMedia. Description controls show only when none of
        // those three modes is on.
        mediaAdapter = new MediaPickerAdapter(getContext(), state.selectedAlbum.settings.getSortColumn(), state.selectedAlbum.settings.getSortOrder(), this, presenter.isFromChat(), new MediaPickerAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count, int entries) {
                if (count > 0) {
                    sendButton.setVisibility(View.VISIBLE);

                    if (presenter.isFromChat() || presenter.isReportGallery() || presenter.isAttachmentLimited()) {
                        descLayout.setVisibility(View.GONE);
                        editDescLayout.setVisibility(View.GONE);
                    } else {
                        descLayout.setVisibility(View.VISIBLE);
                        editDescLayout.setVisibility(View.VISIBLE);
                    }

                    if (presenter.isFromChat()) {
                        sendButton.setText(getResources().getString(R.string.btn_select_image));
                    } else {
                        sendButton.setText(presenter.isReportGallery() || presenter.isAttachmentLimited() ?
                                getString(R.string.count_media_send_done, mediaAdapter.selectedMedia.size())
                                : getString(R.string.count_media_send, mediaAdapter.selectedMedia.size()));
                    }

                } else {
                    // With nothing selected, the send button goes INVISIBLE and keeps its space;
                    // only descLayout is hidden, and editDescLayout keeps its visibility.
                    sendButton.setVisibility(View.INVISIBLE);

                    descLayout.setVisibility(View.GONE);
                }
            }
        });
        // Selection is capped at pickLimit, and showLimitMessage is on only for report or
        // attachment-limited galleries.
        mediaAdapter.longPressPreview = false;
        mediaAdapter.maxSelection = pickLimit;
        mediaAdapter.showLimitMessage = presenter.isReportGallery() || presenter.isAttachmentLimited();
        mediaAdapter.cameraClickListener = this;

        // Pull to refresh reloads the currently selected album through loadAlbum.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        mediaAdapter.itemActionListener = this;
        recyclerView.setAdapter(mediaAdapter);

        if (presenter.isFromChat()) {
            descLayout.setVisibility(View.GONE);
            editDescLayout.setVisibility(View.GONE);
        }


        closeButton = rootView.findViewById(R.id.ib_close);
        // With tag 0 the close button closes the screen; any other tag makes both it and the back
        // key clear the selection instead (see onButtonClick and canPopBack).
        closeButton.setTag(0);
        closeButton.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View view) {
                onButtonClick(view);
            }
        });

        typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        sendButton.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View view) {
                onButtonClick(view);
            }
        });

        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The take-photo row ends selection through the presenter's view, the same as
                // onCameraClick.
                presenter.getView().finishSelection();
            }
        });

        // The empty listener makes the bottom bar clickable, so taps on it are consumed there.
        bottomMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        editDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descText = s.toString();
            }
        });

        // Report, extension-limited and attachment-limited galleries hide description editing and
        // the HD switch; INVISIBLE keeps their layout space.
        if (presenter.isReportGallery() || presenter.isExtensionLimited() || presenter.isAttachmentLimited()) {
            editDescLayout.setVisibility(View.INVISIBLE);
            hdLayout.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks the column count against the current orientation on every resume;
        // onConfigurationChanged is the only other caller in this class.
        updateSpanCount();


        // If reading the setting fails, hdSelected keeps its previous value, which is false on the
        // first resume.
        try {
            hdSelected = AppHelper.getSettings().isHdImageEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        hdButton.setSelected(hdSelected);
        // Set again on every resume, replacing the previous listener. Each tap flips the flag,
        // stores it and updates the button, and a failed store still updates the button.
        hdButton.setOnClickListener(v -> {
            hdSelected = !hdSelected;
            try {
                AppHelper.getSettings().setHdImageEnabled(hdSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hdButton.setSelected(hdSelected);
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("", state.selectedAlbum);
        // Saves the first fully visible grid position, which is -1 when no item is fully visible.
        // The cast relies on the grid layout manager that createView and updateSpanCount install.
        outState.putInt("PDPUTIRDIA", ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because loadAlbum writes into the adapter
        // built in createView.
        loadAlbum(state.selectedAlbum);
    }

    public int getSpanCount2() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Any orientation other than portrait, including undefined, gets four columns.
        return isPortrait ? 3 : 4;
    }

    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close: {
                // The close listener is called only when the presenter and its listener exist;
                // otherwise the tap does nothing.
                if ((int) closeButton.getTag() == 0) {
                    if (getPresenter() != null && getPresenter().getCloseListener() != null) {
                        getPresenter().getCloseListener().onClose();
                    }
                } else {
                    mediaAdapter.clearSelection();
                }
                break;
            }

            case R.id.ln_edit_desc: {
                // The selected media are opened for description editing through the presenter's
                // view, and only when at least one item is selected.
                if (mediaAdapter.selectedMedia.size() > 0) {
                    presenter.getView().showAlbumMedia(mediaAdapter.selectedMedia);
                }
                break;
            }

            case R.id.tv_name_select_type: {

                ArrayList<String> excludeDirectories = new ArrayList<>();
                excludeDirectories.add(Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() + "/Android");
                // The album list is cleared first, then rebuilt from items emitted on an io
                // thread, mapped by AlbumMapper and added on the main thread.
                state.albums.clear();
                Context context = getContext();
                SortColumn loaderDateColumn = state.selectedAlbum.settings.getSortColumn();
                SortOrder loaderDateSortMode = state.selectedAlbum.settings.getSortOrder();
                disposables.add(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    DisplayUtils.DensityUtils.loadAlbums(context, emitter);
                })
                        .subscribeOn(Schedulers.io()).map(AlbumMapper.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(album -> {
                    state.albums.add((Album) album);
                }, e -> {
                    ((Throwable) e).printStackTrace();
                }, () -> {
                    // Runs only on completion. After an error RxJava ends the stream without
                    // completing, so the error is printed and no sheet opens.
                    ArrayList<Album> subFolders = state.albums;
                    View item = getLayoutInflater().inflate(R.layout.bottomsheet_list_type_images, null);
                    final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetStyle);
                    dialog.setContentView(item);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) item.getParent()));
                    // The expanded state opens the sheet at full height instead of its peek
                    // height.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ImageView backButton = item.findViewById(R.id.iv_back);
                    RecyclerView rvAlbum = item.findViewById(R.id.rv_list);

                    // The back arrow and album picks go to listeners that receive this fragment
                    // and the dialog.
                    backButton.setOnClickListener(new DismissClickListener(this, dialog));
                    linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setStackFromEnd(false);
                    rvAlbum.setLayoutManager(linearLayoutManager);
                    rvAlbum.setHasFixedSize(true);
                    rvAlbum.setVisibility(View.VISIBLE);
                    rvAlbum.scheduleLayoutAnimation();

                    typeAdapter = new TypeImagesAdapter(subFolders, new AlbumSelectListener(this, dialog));
                    rvAlbum.setAdapter(typeAdapter);

                    dialog.show();

                }));
                break;
            }

            case R.id.tv_send: {
                int isHdImage = hdSelected ? 1 : 0;
                // Trimming at send time keeps leading and trailing spaces out of returnMedia; a
                // null description is passed on as null.
                if (descText != null) {
                    descText = descText.trim();
                }
                // From chat with limited extensions, only the first selected item is checked
                // against the JPEG and PNG entries. An UNDEFINED result shows a toast, and nothing
                // is returned.
                if (presenter.isFromChat() && presenter.isExtensionLimited()) {
                    ArrayList<SignatureEntry> signatureEntries = new ArrayList<>();
                    signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.JPEG));
                    signatureEntries.add(new SignatureEntry(new byte[]{}, ImageType.PNG));

                    ImageTypeDetector detector = new ImageTypeDetector(signatureEntries);
                    String fileMime = mediaAdapter.selectedMedia.get(0).getContentUri();

                    ImageType imgType = detector.detect(requireContext(), fileMime);

                    if (imgType == ImageType.UNDEFINED) {
                        String message = getString(R.string.image_format_invalid);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.getView().returnMedia(-1, mediaAdapter.selectedMedia, isHdImage, descText);
                    }
                } else {
                    // All other cases return the whole selection without a type check.
                    presenter.getView().returnMedia(-1, mediaAdapter.selectedMedia, isHdImage, descText);
                }

                break;
            }
        }
    }

    @Override
    public boolean canPopBack() {
        // Back closes the screen only with tag 0. Otherwise it clears the selection and returns
        // false, so the back press does not pop.
        if ((int) closeButton.getTag() == 0) {
            return true;
        } else {
            mediaAdapter.clearSelection();
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSpanCount();
    }

    public void updateSpanCount() {
        int spanCount = getSpanCount2();
        int currentSpanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        // Only a change in column count rebuilds the grid, so repeated calls in the same
        // orientation change nothing.
        if (spanCount != currentSpanCount) {
            // The last visible position is taken before the layout manager is replaced, because
            // the new manager starts at the top. For example, turning from 3 to 4 columns with
            // item 20 last on screen scrolls back to item 20 once the new layout has run.
            restorePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int prevSpanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            // The old decoration is removed before the one for the new span count is added, so
            // spacing is not applied twice.
            recyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = new GridSpacingDecoration(spanCount, DisplayUtils.DensityUtils.dpToPx(3, getContext()), true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            int itemCount = mediaAdapter.getItemCount();
            // Position 0 and positions at or beyond the item count are skipped. The scroll is
            // posted so it runs after the new manager lays out, and restorePosition then returns
            // to -1.
            if (restorePosition > 0 && restorePosition < itemCount) {
                recyclerView.post(() -> {
                    recyclerView.smoothScrollToPosition(restorePosition);
                    restorePosition = -1;
                });
            }
        }
    }

    @Override
    public AlbumView getFragmentPresenter() {
        return state;
    }

    @SuppressLint("CheckResult")
    public void loadAlbum(Album album) {
        // Switching albums drops the selection and empties the grid at once, so nothing from the
        // previous album stays selectable while the new media load.
        state.selectedAlbum = album;
        mediaAdapter.selectedMedia.clear();
        mediaAdapter.selectedCount = 0;
        SortColumn loaderDateColumn = album.settings.getSortColumn();
        SortOrder loaderDateSortMode = album.settings.getSortOrder();
        mediaAdapter.mediaList.clear();
        // These steps run on the list emptied above, so sorting and reversing move no items. What
        // remains is that the adapter's loader and loaderCallbacks fields are set from the album
        // settings and the grid is refreshed empty. The comparator is reversed when the adapter's
        // previous order is not ascending.
        SortColumn loaderColumn = mediaAdapter.loader = loaderDateColumn;
        ArrayList<Media> currentMediaList = mediaAdapter.mediaList;
        SortOrder loaderOrder = mediaAdapter.loaderCallbacks;
        Comparator<Media> comparator = DisplayUtils.DensityUtils.getComparator(loaderColumn);
        if (loaderOrder != SortOrder.ASCENDING) {
            comparator = comparator.reversed();
        }
        currentMediaList.sort(comparator);
        mediaAdapter.notifyDataSetChanged();
        mediaAdapter.loaderCallbacks = loaderDateSortMode;
        Collections.reverse(mediaAdapter.mediaList);
        mediaAdapter.notifyDataSetChanged();
        mediaAdapter.notifyDataSetChanged();

        // The media list is fetched on an io thread; observeOn comes before map, so the extension
        // filter runs on the main thread.
        disposables.add(DisplayUtils.DensityUtils.loadAlbumMedia(getActivity(), state.selectedAlbum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(list -> {

                    List<String> allowImageExtensions;
                    List<String> allowVideoExtensions;
                    // Report galleries without the attachment limit allow JPEG and PNG images plus
                    // the misc list. Otherwise images are limited to JPEG and PNG when extensions
                    // are limited, and videos are dropped entirely when opened from chat.
                    if (presenter.isReportGallery() && !presenter.isAttachmentLimited()) {
                        allowImageExtensions = Arrays.asList(MediaFileUtils.jpegPngExtensions);
                        allowVideoExtensions = Arrays.asList(MediaFileUtils.miscExtensions);
                    } else {
                        allowImageExtensions = presenter.isExtensionLimited() ? Arrays.asList(MediaFileUtils.jpegPngExtensions) : Arrays.asList(MediaFileUtils.imageExtensions);
                        allowVideoExtensions = presenter.isFromChat() ? new ArrayList<>() : Arrays.asList(MediaFileUtils.videoExtensions);
                    }

                    ArrayList<Media> filterList = new ArrayList<>();
                    for (Media media : list) {

                        String extension = MediaFileUtils.getExtension(media.path);

                        // The extension is lowercased with Locale.ROOT, so the device locale
                        // cannot change how letters map before the lookup.
                        if (allowImageExtensions.contains(extension.toLowerCase(Locale.ROOT))
                                || allowVideoExtensions.contains(extension.toLowerCase(Locale.ROOT))
                        ) {
                            filterList.add(media);
                        }
                    }
                    return filterList;
                }
        ).subscribe(media -> {
                    // In the report gallery, album id 8000 gets a blank Media at the front;
                    // onItemClick drops a leading item with a null path before passing the list
                    // on.
                    if (album.id == 8000L && presenter.isReportGallery()) {
                        media.add(0, new Media());
                    }
                    // Each emitted list replaces the grid's contents and clears the selection and
                    // its count.
                    mediaAdapter.selectedMedia.clear();
                    mediaAdapter.mediaList.clear();
                    mediaAdapter.mediaList.addAll(media);
                    mediaAdapter.selectedCount = 0;
                    mediaAdapter.notifyDataSetChanged();

                }, e -> {
                    // Both an error and completion stop the refresh spinner; only completion
                    // records the adapter's item count in album.count.
                    refreshLayout.setRefreshing(false);
                },
                () -> {
                    album.count = mediaAdapter == null ? 0 : mediaAdapter.getItemCount();
                    refreshLayout.setRefreshing(false);
                }));
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, cancels pending loads while keeping the container usable when the
        // view is created again, since the fragment outlives its view.
        disposables.clear();
        super.onDestroyView();
    }


    public void onRefresh() {
        loadAlbum(state.selectedAlbum);
    }

    @Override
    public void onItemClick(View sharedView, String transitionName, ArrayList<Media> mediaList, int position) {
        // Copied so that dropping the placeholder leaves the adapter's list unchanged. With a
        // placeholder, a tap on adapter position 5 is passed on as position 4 of the shortened
        // list.
        ArrayList<Media> newMediaList = new ArrayList<>(mediaList);
        // Skip the placeholder entry that has no path.
        if (newMediaList.size() > 0 && newMediaList.get(0).path == null) {
            newMediaList.remove(0);
            position--;
        }
        presenter.getView().onItemClick(recyclerView, sharedView, transitionName, newMediaList, position);
    }

    /**
     * Long presses do nothing here, and the adapter's long-press preview is also off.
     */
    @Override
    public void onItemLongClick(View sharedView, String transitionName, ArrayList<Media> mediaList, int position) {

    }

    @Override
    public void onSelectionChanged(boolean hasSelectedMedia) {

    }

    @Override
    public void onRangeChanged(int previewCount, int totalCount) {

    }

    @Override
    public void onCameraClick() {
        // The camera tile ends selection the same way as the take-photo row.
        presenter.getView().finishSelection();
    }

    /**
     * Position changes are ignored; restorePosition is set only from saved state and in
     * updateSpanCount.
     */
    @Override
    public void onPositionChanged(int position) {

    }

}
