/*
 * Shows the recent files of one category as a searchable list with a load-more footer. onCreate
 * builds the presenter from the activity component, reads the category and starting query from the
 * launch intent, and wires the adapter, search view and scroll listener to this activity. onResume
 * then asks the presenter for data, which comes back through showFiles, updateFiles, appendFiles,
 * showEmpty and the loading calls. searchKey, type and filterMode are the shared state: an empty
 * key means a filtered recount through updateCount, and any other key means setSearchQuery. Row
 * taps go through handleItemClick by file status, while long presses and menus open the dialogs in
 * this package.
 */
package com.galdarel.messenger.ui.morerecentfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.FilterRecentFileMenuDialog;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import app.pin.widget.AppConfig;
import app.pin.widget.view.timer.ViewCountdowns;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import com.galdarel.messenger.network.restful.ApiService;
import app.network.api.MessengerApi;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.TextItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.HeaderItem;
import e.i.a.o.chat.items.MediaItem2;
import app.chat.base.ConfirmDialog;
import app.chat.files.MoreRecentFileAdapter;
import app.chat.files.RecentFileDiffCallback;
import app.chat.files.RecentFilePresenter;
import app.chat.files.ChatFilesPresenter;
import app.chat.files.RecentFileScrollListener;
import app.chat.files.SearchListener;
import app.chat.files.RecentFileView;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view contract and all five adapter listener interfaces, so the adapter, the
 * search view and the dialogs all call back into this one instance.
 */
public class MoreRecentFileActivity extends BaseActivity implements RecentFileView,
        MoreRecentFileAdapter.RecentFileActionListener, MoreRecentFileAdapter.SearchListener,
        MoreRecentFileAdapter.ItemActionListener, MoreRecentFileAdapter.ItemSelectListener,
        MoreRecentFileAdapter.HeaderActionListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;

    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.rv_recent_file)
    public RecyclerView rvRecentFile;

    @BindView(R.id.view_search_focus)
    public View viewSearchFocus;

    @BindView(R.id.sv_recent_file)
    public SearchView svRecentFile;

    @BindView(R.id.tv_state_search)
    public TextView tvCancelSearch;

    /**
     * Assigned by hand in onCreate from the activity component; showFiles and appendFiles toggle
     * its scrollEnabled flag.
     */
    @Inject
    public CustomLinearLayoutManager layoutManager;

    public MoreRecentFileAdapter adapter;
    /**
     * Category from the intent extra. Values 0 to 3 pick a title in onCreate, and any other value,
     * including the -1 used when the extra is absent, shows the all-files title. The same value
     * goes to every presenter query.
     */
    public int type;
    /**
     * Set by RecentFileActionDialog.onDownloadClick to the file it submits for opening.
     */
    public RecentFile selectedFile;
    /**
     * An empty or null key means list mode and any other text means search mode. getStringExtra
     * returns null when the extra is absent, and the checks in onResume accept that.
     */
    public String searchKey = "";
    /**
     * True while a trailing null row sits in adapter.items as the load-more footer. hideLoading
     * removes that row only when this is set.
     */
    public boolean loadingMore;
    /**
     * Shimmer placeholder that onResume binds only while the adapter is empty; showEmpty,
     * showFiles and appendFiles hide it.
     */
    public SkeletonScreen skeletonLoader;
    /**
     * Stays -1 until the filter dialog reports a mode; every updateCount call passes it together
     * with type.
     */
    public int filterMode = -1;

    /**
     * Assigned by hand in onCreate, attached after the views are bound, and detached in onDestroy.
     */
    @Inject
    public RecentFilePresenter<RecentFileView> presenter;
    /**
     * Countdown manager that onResume hands to the adapter and onPause cancels.
     */
    public ViewCountdowns refreshListener;

    /**
     * Static so RecentFileActionDialog can open the detail screen with the same slide transition
     * that onInfoClick uses.
     */
    public static void startFileDetail(MoreRecentFileActivity activity, RecentFile file) {
        activity.startActivity(FileDetailActivity.createIntent(activity, file, 1));
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * The two extra keys must match the ones read in onCreate. A null query is stored as is and
     * later treated as list mode.
     */
    public static Intent createIntent(Context context, int type, String query) {
        Intent intent = new Intent(context, MoreRecentFileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("arg_extra_type_recent_files", type);
        bundle.putString("arg_search_key", query);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, because a theme applied after
        // the layout is inflated would not affect it.
        if (DeviceUtils.isTablet(this)) {
            setTheme(R.style.AppTheme_Transparent);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_recent_file);
        restoreStatusBarColor();

        // Build the presenter and layout manager from the activity component
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi apiService = component.appComponent.apiService();
        Preconditions.checkNotNullFromComponent(apiService);
        ChatFilesPresenter<RecentFileView> recentFilePresenter =
                new ChatFilesPresenter<>(schedulerProvider, localStore, apiService);
        Preconditions.checkNotNullFromProvides(recentFilePresenter);
        // The concrete ChatFilesPresenter is stored behind the RecentFilePresenter interface, and
        // all later calls go through that interface.
        presenter = recentFilePresenter;
        layoutManager = component.linearLayoutManager();

        // Binding comes before attachView and before any view field is used below; it fills
        // ivBack, rlContent and the other fields through the binding class.
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);

        // Example: createIntent(ctx, 2, "pdf") gives type 2, so the document title is shown and
        // the first onResume runs in search mode with "pdf".
        if (getIntent() != null) {
            type = getIntent().getIntExtra("arg_extra_type_recent_files", -1);
            searchKey = getIntent().getStringExtra("arg_search_key");
        }

        if (DeviceUtils.isTablet(this)) {
            ivBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
        }

        setTabletSize(rlContent);

        // Tablets get rounded backgrounds and a transparent status bar. Phones in dark mode switch
        // the window to RGBA_8888 and recolour both bars. Phones in light mode keep the default
        // window.
        if (DeviceUtils.isTablet(this)) {
            rlContent.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dialog_radius));
            rlHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_header_radius_top));

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (isDarkMode()) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.mainTabColor));
        }

        DeviceUtils.applyTabletLayout(rlContent, this);

        switch (type) {
            case 0:

                tvTitle.setText(getString(R.string.title_filter_other));
                break;

            case 1:
                tvTitle.setText(getString(R.string.title_filter_media));
                break;

            case 2:
                tvTitle.setText(getString(R.string.title_filter_document));
                break;

            case 3:
                tvTitle.setText(getString(R.string.title_filter_top_file));
                break;

            default:
                tvTitle.setText(getString(R.string.all_file));
                break;
        }

        // The adapter starts empty, so the first onResume sees a count of 0 and shows the
        // skeleton.
        adapter = new MoreRecentFileAdapter(new ArrayList<>());
        rvRecentFile.setLayoutManager(layoutManager);
        rvRecentFile.setAdapter(adapter);
        // With no item animator, the diffs that showFiles dispatches appear without animation.
        rvRecentFile.setItemAnimator(null);

        adapter.actionListener = this;
        adapter.searchListener = this;
        adapter.headerListener = this;
        adapter.itemActionListener = this;
        adapter.itemSelectListener = this;

        // The search box starts with the launch query but without focus.
        svRecentFile.setSearchText(searchKey);
        svRecentFile.edtSearch.clearFocus();
        svRecentFile.setListener(new SearchListener(this));
        svRecentFile.setSearchButtonClickedListener(v -> hideKeyboard());

        rvRecentFile.addOnScrollListener(new RecentFileScrollListener(this));
    }

    /**
     * On the first resume (empty adapter), shows a 10-row shimmer skeleton, then calls
     * showNoticeRes(type) in list mode, or showDialogRes(type) followed by setSearchQuery(false,
     * searchKey) in search mode. Later resumes refresh in place: list mode recounts with the
     * current filter, and search mode reruns the query.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getItemCount() == 0) {
            skeletonLoader = Skeleton.bind(rvRecentFile)
                    .adapter(adapter)
                    .load(R.layout.row_skeleton_recent_files)
                    .shimmer(true)
                    .angle(20)
                    .duration(1200)
                    .count(10)
                    .show();

            if (searchKey == null || searchKey.isEmpty()) {
                presenter.showNoticeRes(type);
            } else {
                presenter.showDialogRes(type);
                presenter.setSearchQuery(false, searchKey);
            }
        } else {
            if (searchKey == null || searchKey.isEmpty()) {
                presenter.updateCount(type, filterMode);
            } else {
                presenter.setSearchQuery(false, searchKey);
            }
        }

        // Each resume builds a new ViewCountdowns. When it does not equal the adapter's current
        // one, which after onPause is null, the adapter takes it and rebinds every row.
        refreshListener = new ViewCountdowns();
        if (!Objects.equals(adapter.countdownManager, refreshListener)) {
            adapter.countdownManager = refreshListener;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the adapter's countdown manager and cancels the current one; onResume installs a new
     * one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!Objects.equals(adapter.countdownManager, null)) {
            adapter.countdownManager = null;
        }
        if (refreshListener != null) {
            refreshListener.cancel();
        }
    }

    /**
     * Runs on the main thread. Tags 1, 24 to 26 and 32 to 34 refresh in the current mode, passing
     * true as the first argument of setSearchQuery, unlike the typed-query path. Tag 11 hands a
     * Bundle payload to restoreState with the current key. Other tags, and payloads that are not a
     * Bundle, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(TaggedValue tagged) {
        if (presenter == null) return;
        if (tagged == null) return;
        switch (tagged.tag) {
            case 1:
            case 24:
            case 25:
            case 26:
            case 32:
            case 33:
            case 34:
                if (TextUtils.isEmpty(searchKey)) {
                    presenter.updateCount(type, filterMode);
                } else {
                    presenter.setSearchQuery(true, searchKey);
                }
                break;
            case 11:
                Object data = tagged.value;
                if (presenter != null && data instanceof Bundle) {
                    presenter.restoreState((Bundle) data, searchKey);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Only hides the skeleton and leaves the adapter's rows as they are.
     */
    @Override
    public void showEmpty() {
        skeletonLoader.hide();
    }

    /**
     * Replaces the whole list. An empty result becomes a single TextItem row. The diff is computed
     * against adapter.items before that list is cleared, because clearing first would leave
     * nothing to compare. Example: with 5 old rows and 0 files, newItems holds one TextItem and
     * the diff describes going from 5 rows to 1.
     */
    @Override
    public void showFiles(List<ChatItem> files) {
        if (adapter.getItemCount() == 0) {
            skeletonLoader.hide();
        }
        adapter.query = searchKey;
        ArrayList<ChatItem> newItems = new ArrayList<>();
        if (files.size() > 0) {
            newItems.addAll(files);
        } else {
            newItems.add(new TextItem());
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecentFileDiffCallback(newItems, adapter.items));
        adapter.items.clear();
        adapter.items.addAll(newItems);
        result.dispatchUpdatesTo(adapter);
        // Scrolling is disabled while only the empty placeholder (type 3) is shown
        layoutManager.scrollEnabled = newItems.get(0).getItemType() != 3;
    }

    /**
     * Passes the list straight to submitList and touches neither the skeleton nor the scroll flag.
     */
    @Override
    public void updateFiles(List<ChatItem> files) {
        if (adapter != null) {
            adapter.submitList(files);
        }
    }

    /**
     * For a non-empty batch, hides the skeleton if the adapter is still empty and sets scrolling
     * from the first row's type. An empty batch goes to submitList without either step.
     */
    @Override
    public void appendFiles(List<ChatItem> fileItems) {
        if (fileItems.size() > 0) {
            if (adapter.getItemCount() == 0) {
                skeletonLoader.hide();
            }
            layoutManager.scrollEnabled = fileItems.get(0).getItemType() != 3;
        }
        adapter.submitList(fileItems);
    }

    /**
     * The row must be a FileItem; any other row type makes the cast throw ClassCastException.
     */
    @Override
    public void onInfoClick(ChatItem item) {
        FileItem holder = (FileItem) item;
        startActivity(FileDetailActivity.createIntent(this, holder.file, 1));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Opens the previewer with newTypeIntent when topFile is 1 and with newEditIntent otherwise;
     * both use the same slide transition.
     */
    @Override
    public void addFile(RecentFile file) {

        if (file.topFile == 1) {
            startActivity(PreviewerActivity.newTypeIntent(
                    this, file, 3, true));
        } else {
            startActivity(PreviewerActivity.newEditIntent(
                    this, file, false, 3));
        }

        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void hideLoading() {
        // Removes the null footer added by showLoading. After removal the old last index equals
        // the new size: with 21 rows, index 20 goes and notifyItemRemoved(20) follows.
        if (loadingMore) {
            List<ChatItem> obj = adapter.items;
            obj.remove(obj.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());

            loadingMore = false;
        }
    }

    /**
     * Passes the same RecentFile twice, once as the sheet's file and once as the selectedFile that
     * share and info use. The dialog instance is not kept.
     */
    @Override
    public void onLongClick(ChatItem item) {
        FileItem holder = (FileItem) item;
        RecentFile file = holder.file;
        Messages message = holder.message;
        new RecentFileActionDialog(this, this, file, 69, message, file, item);
    }

    /**
     * Dispatches on file.fileStatus. Statuses 3, 8 and 10 open the file. Statuses 5 and 7 show
     * item detail, first through a confirm dialog when the file is large. Status 6 shows detail
     * unless the file id is in AppConfig.activeFileIds, and status 11 shows a toast. Any other
     * status does nothing. menu is true only when the call comes from onDownloadClick.
     */
    public void handleItemClick(ChatItem item, boolean menu) {
        FileItem holder = (FileItem) item;
        RecentFile file = holder.file;
        switch (file.fileStatus) {
            case 3:
            case 8:
            case 10:
                presenter.openFile(this, file);
                break;

            case 5:
            case 7:
                if (Preconditions.isLargeFile(file)) {
                    String titleRes = getString(R.string.warning);
                    String contentRes = getString(R.string.content_warning_download_larger_file);

                    // showItemDetail moves into onConfirm, and the dialog cannot be dismissed
                    // outside its buttons. The return below keeps the direct showItemDetail call
                    // from also running.
                    ConfirmDialog confirmDialog = new ConfirmDialog(this) {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            presenter.showItemDetail(item);
                        }
                    };
                    confirmDialog.tvTitle.setText(titleRes);
                    confirmDialog.setContent(contentRes);
                    confirmDialog.hideCantUndone();
                    confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.download));

                    confirmDialog.setDismissible(false);
                    confirmDialog.show();
                    return;
                }

                presenter.showItemDetail(item);
                break;

            case 6:
                // For a file already in activeFileIds, a tap from the menu calls updateItem and a
                // plain tap does nothing; neither reaches showItemDetail.
                if (AppConfig.activeFileIds.contains(file.id)) {
                    if (menu) {
                        presenter.updateItem(item);
                    }

                    return;
                }

                presenter.showItemDetail(item);
                break;

            case 11:
                Toast.makeText(this, getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void notifyItem(ChatItem item) {

        // Opens the option menu for the row; as with onLongClick, the instance is not kept.
        new RecentFileMenuDialog(this, this, item);
    }

    /**
     * When a row's countdown runs out, the presenter removes that row.
     */
    @Override
    public void onTimerExpired(ChatItem item) {
        presenter.removeItem(item);
    }

    @Override
    public void onActionClick(ChatItem item) {
        presenter.insertItem(item);
    }

    /**
     * Returns at once on phones; on tablets it only calls Preconditions.delay(2000).
     */
    @Override
    public void dismissSearch() {
        if (!DeviceUtils.isTablet(this)) return;
        Preconditions.delay(2000);
    }

    @Override
    public void onSearchButtonClick() {

        // Reset search key
        hideKeyboard();
        // Returns to list mode: hides the focus overlay, collapses the header search state and
        // clears the focus of its edit text, then recounts with the current filter. headerHolder
        // is used without a null check, so it must already be bound.
        searchKey = "";
        viewSearchFocus.setVisibility(View.GONE);

        HeaderItem searchHeader = adapter.searchState;
        searchHeader.expanded = false;
        searchHeader.title = "";
        adapter.headerHolder.binding.searchView.editText.clearFocus();

        presenter.updateCount(type, filterMode);
    }

    @Override
    public void onFilterClick() {
        // Only builds the filter dialog with the current mode. The chosen mode is saved before
        // updateCount, so later refreshes reuse it.
        new FilterRecentFileMenuDialog(this, this.filterMode) {
            @Override
            public void onFilterChanged(int mode) {
                filterMode = mode;
                presenter.updateCount(type, mode);
            }
        };
    }

    @Override
    public void onSearchOpened() {
        viewSearchFocus.setVisibility(View.VISIBLE);
    }

    @Override
    public String getStringRes(int id) {
        return getString(id);
    }

    /**
     * Every change, including an empty one, goes to setSearchQuery with false, and an empty query
     * also shows the focus overlay. Once searchKey is empty, later onResume and event refreshes
     * use list mode.
     */
    @Override
    public void onQueryChanged(String s) {
        if (s.isEmpty()) {
            viewSearchFocus.setVisibility(View.VISIBLE);
        }
        searchKey = s;
        presenter.setSearchQuery(false, searchKey);
    }

    @Override
    public void showLoading() {
        // The flag is set at once, but the null footer is appended in a posted runnable on a later
        // main-thread turn. hideLoading removes that last row only while the flag is set.
        loadingMore = true;
        rvRecentFile.post(() -> {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        });
    }

    @Override
    public void onDownloadClick(ChatItem item) {
        // menu is true, so a file already in activeFileIds triggers updateItem instead of doing
        // nothing.
        handleItemClick(item, true);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onItemClick(ChatItem item) {
        // menu is false, so a tap on a file in activeFileIds is ignored.
        handleItemClick(item, false);
    }

    @Override
    public void onItemOption(ChatItem item) {

        presenter.openItem(item);
    }

    @Override
    public void onSelect(ChatItem item) {
        // The row must be a MediaItem2. The file opens only when isFinishedStatus() is true, and
        // otherwise the tap is ignored.
        RecentFile file = ((MediaItem2) item).file;
        if (file.isFinishedStatus()) {
            presenter.openFile(this, file);
        }
    }
}
