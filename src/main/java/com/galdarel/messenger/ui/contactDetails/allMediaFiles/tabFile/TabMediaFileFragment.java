/*
 * Shows a conversation's files in one of two layouts picked by the integer argument: type 0 is a
 * three-column grid backed by AllMediaFileAdapter, type 1 a vertical list backed by
 * OtherFilesAdapter. onCreateView binds the list and builds a MediaFilePresenter from the activity
 * component, and setupViews reads the arguments and wires the matching adapter. onResume and
 * reloadData ask the presenter to load; it answers through showFiles for the whole list and
 * showFile for per-item progress. Clicks go to processFileAction, which picks open, confirm,
 * download, cancel or delete from the file's status. The items list mirrors the loaded data and is
 * shared by position-based handlers and the shared-element callback.
 */
package com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.contactDetails.OtherFilesAdapter;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileAdapter;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import app.ui.binding.RecyclerListBinding;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.AppUtils;
import app.ui.util.FileOpenTask;
import app.ui.util.SettingsStore;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.datepicker.SpacingItemDecoration;
import app.chat.base.ConfirmDialog;
import app.mediafiles.model.MediaFileItem;
import app.mediafiles.presenter.MediaFilePresenter;
import app.mediafiles.presenter.MediaFilePresenterContract;
import app.mediafiles.presenter.MediaFileViewContract;
import app.util.Preconditions;
import app.pin.widget.AppConfig;
import app.resources.AppThreadPool;
import app.common.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TabMediaFileFragment extends BaseFragment
        implements MediaFileViewContract,
        OtherFilesAdapter.OnItemClickListener,
        OtherFilesAdapter.OnProgressClickListener,
        AllMediaFileAdapter.Listener,
        OtherFilesAdapter.OnInfoClickListener {
    /**
     * Assigned in onCreateView, so setupViews, which dereferences binding.list, must run after it.
     */
    public RecyclerListBinding binding;

    /**
     * Marked for injection but also overwritten in onCreateView when an activity component exists;
     * onResume and onDestroy dereference it without a null check.
     */
    @Inject
    public MediaFilePresenterContract<MediaFileViewContract> presenter;

    public AllMediaFileAdapter mediaAdapter;
    public OtherFilesAdapter otherFilesAdapter;

    /**
     * -1 means no argument was supplied; a mediaType other than 0 or 1 wires no adapter and
     * triggers no load.
     */
    public long conversationId = -1;
    public int mediaType = -1;
    /**
     * Copy of the last list passed to showFiles; position-based handlers index into it, so a
     * position is only meaningful against the most recent load.
     */
    public ArrayList<MediaFileItem> items;

    /**
     * Index into items whose thumbnail should be the exit shared element; -1 means none, and the
     * callback resets it after each use.
     */
    public int pendingSharedPosition = -1;

    public final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // Skips when nothing is pending or the index is stale, e.g. a pending position of 5
            // after a reload down to 3 items.
            if (pendingSharedPosition == -1 || items == null || pendingSharedPosition >= items.size()) {
                return;
            }

            String transitionName = items.get(pendingSharedPosition).recentFile.localPath;

            // Relies on the adapter tagging item views with the local path; only views currently
            // in the list's hierarchy can be found.
            View taggedView = binding.list.findViewWithTag(transitionName);
            View sharedElement = null;
            if (taggedView != null) sharedElement = taggedView.findViewById(R.id.imv_photo);

            if (sharedElement != null) {
                names.clear();
                names.add(transitionName);

                sharedElements.clear();
                sharedElements.put(transitionName, sharedElement);
            }

            pendingSharedPosition = -1;
        }
    };

    /**
     * Stores the two values under the keys setupViews reads back.
     */
    public static TabMediaFileFragment newInstance(int mediaType, long convoId) {
        Bundle args = new Bundle();
        args.putInt("arg_media_type", mediaType);
        args.putLong("arg_conversation_id", convoId);
        TabMediaFileFragment fragment = new TabMediaFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews(View view) {
        items = new ArrayList<>();

        if (getArguments() != null) {
            mediaType = getArguments().getInt("arg_media_type", -1);
            conversationId = getArguments().getLong("arg_conversation_id", -1L);
        }

        // Grid mode: items are shared with the adapter at construction, before any data arrives.
        if (mediaType == 0) {
            mediaAdapter = new AllMediaFileAdapter(getContext(), items, this);
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows of view type 5 take all 3 columns, every other row one cell, so a
                    // full-width row is followed by thumbnails three to a row.
                    if (mediaAdapter.getItemViewType(position) == 5) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            binding.list.setLayoutManager(layoutManager);
            int spanSpace = 5;
            // 5 dp converted to pixels using the vertical density, used as the spacing between
            // cells.
            int specSpaceless = AppUtils.dpToPxByYdpi(spanSpace, requireContext());
            binding.list.addItemDecoration(new SpacingItemDecoration(specSpaceless));
            binding.list.setAdapter(mediaAdapter);

        } else if (mediaType == 1) {
            otherFilesAdapter = new OtherFilesAdapter();
            otherFilesAdapter.itemClickListener = this;
            otherFilesAdapter.progressClickListener = this;
            otherFilesAdapter.infoClickListener = this;
            binding.list.setLayoutManager(new LinearLayoutManager(requireContext()));
            binding.list.setAdapter(otherFilesAdapter);
            otherFilesAdapter.limit = 1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_media_file, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_all_images);
        // Fails fast with the view's name if the layout lacks the list.
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rvAllImages"));
        }
        binding = new RecyclerListBinding((LinearLayout) view, list);
        LinearLayout root = binding.root;
        BaseComponent component = getActivityComponent();

        // Registered here so the callback is in place before any activity is launched from this
        // fragment.
        setExitSharedElementCallback(sharedElementCallback);
        // With no component, the presenter is neither built nor attached here and keeps whatever
        // value it already had.
        if (component != null) {
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            LocalStore localStore = componentImpl.appComponent.localStore();
            SchedulerProvider schedulerProvider = componentImpl.appComponent.schedulerProvider();
            Preconditions.checkNotNull(schedulerProvider);
            MessengerApi messengerApi = componentImpl.appComponent.messengerApi();
            Preconditions.checkNotNull(messengerApi);
            MediaFilePresenter<MediaFileViewContract> mediaFilePresenter =
                    new MediaFilePresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullInstance(mediaFilePresenter);
            presenter = mediaFilePresenter;
            // Attaching lets the presenter call showFiles and showFile; onDestroy detaches it.
            mediaFilePresenter.attachView(this);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so statuses changed elsewhere, such as in the previewer, are
        // refreshed when the user returns.
        if (mediaType == 0) {
            presenter.loadFilesWithPlaceholder(conversationId);
        } else if (mediaType == 1) {
            presenter.loadRecentFiles(conversationId);
        }
    }

    /**
     * Same dispatch as onResume, for callers that need a refresh outside the lifecycle.
     */
    public void reloadData() {
        if (mediaType == 0) {
            presenter.loadFilesWithPlaceholder(conversationId);
        } else if (mediaType == 1) {
            presenter.loadRecentFiles(conversationId);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches before the fragment is destroyed so the presenter stops calling back into it.
        presenter.detachView();
        super.onDestroy();
    }


    @Override
    public void showFiles(List<MediaFileItem> list) {
        // Each call replaces the adapter contents wholesale rather than merging.
        if (mediaType == 0) {
            mediaAdapter.items.clear();
            mediaAdapter.items.addAll(list);
            mediaAdapter.notifyDataSetChanged();
        } else if (mediaType == 1) {
            otherFilesAdapter.files.clear();
            otherFilesAdapter.files.addAll(list);
            // In list mode an empty result adds one null entry to the adapter, while items
            // receives only the real list and stays empty.
            if (list.size() == 0) {
                otherFilesAdapter.files.add(null);
            }
            otherFilesAdapter.notifyDataSetChanged();
        }
        items.clear();
        items.addAll(list);
    }


    @Override
    public void showFile(int position, int progress, RecentFile recentFile, boolean forceUpdateType) {
        if (mediaType == 0) {
            // Posted to the list's queue so the change runs on the UI thread; the bounds check
            // sits inside because the list may have been replaced before the runnable runs.
            binding.list.post(() -> {
                if (position < mediaAdapter.items.size()) {
                    Bundle bundle = CommonHelpers.createIntBundle("percent", progress);
                    mediaAdapter.items.get(position).recentFile = recentFile;
                    // The payload always carries the percent; the status is added when forced or,
                    // in grid mode only, once progress reaches 95, so 96 includes it here but the
                    // list branch needs forceUpdateType.
                    if (forceUpdateType || progress >= 95) {
                        bundle.putInt("type", recentFile.fileStatus);
                    }
                    mediaAdapter.notifyItemChanged(position, bundle);
                }
            });
        } else if (mediaType == 1) {
            binding.list.post(() -> {
                if (position < otherFilesAdapter.files.size()) {
                    Bundle bundle = CommonHelpers.createIntBundle("percent", progress);
                    otherFilesAdapter.files.get(position).recentFile = recentFile;
                    if (forceUpdateType) {
                        bundle.putInt("type", recentFile.fileStatus);
                    }
                    otherFilesAdapter.notifyItemChanged(position, bundle);
                }
            });
        }
    }

    @Override
    public void onItemClick(RecentFile recentFile) {
        // Extension codes 1 and 3 open in the previewer; everything else is treated as a plain
        // click with isDown false.
        if (recentFile.fileExtension == 1 || recentFile.fileExtension == 3) {
            Intent intent = PreviewerActivity.newTypeIntent(requireContext(), recentFile, 3, true);
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

        }
        else processFileAction(recentFile, false);
    }

    @Override
    public void onItemLongClick(RecentFile recentFile) {

    }

    @Override
    public void onProgressClick(RecentFile recentFile) {
        processFileAction(recentFile, true);
    }

    @Override
    public void onOpen(int position) {
        processFileAction(position, false);
    }

    @Override
    public void onDownload(int position) {
        processFileAction(position, true);
    }

    @Override
    public void selectTab(int tabPosition) {
        // Expects a valid index into items; items.get throws for one out of range.
        MediaFileItem mediaFileItem = items.get(tabPosition);
        RecentFile recentFile = mediaFileItem.recentFile;
        Intent intent = PreviewerActivity.newRecentFileIntent(requireContext(), conversationId, tabPosition, recentFile, true, false);

        binding.list.findViewHolderForAdapterPosition(tabPosition);

        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Dispatch on status: 3, 8 and 10 ask the presenter to confirm deletion; 5 and 7 show a
     * confirm dialog when validate passes, else download directly; 6 with the id in supportedTypes
     * cancels only when isDown, e.g. a plain open with status 6 does nothing; 6 otherwise
     * downloads; 11 shows a toast; any other status does nothing.
     */
    public void processFileAction(int position, boolean isDown) {
        // Silently ignores positions outside the current items list.
        if (position < 0 || position >= items.size()) {
            return;
        }
        RecentFile recentFile = items.get(position).recentFile;

        switch (recentFile.fileStatus) {
            case 3:
            case 8:
            case 10:
                presenter.confirmDelete(recentFile, position);
                return;
            case 5:
            case 7:
                // The dialog cannot be dismissed by tapping outside, so the user must pick; only
                // confirm starts the download and cancel does nothing.
                if (Preconditions.validate(recentFile)) {
                    final String title = requireActivity().getString(R.string.warning);
                    final String content = requireActivity().getString(R.string.content_warning_download_larger_file);
                    ConfirmDialog dialog = new ConfirmDialog(requireContext()) {
                        @Override
                        public void onConfirm() {
                            presenter.downloadFile(recentFile);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    dialog.titleView.setText(title);
                    dialog.setContent(content);
                    dialog.hideCantUndone();
                    dialog.setButtonTexts(requireActivity().getString(R.string.cancel), requireActivity().getString(R.string.download));
                    dialog.setDismissible(false);
                    dialog.show();
                    return;
                }
                break;
            case 6:
                // Membership is checked against the file's id; ids not in the set fall through to
                // the download at the end.
                if (AppConfig.supportedTypes.contains(recentFile.id)) {
                    if (isDown) {
                        presenter.cancelDownload(recentFile);
                    }
                    return;
                }
                break;
            case 11:
                Toast.makeText(requireContext(), requireContext().getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        presenter.downloadFile(recentFile);
    }

    @Override
    public void onInfoClick(RecentFile recentFile) {
        // Flags the detail screen that it was opened from a recent file; the entry animation
        // differs between tablets and other devices.
        Intent intent = FileDetailActivity.createIntent(getActivity(), recentFile, 1);
        intent.putExtra("arg_extra_from_recent_file", true);
        requireActivity().startActivity(intent);
        if (SettingsStore.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }

    }

    /**
     * Same dispatch as the position overload except statuses 3, 8 and 10, which open the file
     * instead of asking to delete it.
     */
    public void processFileAction(RecentFile recentFile, boolean isDown) {
        switch (recentFile.fileStatus) {
            case 3:
            case 8:
            case 10:
                // The loading indicator is dismissed on both success and failure, so a failed open
                // does not leave it showing.
                showLoading2();
                // The open runs on the shared thread pool off the UI thread, with mode argument 0.
                AppThreadPool.instance.executor.submit(new FileOpenTask(requireActivity(), recentFile, 0, new FileOpenTask.FileOpenListener() {
                    @Override
                    public void onSuccess(String mimeType) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure() {
                        dismissLoading();
                    }
                }));
                return;
            case 5:
            case 7:
                if (Preconditions.validate(recentFile)) {
                    final String title = requireActivity().getString(R.string.warning);
                    final String content = requireActivity().getString(R.string.content_warning_download_larger_file);
                    ConfirmDialog dialog = new ConfirmDialog(requireContext()) {
                        @Override
                        public void onConfirm() {
                            presenter.downloadFile(recentFile);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    dialog.titleView.setText(title);
                    dialog.setContent(content);
                    dialog.hideCantUndone();
                    dialog.setButtonTexts(requireActivity().getString(R.string.cancel), requireActivity().getString(R.string.download));
                    dialog.setDismissible(false);
                    dialog.show();
                    return;
                }
                break;
            case 6:
                // Same rule as the position overload: a tracked status-6 file is cancelled on a
                // download intent and otherwise left alone.
                if (AppConfig.supportedTypes.contains(recentFile.id)) {
                    if (isDown) {
                        presenter.cancelDownload(recentFile);
                    }
                    return;
                }
                break;
            case 11:
                // Status 11 never reaches the presenter; the user only sees a short toast.
                Toast.makeText(requireContext(), requireContext().getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        presenter.downloadFile(recentFile);
    }
}
