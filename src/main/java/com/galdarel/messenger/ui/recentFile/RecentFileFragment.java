/*
 * Shows the recent files list and turns user actions into calls on a presenter or into new
 * screens. onCreateView binds the views and builds the presenter by hand, setUp creates the
 * adapter and wires the listeners, and onResume registers with the host, then either shows a
 * skeleton for a first load or refreshes the data. The presenter answers through view methods such
 * as showItems, showSearchResults and hideLoading, which update the adapter. The shared keyword
 * field decides whether a reload fetches the full list or reruns the search. Row taps are routed
 * by file status to open, download or detail screens.
 */
package com.galdarel.messenger.ui.recentFile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;
import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;

import app.base.common.FileTypes;
import app.pin.widget.view.timer.ViewCountdowns;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import app.data.state.AccountListener;
import app.database.LocalStore;
import app.ui.binding.CoordinatorBinding;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideSchedulerProviderFactory;
import app.util.Preconditions;
import app.network.api.MessengerApi;
import app.chat.files.RecentFileDiffCallback;
import app.bot.callback.MainView;
import app.chat.recentfiles.RecentFilesPresenter;
import app.chat.recentfiles.RecentFilesPresenterImpl;
import app.chat.recentfiles.RecentFileScrollListener;
import app.chat.recentfiles.RecentFilesView;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.TextItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.HeaderItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.CountersItem;
import app.chat.base.ConfirmDialog;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class RecentFileFragment
    extends BaseFragment
    implements RecentFilesView, AccountListener,
    RecentFileAdapter.OnItemClickListener, RecentFileAdapter.OnHeaderClickListener, RecentFileAdapter.OnSearchListener,
    RecentFileAdapter.OnMediaClickListener, RecentFileAdapter.OnActionListener
{

    /**
     * Filled in onCreateView and set to null in onDestroyView, so view access belongs between
     * those two callbacks.
     */
    public CoordinatorBinding binding;

    @Inject
    public RecentFilesPresenter<RecentFilesView> presenter;

    @Inject
    public CustomLinearLayoutManager layoutManager;
    /**
     * Created in setUp; showSearchResults and hideProgress change its items list directly.
     */
    public RecentFileAdapter adapter;
    /**
     * While true, hideProgress treats the adapter's last row as the loading row and removes it.
     */
    public boolean isLoadingMore;
    /**
     * Built in onResume only when the adapter is empty; showItems and hideLoading hide it.
     */
    public SkeletonScreen skeletonScreen;
    /**
     * Replaced by a new instance on each visible resume and cancelled in onPause.
     */
    public ViewCountdowns countDownTimer;
    /**
     * Set by RecentFileMenu when a file is shared.
     */
    public RecentFile selectedFile;
    /**
     * Starts as GONE. In tablet mode it is applied to MainActivity's header line on every visible
     * resume.
     */
    public int headerLineVisibility = View.GONE;
    /**
     * Current search text, where empty means the full list; onResume, handleEvent and refreshList
     * check it to choose between loadFiles(-1) and a search.
     */
    public String keyword = "";

    public static RecentFileFragment newInstance() {
        Bundle args = new Bundle();
        RecentFileFragment fragment = new RecentFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up each required view by id in a fixed order, and the first one missing throws a
     * NullPointerException naming it. When all are present it builds the binding and assembles the
     * presenter from the fragment component rather than through injection.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_file, container, false);
        FrameLayout bgHeader = (FrameLayout) view.findViewById(R.id.bg_header);
        String missingId;
        if (bgHeader != null) {
            AppCompatImageView ivBack = (AppCompatImageView) view.findViewById(R.id.iv_back);
            if (ivBack != null) {
                AppCompatImageView ivSearch = (AppCompatImageView) view.findViewById(R.id.iv_search);
                if (ivSearch != null) {
                    RecyclerView rvRecentFile = (RecyclerView) view.findViewById(R.id.rv_recent_file);
                    if (rvRecentFile != null) {
                        CustomTextView tvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
                        if (tvTitle != null) {
                            this.binding = new CoordinatorBinding((CoordinatorLayout) view, bgHeader, ivBack, ivSearch, rvRecentFile, tvTitle);
                            BaseComponent component = getFragmentComponent();
                            // Without a component, no presenter is built or attached, yet the root
                            // view is still returned.
                            if (component != null) {
                                ActivityComponentImpl fragmentComponent = (ActivityComponentImpl) component;
                                // The scheduler comes from the fragment module and both managers
                                // from the app component, and each manager is null-checked before
                                // the presenter is built.
                                SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provideSchedulerProvider(fragmentComponent.fragmentModule);
                                LocalStore dataManager = fragmentComponent.appComponent.getDataManager();
                                Preconditions.checkNotNull(dataManager);
                                MessengerApi socketManager = fragmentComponent.appComponent.getSocketManager();
                                Preconditions.checkNotNull(socketManager);
                                RecentFilesPresenterImpl presenterImpl = new RecentFilesPresenterImpl<>(schedulerProvider, dataManager, socketManager);
                                Preconditions.checkProvided(presenterImpl);
                                presenter = presenterImpl;
                                // Taken from the component so showItems and showSearchResults can
                                // toggle its scrollEnabled flag.
                                layoutManager = fragmentComponent.getCustomLinearLayoutManager();
                                unbinder = ButterKnife.bind(this, this.binding.rootView);
                                presenter.onAttach(this);
                            }

                            return this.binding.rootView;
                        }
                        missingId = "tvTitle";
                    } else {
                        missingId = "rvRecentFile";
                    }
                } else {
                    missingId = "ivSearch";
                }
            } else {
                missingId = "ivBack";
            }
        } else {
            missingId = "bgHeader";
        }
        // Reached only after a failed lookup; for example, a missing iv_search gives "Missing
        // required view with ID: ivSearch".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Header shortcuts open the "more" screen only when their count is positive. These handlers
     * use tab -1 for all files, 0 for other files, 1 for media, 2 for documents, 3 for top files.
     */
    @Override
    public void onSeeAllFilesClick(ChatItem item) {
        if (((CountersItem) item).allCount > 0) {
            this.openMoreRecentFile(-1);
        }
    }

    @Override
    public void onSeeVideosClick(ChatItem item) {
        if (((CountersItem) item).photoCount > 0) {
            this.openMoreRecentFile(1);
        }
    }

    @Override
    public void onSeeAudiosClick(ChatItem item) {
        if (((CountersItem) item).videoCount > 0) {
            this.openMoreRecentFile(2);
        }
    }

    @Override
    public void onSeeDocumentsClick(ChatItem item) {
        if (((CountersItem) item).topCount > 0) {
            this.openMoreRecentFile(3);
        }
    }

    @Override
    public void onSeePhotosClick(ChatItem item) {
        if (((CountersItem) item).fileCount > 0) {
            this.openMoreRecentFile(0);
        }
    }

    /**
     * Passes the current keyword, so the more screen opens with the same search. Tablets slide it
     * in from the bottom, phones from the right.
     */
    public final void openMoreRecentFile(int tabType) {
        this.startActivity(MoreRecentFileActivity.createIntent(getContext(), tabType, this.keyword));
        if (DeviceUtils.isTablet(this.requireContext())) {
            this.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            this.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void resetSearch()
    {
        // Clearing the keyword first keeps later reloads on the full list too.
        keyword = "";
        presenter.loadFiles(-1);
    }

    @Override
    public void clearSelection()
    {

    }

    @Override
    public void onSeeAllClick()
    {
        this.openMoreRecentFile(-1);
    }

    @Override
    public void updateConversation(Conversation conversation) {

    }

    @Override
    public void openConversation(Conversation conversation) {

    }

    @Override
    public void selectConversation(Conversation conversation) {

    }

    @Override
    public void onDeleteItemClick(ChatItem item) {
        this.presenter.deleteItem(item);
    }

    @Override
    public void onCancelDownloadClick(ChatItem item) {
        this.presenter.cancelDownload(item);
    }

    @Override
    public void onItemDetailClick(ChatItem item) {
        showFileDetail(((FileItem) item).file);
    }

    /**
     * Static bridge that RecentFileMenu uses to open the detail screen.
     */
    public static void showDetail(RecentFileFragment fragment, RecentFile recentFile) {
        fragment.showFileDetail(recentFile);
    }

    public final void showFileDetail(RecentFile recentFile) {
        // The extra tells the detail screen that it was opened from the recent file list.
        final Intent i = FileDetailActivity.createIntent(this.getActivity(), recentFile, 1);
        i.putExtra("arg_extra_from_recent_file", true);
        this.requireActivity().startActivity(i);

        if (DeviceUtils.isTablet(this.requireContext())) {
            this.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            this.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void onItemIconClick(ChatItem item) {
        this.handleFileClick(item, true);
    }

    @Override
    public void onItemClick(ChatItem item) {
        this.handleFileClick(item, false);
    }

    @Override
    public void onItemMoreClick(ChatItem item) {
        FileItem fileItem = (FileItem) item;
        RecentFile recentFile = fileItem.file;
        Messages message = fileItem.message;
        // The file is passed twice: the base sheet gets the first copy and the menu keeps the
        // second for its own actions. The menu is not stored here.
        new RecentFileMenu(this, getActivity(), recentFile, 69, message, recentFile, item);
    }

    @Override
    public void updateAccount(Account account) {

    }

    @Override
    public void updateItems(List<ChatItem> items) {
        // Ignored until setUp has created the adapter.
        if (this.adapter != null) {
            this.adapter.addItems(items);
        }
    }

    @Override
    public void showItems(List<ChatItem> items) {
        // An empty list leaves the skeleton and the scroll setting as they are, but it is still
        // handed to the adapter.
        if (items.size() > 0) {
            // The skeleton covers only an empty adapter, so it is hidden just for the first batch.
            if (this.adapter.getItemCount() == 0) {
                ((RecyclerViewSkeletonScreen) this.skeletonScreen).hide();
            }

            // A first row of type 3 turns list scrolling off; any other first row turns it on.
            if (items.get(0).getItemType() == 3) {
                layoutManager.scrollEnabled = false;
            } else {
                layoutManager.scrollEnabled = true;
            }
        }

        this.adapter.addItems(items);
    }

    @Override
    public void showSearchResults(List<ChatItem> items) {
        this.adapter.keyword = this.keyword;
        ArrayList<ChatItem> newItems = new ArrayList<>();
        this.adapter.isSearching = true;
        // An empty result shows a single placeholder row
        if (items.size() > 0) {
            newItems.addAll(items);
        } else {
            newItems.add(new TextItem());
        }
        // The diff is computed against adapter.items before that same list is cleared and
        // refilled. In the other order, the callback would compare the new items with themselves.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecentFileDiffCallback(newItems, this.adapter.items));
        this.adapter.items.clear();
        this.adapter.items.addAll(newItems);
        result.dispatchUpdatesTo(this.adapter);

        // newItems is never empty here because of the placeholder row, so get(0) is always valid.
        if (newItems.get(0).getItemType() == 3) {
            layoutManager.scrollEnabled = false;
        } else {
            layoutManager.scrollEnabled = true;
        }
    }

    /**
     * Routes a row tap by fileStatus. Statuses 3, 8 and 10 open the file; 5 and 7 download, asking
     * first when the file is large; 6 opens media only on an icon tap and downloads other types;
     * 11 shows a toast; any other status does nothing. Only the cases that break out of the switch
     * reach the download at the end.
     */
    public void handleFileClick(ChatItem item, boolean clickIcon) {
        RecentFile recentFile = ((FileItem) item).file;
        switch(recentFile.fileStatus) {
            case 3:
            case 8:
            case 10:
                this.presenter.openFile(this.getActivity(), recentFile);
                return;
            case 5:
            case 7:
                if (Preconditions.isLargeFile(recentFile)) {
                    String title = this.requireActivity().getString(R.string.warning);
                    String content = this.requireActivity().getString(R.string.content_warning_download_larger_file);
                    // Built with dismissal turned off, so only the confirm button starts the
                    // download.
                    ConfirmDialog dialog = new ConfirmDialog(this.requireContext()) {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            RecentFileFragment.this.presenter.downloadFile(item);
                        }
                    };
                    dialog.tvTitle.setText(title);
                    dialog.setContent(content);
                    dialog.setConfirmStyle();
                    dialog.setButtonTexts(this.requireActivity().getString(R.string.cancel), this.requireActivity().getString(R.string.download));
                    dialog.setDismissible(false);
                    dialog.showDialog();
                    return;
                }
                break;
            case 6:
                // Media files only react to the icon; others are downloaded
                if (FileTypes.MEDIA_EXTENSIONS.contains(recentFile.fileExtension)) {
                    if (clickIcon) {
                        this.presenter.openFile(this.getActivity(), recentFile);
                    }
                    return;
                }
                break;
            case 11:
                Toast.makeText(this.requireContext(), this.requireContext().getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }

        // Reached from status 5 or 7 with a file that is not large, and from status 6 with a
        // non-media extension.
        this.presenter.downloadFile(item);
    }

    @Override
    public void onMediaItemClick(ChatItem item) {
        RecentFile recentFile = ((MediaItem2) item).file;
        // Media that is not yet downloaded is ignored here rather than downloaded.
        if (recentFile.isDownloaded()) {
            this.presenter.openFile(this.getActivity(), recentFile);
        }

    }

    @Override
    public void openFileView(RecentFile recentFile) {
        Intent intent;
        // Top files open through the type intent; all others open through the edit intent with
        // false.
        if (recentFile.topFile == 1) {
            intent = PreviewerActivity.newTypeIntent(this.requireContext(), recentFile, 3, true);
        } else {
            intent = PreviewerActivity.newEditIntent(this.requireContext(), recentFile, false, 3);
        }

        this.requireActivity().startActivity(intent);
        this.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void setUp(View view)
    {
        // On tablets the header is pushed below the status bar and back shows a close icon.
        if (DeviceUtils.isTablet(this.requireContext())) {
            this.binding.bgHeader.setPadding(0, DisplayUtils.StatusBar.getHeight(this.getResources()), 0, 0);
            this.binding.ivBack.setImageDrawable(AppCompatResources.getDrawable(this.requireContext(), R.drawable.ic_white_close));
        }

        DeviceUtils.setupHideKeyboard(view, this.getActivity());
        adapter = new RecentFileAdapter(new ArrayList<>());
        binding.rvRecentFile.setLayoutManager(layoutManager);
        binding.rvRecentFile.setAdapter(adapter);
        // With no item animator, adapter changes apply without animation.
        binding.rvRecentFile.setItemAnimator(null);
        adapter.itemClickListener = this;
        adapter.headerClickListener = this;
        adapter.searchListener = this;
        adapter.mediaClickListener = this;
        adapter.actionListener = this;

        // On tablets back closes MainActivity's side panel; on phones it is a normal back press.
        binding.ivBack.setOnClickListener(view1 -> {
            if (DeviceUtils.isTablet(requireContext())) {
                ((MainActivity) requireActivity()).closeSidePanel();
            } else {
                requireActivity().onBackPressed();
            }
        });

        binding.ivSearch.setOnClickListener(view1 -> {
            // Search opens a separate filter screen preset to the file search option.
            startActivity(FilterSearchActivity.createIntent(getContext(), R.id.item_file_search));
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        });

        binding.rvRecentFile.addOnScrollListener(new RecentFileScrollListener(this));
    }

    @Override
    public void hideProgress() {
        // For example, with 21 rows the row at index 20 is removed, the size drops to 20, and that
        // value is the removed position passed to notifyItemRemoved.
        if (this.isLoadingMore) {
            List<ChatItem> items = adapter.items;
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
            this.isLoadingMore = false;
        }
    }

    @Override
    public void hideLoading() {
        ((RecyclerViewSkeletonScreen) this.skeletonScreen).hide();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Becoming visible with a view re-runs onResume, so the list reloads and the host
            // registration moves to this fragment.
            if (isVisibleToUser && this.getView() != null) {
                    this.onResume();
                }
        }

    @Override
    public void onResume()
    {
        super.onResume();
        // Pages that are not visible stop here, so only the visible fragment registers with the
        // host and loads data.
        if (!this.getUserVisibleHint()) return;

        // Registers this fragment as the host's event listener. The host type depends on
        // DeviceUtils.isTabletMode, and a different host fails the cast.
        if (this.getActivity() != null) {
            if (!DeviceUtils.isTabletMode) {
                ((RecentFileActivity)this.getActivity()).eventTarget = this;
            } else {
                ((MainActivity)this.getActivity()).mainPresenter = this;
                ((MainActivity)this.getActivity()).viewMainHeaderLine.setVisibility(this.headerLineVisibility);
            }
        }

        // Observation and the download state sync run before any load on every visible resume.
        presenter.startObserving();
        presenter.syncDownloadStates();
        // An empty adapter means a first load, so a ten row shimmer skeleton is shown and recent
        // files are loaded. Otherwise the screen refreshes what the user last saw: the search for
        // a non-empty keyword, or else the full list.
        if (adapter.getItemCount() == 0) {
            RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(this.binding.rvRecentFile);
            builder.adapter(this.adapter);
            builder.load(R.layout.row_skeleton_recent_files);
            builder.shimmer(true);
            builder.angle(20);
            builder.duration(1200);
            builder.count(10);
            // hideLoading and showItems later cast this result to RecyclerViewSkeletonScreen to
            // hide it.
            skeletonScreen = builder.show();
            presenter.loadRecentFiles();
        } else {
            if (!this.keyword.isEmpty()) {
                presenter.search(false, this.keyword);
            } else {
                presenter.loadFiles(-1);
            }
        }

        // When the new timer is not equal to the adapter's, the adapter takes it and rebinds every
        // row so the rows use it.
        countDownTimer = new ViewCountdowns();
        if (!Objects.equals(adapter.timer, countDownTimer)) {
            adapter.timer = countDownTimer;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // While paused, the adapter has no timer and the old one is stopped; onResume installs a
        // new one.
        if (!Objects.equals(adapter.timer, null)) {
            adapter.timer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach();
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onCloseRequested() {
        // Tablets close MainActivity's side panel, phones post event 98; onSearchClosed does the
        // same.
        if (DeviceUtils.isTabletMode) {
            ((MainActivity) baseActivity).closeSidePanel();
        } else {
            Preconditions.postEvent(98);
        }
    }

    @Override
    public void onSearchClosed() {
        if (DeviceUtils.isTabletMode) {
            ((MainActivity) baseActivity).closeSidePanel();
        } else {
            Preconditions.postEvent(98);
        }
    }

    @Override
    public void showCounts(int id, int total, int complete, int complete_failure_number) {
    }

    @Override
    public void onClearSearch() {
        // Resets both the fragment keyword and the adapter's search row, takes focus off the
        // search field, then reloads the full list.
        hideKeyboard();
        keyword = "";
        SearchItem searchItem = adapter.searchItem;
        searchItem.searching = false;
        searchItem.keyword = "";
        adapter.searchHolder.svRecentFile.clearFocus();
        presenter.loadFiles(-1);
    }

    @Override
    public void onSearchCancelled() {
        // Only forgets the keyword; the shown list stays until the next reload.
        keyword = "";
    }

    @Override
    public void onSearchChanged(String s, int option) {
        keyword = s;
        // The keyword is kept for any option, but a search runs only for the file search option.
        if (option == R.id.item_file_search) {
            presenter.search(false, s);
        }
    }

    @Override
    public void onSearchTextChanged(String s) {
        keyword = s;
        presenter.search(false, s);
    }

    @Override
    public void handleEvent(Bundle bundle) {
        if (bundle != null && presenter != null) {
            // The event code is an int in the bundle; codes not listed are ignored.
            switch (bundle.getInt("B2HSS")) {
                case 1:
                case 24:
                case 25:
                case 26:
                case 32:
                case 33:
                case 34:
                case 2000:
                    // A reload keeps the current view: the full list for an empty keyword,
                    // otherwise a search with true as the first argument.
                    if (TextUtils.isEmpty(keyword)) {
                        presenter.loadFiles(-1);
                    } else {
                        presenter.search(true, keyword);
                    }

                    break;
                case 2:
                    // Code 2 refreshes only on tablets.
                    if (!DeviceUtils.isTablet(this.requireContext())) {
                        return;
                    }

                    if (TextUtils.isEmpty(keyword)) {
                        presenter.loadFiles(-1);
                    } else {
                        presenter.search(true, keyword);
                    }

                    break;
                case 11: {
                    // Code 11 carries the changed file. Status 10 also notifies the host through
                    // MainView before the presenter handles the update.
                    RecentFile recentFile = (RecentFile) bundle.getParcelable("CE81Q");
                    if (presenter != null && recentFile != null) {
                        if (recentFile.fileStatus == 10) {
                            ((MainView) baseActivity).onRecentFileUpdated();
                        }

                        presenter.onFileUpdated(recentFile, bundle, keyword);
                        break;
                    }
                    break;
                }
            }
        }

    }

    @Override
    public String getLocalizedString(int resID)
    {
        // getString needs an attached host, so an empty string is returned while detached.
        if (this.getActivity() != null) {
            return this.getString(resID);
        } else {
            return "";
        }
    }

    /** A delete finished: the list is already rebuilt, this only tells the user. */
    @Override
    public void showActionSuccess() {
        // Skipped when the fragment has no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.recent_file_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    /** The stored files changed: reload the list as it is now shown (all files or the search). */
    @Override
    public void refreshList() {
        if (TextUtils.isEmpty(keyword)) {
            presenter.loadFiles(-1);
        } else {
            presenter.search(true, keyword);
        }
    }
}
