/*
 * Renders a list of ChatItem rows in a RecyclerView, choosing one of eight row holders from each
 * item's getItemType value and showing null items as a blank row. onCreateViewHolder inflates each
 * layout and checks every required child view, the plain bind calls the holder's bind methods, and
 * the payload bind reads a Bundle of change keys to refresh only the parts of a row that changed.
 * Every holder except the blank one is an inner class that reads the adapter's shared items list,
 * the context captured at creation, the search state and the listener fields; a null listener
 * simply makes its taps do nothing. submitList replaces the list contents in place and lets
 * DiffUtil send the matching change events. Timed rows hand their countdowns to the optional
 * countdownManager and report expiry through the listeners.
 */
package app.chat.files;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.pin.widget.AppConfig;
import app.pin.widget.view.BaseAdapterHolder;
import app.pin.widget.view.timer.ViewCountdowns;
import jp.wasabeef.glide.transformations.BlurTransformation;

import app.data.state.BindableViewHolder;
import app.ui.binding.LoadingRowBinding;
import app.ui.binding.DownloadItemBinding;
import app.ui.binding.SearchBarBinding;
import app.ui.binding.TextOnlyBinding;
import app.ui.binding.SimpleRowBinding;
import app.ui.binding.SharedFileRowBinding;
import app.ui.binding.InfoBinding;
import app.ui.binding.AllRecentFileHeaderBinding;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;

import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.HeaderItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.AlbumItem;
import e.i.a.o.chat.items.SystemItem;
import e.i.a.o.chat.items.CountersItem;
import e.i.a.o.chat.items.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreRecentFileAdapter extends RecyclerView.Adapter {

    /**
     * Optional countdown driver shared by all timed rows; when null, no countdown text is started
     * or stopped, but an already expired timer is still reported to the listener.
     */
    public ViewCountdowns countdownManager;

    /**
     * Callbacks from the search header row: onSearchOpened when the search view gains focus,
     * onQueryChanged for text changes once the search is expanded, and onSearchButtonClick when
     * the label next to the search view is tapped.
     */
    public interface SearchListener {
        void onSearchOpened();

        void onQueryChanged(String query);

        void onSearchButtonClick();
    }

    /**
     * Callbacks from RecentFileHolder rows: row tap, long press, download button, info icon, and a
     * countdown found already expired during a bind.
     */
    public interface RecentFileActionListener {
        void onInfoClick(ChatItem item);

        void onDownloadClick(ChatItem item);

        void onLongClick(ChatItem item);

        void onItemClick(ChatItem item);

        void onTimerExpired(ChatItem item);
    }

    /**
     * Callbacks from the FilterHolder row: onFilterClick for the content area and onItemOption,
     * with that row's item, for the icon.
     */
    public interface HeaderActionListener {

        void onFilterClick();

        void onItemOption(ChatItem item);
    }

    /**
     * Called when a FileContentHolder row is tapped and its item is not pinned.
     */
    public interface ItemSelectListener {
        void onSelect(ChatItem item);
    }

    /**
     * Callbacks from FileHeaderHolder rows: onActionClick when the container is tapped, and
     * onTimerExpired when a bind finds the countdown already at or below zero.
     */
    public interface ItemActionListener {
        void onActionClick(ChatItem actionData);

        void onTimerExpired(ChatItem actionData);
    }

    /**
     * Taken from the parent in each onCreateViewHolder call and used later by the bind methods for
     * strings, colours, fonts, toasts and Glide; it stays null until the first holder is created.
     */
    public Context context;

    /**
     * Holds the most recently created search header holder, so code outside the adapter can reach
     * its views; it is replaced each time a row of view type 1 is created.
     */
    public SearchHeaderHolder headerHolder;

    public SearchListener searchListener;
    public RecentFileActionListener actionListener;
    public HeaderActionListener headerListener;
    public ItemSelectListener itemSelectListener;
    public ItemActionListener itemActionListener;

    /**
     * The same list object given to the constructor, not a copy; submitList clears and refills it,
     * so any outside holder of that list sees every change.
     */
    public List<ChatItem> items;
    /**
     * Adapter-level search state that outlives the recycled header holder: expanded controls the
     * label visibility and whether text changes are forwarded, title keeps the last typed text.
     */
    public final HeaderItem searchState;

    /**
     * When true, the empty-state row shows the not-found message built from query instead of the
     * default empty content; submitList resets it to false.
     */
    public boolean noResults = false;
    public String query = "";

    /**
     * Copies newItems before anything else, so passing the adapter's own list cannot be emptied by
     * the clear below before it is re-added.
     */
    public void submitList(List<ChatItem> newItems) {
        List<ChatItem> safeItems = new ArrayList<>(newItems);
        // Each new list starts from the normal empty state; a caller that wants the not-found view
        // must set noResults again after this call.
        noResults = false;

        // The diff is computed while items still holds the old rows, because DiffUtil compares old
        // and new contents and would see no change after the list has been refilled.
        RecentFileDiffCallback diff = new RecentFileDiffCallback(safeItems, items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff);

        items.clear();
        items.addAll(safeItems);

        // Sent only after items holds the new rows, so the insert, remove, move and change events
        // DiffUtil posts bind against the new contents.
        result.dispatchUpdatesTo(this);
    }

    /**
     * Keeps a reference to the caller's list; later submitList calls change that list in place.
     */
    public MoreRecentFileAdapter(List<ChatItem> items) {
        this.items = items;
        this.searchState = new HeaderItem();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed on every creation, so the bind methods use the context of the RecyclerView
        // that is currently showing the rows.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Each case inflates its layout and looks up every required child view; a missing view
        // throws a NullPointerException naming it, so a layout change fails at row creation rather
        // than later in a bind.
        switch (viewType) {
            // Value returned by getItemViewType for a null item; the row gets a binding with no
            // data and nothing is bound to it.
            case -1:
                return new BlankViewHolder(LoadingRowBinding.inflate(inflater, parent, false));
            case 1:
                View headerView = inflater.inflate(R.layout.row_recent_file_header, parent, false);

                int headerId = R.id.sv_recent_file;
                SearchView searchView = headerView.findViewById(headerId);

                String message;
                if (searchView == null) {
                    message = "svRecentFile";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int labelId = R.id.tv_state_search;
                CustomTextView labelText = headerView.findViewById(labelId);

                if (labelText == null) {
                    message = "tvStateSearch";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                SearchBarBinding searchBinding = new SearchBarBinding((LinearLayout) headerView, searchView, labelText);

                SearchHeaderHolder holder = new SearchHeaderHolder(searchBinding);
                // Kept in the field as well as returned, so the header's views can be reached
                // outside the normal bind cycle.
                this.headerHolder = holder;
                return holder;
            case 2:
                // Binding inflated through its generated-style inflate method, unlike the manually
                // built bindings of the other cases.
                return new RecentFileHolder(SharedFileRowBinding.inflate(inflater, parent, false));
            case 5:
                View contentView = inflater.inflate(R.layout.row_content_msg_file, parent, false);

                int flDocId = R.id.fl_doc;
                FrameLayout flDoc = contentView.findViewById(flDocId);

                if (flDoc == null) {
                    message = "flDoc";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int flMediaId = R.id.fl_media;
                FrameLayout flMedia = contentView.findViewById(flMediaId);

                if (flMedia == null) {
                    message = "flMedia";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int docThumbId = R.id.img_file_doc_thumb;
                ImageView docThumb = contentView.findViewById(docThumbId);

                if (docThumb == null) {
                    message = "imgFileDocThumb";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int fileMediaId = R.id.img_file_media;
                ImageViewRoundedSelectable fileMedia = contentView.findViewById(fileMediaId);

                if (fileMedia == null) {
                    message = "imgFileMedia";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int videoImgId = R.id.img_video;
                ImageView videoImg = contentView.findViewById(videoImgId);

                if (videoImg == null) {
                    message = "imgVideo";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int contentLayoutId = R.id.ll_content;
                LinearLayout contentLayout = contentView.findViewById(contentLayoutId);

                if (contentLayout == null) {
                    message = "llContent";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int fileNameLayoutId = R.id.ll_file_name;
                LinearLayout fileNameLayout = contentView.findViewById(fileNameLayoutId);

                if (fileNameLayout == null) {
                    message = "llFileName";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int rootLayoutId = R.id.ll_root_view;
                LinearLayout rootLayout = contentView.findViewById(rootLayoutId);

                if (rootLayout == null) {
                    message = "llRootView";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int fileSizeLayoutId = R.id.ln_file_size;
                LinearLayout fileSizeLayout = contentView.findViewById(fileSizeLayoutId);

                if (fileSizeLayout == null) {
                    message = "lnFileSize";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int progressCircleId = R.id.pg_circle;
                DownloadButtonProgress progressCircle = contentView.findViewById(progressCircleId);

                if (progressCircle == null) {
                    message = "pgCircle";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int extensionId = R.id.tv_extension;
                CustomTextView extensionText = contentView.findViewById(extensionId);

                if (extensionText == null) {
                    message = "tvExtension";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int fileNameTextId = R.id.tv_file_name;
                CustomTextView fileNameText = contentView.findViewById(fileNameTextId);

                if (fileNameText == null) {
                    message = "tvFileName";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                int fileSizeTextId = R.id.tv_file_size;
                TextView fileSizeText = contentView.findViewById(fileSizeTextId);

                if (fileSizeText == null) {
                    message = "tvFileSize";
                    throw new NullPointerException("Missing required view with ID: ".concat(message));
                }

                // All fourteen checked views are passed together; FileContentHolder reads them
                // through this binding.
                DownloadItemBinding contentBinding = new DownloadItemBinding((LinearLayout) contentView, flDoc, flMedia, docThumb, fileMedia, videoImg, contentLayout, fileNameLayout, rootLayout, fileSizeLayout, progressCircle, extensionText, fileNameText, fileSizeText);


                return new FileContentHolder(contentBinding);

            case 0:
                View sectionView = inflater.inflate(R.layout.row_section_list, parent, false);

                int tvSectionId = R.id.tv_section;
                CustomTextView tvSection = sectionView.findViewById(tvSectionId);

                if (tvSection == null) {
                    String missingViewId = "tvSection";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                TextOnlyBinding sectionBinding = new TextOnlyBinding((RelativeLayout) sectionView, tvSection);

                return new SectionHolder(sectionBinding);


            case 4:
                View headerMsgFileView = inflater.inflate(R.layout.row_header_msg_file, parent, false);

                int ctlInfoId = R.id.ctl_info;
                ConstraintLayout ctlInfo = headerMsgFileView.findViewById(ctlInfoId);
                if (ctlInfo == null) {
                    String missingViewId = "ctlInfo";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int flTimerId = R.id.fl_timer;
                FrameLayout flTimer = headerMsgFileView.findViewById(flTimerId);
                if (flTimer == null) {
                    String missingViewId = "flTimer";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int ivDownloadId = R.id.iv_download;
                AppCompatImageView ivDownload = headerMsgFileView.findViewById(ivDownloadId);
                if (ivDownload == null) {
                    String missingViewId = "ivDownload";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int ivFileTypeId = R.id.iv_file_type;
                ImageView ivFileType = headerMsgFileView.findViewById(ivFileTypeId);
                if (ivFileType == null) {
                    String missingViewId = "ivFileType";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int ivTimerId = R.id.iv_timer;
                ImageView ivTimer = headerMsgFileView.findViewById(ivTimerId);
                if (ivTimer == null) {
                    String missingViewId = "ivTimer";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int llRightHeaderId = R.id.ll_right_header;
                LinearLayout llRightHeader = headerMsgFileView.findViewById(llRightHeaderId);
                if (llRightHeader == null) {
                    String missingViewId = "llRightHeader";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int lnAuthorId = R.id.ln_author;
                ConstraintLayout lnAuthor = headerMsgFileView.findViewById(lnAuthorId);
                if (lnAuthor == null) {
                    String missingViewId = "lnAuthor";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int rlDownloadId = R.id.rl_download;
                RelativeLayout rlDownload = headerMsgFileView.findViewById(rlDownloadId);
                if (rlDownload == null) {
                    String missingViewId = "rlDownload";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvFileAuthorId = R.id.tv_file_author;
                CustomTextView tvFileAuthor = headerMsgFileView.findViewById(tvFileAuthorId);
                if (tvFileAuthor == null) {
                    String missingViewId = "tvFileAuthor";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvFileTimeId = R.id.tv_file_time;
                CustomTextView tvFileTime = headerMsgFileView.findViewById(tvFileTimeId);
                if (tvFileTime == null) {
                    String missingViewId = "tvFileTime";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvTimerId = R.id.tv_timer;
                TextView tvTimer = headerMsgFileView.findViewById(tvTimerId);
                if (tvTimer == null) {
                    String missingViewId = "tvTimer";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                // Built only after every lookup has succeeded, so FileHeaderHolder can use each
                // view without null checks.
                InfoBinding fileBinding = new InfoBinding((LinearLayout) headerMsgFileView, ctlInfo, flTimer, ivDownload, ivFileType, ivTimer, llRightHeader, lnAuthor, rlDownload, tvFileAuthor, tvFileTime, tvTimer);

                return new FileHeaderHolder(fileBinding);
            case 6:
                View headerAllRecentFileView = inflater.inflate(R.layout.row_all_recent_file_header, parent, false);

                int ivOptionId = R.id.iv_option;
                ImageView ivOption = headerAllRecentFileView.findViewById(ivOptionId);
                if (ivOption == null) {
                    String missingViewId = "ivOption";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int llFilterFileId = R.id.ll_filter_file;
                LinearLayout llFilterFile = headerAllRecentFileView.findViewById(llFilterFileId);
                if (llFilterFile == null) {
                    String missingViewId = "llFilterFile";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int rlFilterFileId = R.id.rl_filter_file;
                RelativeLayout rlFilterFile = headerAllRecentFileView.findViewById(rlFilterFileId);
                if (rlFilterFile == null) {
                    String missingViewId = "rlFilterFile";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvNameFilterId = R.id.tv_name_filter;
                CustomTextView tvNameFilter = headerAllRecentFileView.findViewById(tvNameFilterId);
                if (tvNameFilter == null) {
                    String missingViewId = "tvNameFilter";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                // The icon and content layout in this binding get click listeners in FilterHolder;
                // the label shows the CountersItem title.
                AllRecentFileHeaderBinding imageBinding = new AllRecentFileHeaderBinding((LinearLayout) headerAllRecentFileView, ivOption, llFilterFile, rlFilterFile, tvNameFilter);

                return new FilterHolder(imageBinding);
            case 3:
                View sharedFileEmptyView = inflater.inflate(R.layout.row_shared_file_empty, parent, false);

                int ivEmptyImageId = R.id.iv_empty_image;
                ImageView ivEmptyImage = sharedFileEmptyView.findViewById(ivEmptyImageId);
                if (ivEmptyImage == null) {
                    String missingViewId = "ivEmptyImage";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int llContentEmptyId = R.id.ll_content_empty;
                LinearLayout llContentEmpty = sharedFileEmptyView.findViewById(llContentEmptyId);
                if (llContentEmpty == null) {
                    String missingViewId = "llContentEmpty";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int llSearchEmptyViewId = R.id.ll_search_empty_view;
                LinearLayout llSearchEmptyView = sharedFileEmptyView.findViewById(llSearchEmptyViewId);
                if (llSearchEmptyView == null) {
                    String missingViewId = "llSearchEmptyView";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int rlvLayoutId = R.id.rlv_layout;
                RelativeLayout rlvLayout = sharedFileEmptyView.findViewById(rlvLayoutId);
                if (rlvLayout == null) {
                    String missingViewId = "rlvLayout";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvEmptyDescriptionId = R.id.tv_empty_description;
                CustomTextView tvEmptyDescription = sharedFileEmptyView.findViewById(tvEmptyDescriptionId);
                if (tvEmptyDescription == null) {
                    String missingViewId = "tvEmptyDescription";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                int tvSearchEmptyId = R.id.tv_search_empty;
                CustomTextView tvSearchEmpty = sharedFileEmptyView.findViewById(tvSearchEmptyId);
                if (tvSearchEmpty == null) {
                    String missingViewId = "tvSearchEmpty";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
                }

                // Both panels in this binding are toggled by SharedFileEmptyHolder according to
                // noResults.
                SimpleRowBinding emptyBinding = new SimpleRowBinding((RelativeLayout) sharedFileEmptyView, ivEmptyImage, llContentEmpty, llSearchEmptyView, rlvLayout, tvEmptyDescription, tvSearchEmpty);

                return new SharedFileEmptyHolder(emptyBinding);
            // Any item type outside these eight values stops creation with an exception rather
            // than returning an empty holder.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Full bind used when there is no payload; each case casts the holder to the type made for the
     * same view type, so getItemType must stay stable for an item between creation and binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Null items use BlankViewHolder, which has nothing to bind.
            case -1:
                break;
            case 0:
                ((SectionHolder) holder).bindPosition(position);
                break;

            case 3:
                ((SharedFileEmptyHolder) holder).bindPosition(position);
                break;

            case 1:
                ((SearchHeaderHolder) holder).bindPosition(position);
                break;
            case 2:
                // Runs the same six bind steps as RecentFileHolder.bindPosition, in the same
                // order, so bindName has already chosen the thumbnail or icon before the status
                // and timer steps run.
                RecentFileHolder recentFileHolder = (RecentFileHolder) holder;
                recentFileHolder.bindName(position);
                recentFileHolder.bindStatusIcon(position);
                recentFileHolder.bindAuthor(position);
                recentFileHolder.bindSize(position);

                recentFileHolder.bindReadState(position);
                recentFileHolder.bindTimerState(position);
                break;

            case 4:
                ((FileHeaderHolder) holder).bindPosition(position);
                break;

            case 5:
                FileContentHolder fileContentHolder = (FileContentHolder) holder;
                fileContentHolder.bindPosition(position);
                break;

            case 6:
                ((FilterHolder) holder).bindPosition(position);
                break;


            // Should not be reached, because onCreateViewHolder already rejects unknown types.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Partial bind used when a change payload is present; with no payload it falls back to the
     * full bind through the base class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Every holder the adapter creates extends BindableViewHolder, so this cast holds for all
        // rows, including blank ones.
        BindableViewHolder temp = (BindableViewHolder) holder;

        // Stops here when the list has been emptied, so no item lookup runs against an empty list.
        if (items.size() == 0) return;

        if (payloads.isEmpty()) {
            // RecyclerView.Adapter's default here calls the two-argument onBindViewHolder, which
            // does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; each key in its Bundle triggers its own partial
            // refresh, and several keys in one Bundle are handled one after another.
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                // The type key redoes the whole row through the holder's bindPosition.
                if (key.equals("type")) {
                    temp.bindPosition(position);
                }

                // Each key below casts to a specific holder and item type, so a key sent for the
                // wrong kind of row throws a ClassCastException.
                if (key.equals("name")) {
                    FilterHolder filterHolder = (FilterHolder) temp;
                    CountersItem data = (CountersItem) items.get(position);
                    filterHolder.binding.labelText.setText(data.title);
                }

                if (key.equals("file")) {
                    ((RecentFileHolder) temp).bindName(position);
                }

                if (key.equals("alias")) {
                    ((RecentFileHolder) temp).bindAuthor(position);
                }

                if (key.equals("time")) {
                    ((RecentFileHolder) temp).bindSize(position);
                }
                // Goes through refreshStatus, which reruns bindStatusIcon; for a status outside
                // its listed cases that also reloads the thumbnail, timer and read state.
                if (key.equals("status")) {
                    RecentFileHolder.refreshStatus((RecentFileHolder) temp, position);
                }

                // Progress comes from the FileItem's downloadProgress value and is written
                // straight to the download button, without rebinding the rest of the row.
                if (key.equals("percent")) {
                    RecentFileHolder fileHolder = (RecentFileHolder) temp;
                    FileItem data = (FileItem) items.get(position);
                    fileHolder.binding.downloadProgress.setCurrentProgress(data.downloadProgress);
                }

                // For content rows the progress value is taken from the MediaItem2 endIndex field.
                if (key.equals("percent_content")) {
                    FileContentHolder contentHolder = (FileContentHolder) temp;
                    MediaItem2 content = (MediaItem2) items.get(position);

                    contentHolder.binding.progressButton.setCurrentProgress(content.endIndex);
                }

                // Content rows keep their transfer state in startIndex; in the shown code the
                // progress button's state is set only in this payload path, not by the full bind.
                if (key.equals("status_content")) {
                    FileContentHolder contentHolder = (FileContentHolder) temp;

                    MediaItem2 item = (MediaItem2) items.get(position);
                    RecentFile file = item.file;

                    // Read from the same item as above; each case below sets visibility and the
                    // idle icon itself, because a recycled button keeps its last state.
                    int transferStatus = ((MediaItem2) items.get(position)).startIndex;

                    switch (transferStatus) {
                        // Hides the button and puts it back to idle with the down-arrow icon, so
                        // it is ready if a later status shows it again.
                        case 5:
                            contentHolder.binding.progressButton.setVisibility(View.GONE);
                            contentHolder.binding.progressButton.showIdle();
                            DownloadButtonProgress arrowButton = contentHolder.binding.progressButton;
                            arrowButton.setIdleIcon(ContextCompat.getDrawable(arrowButton.getContext(), R.drawable.ic_white_arrow_down));
                            break;

                        case 7:
                            contentHolder.binding.progressButton.showIdle();
                            contentHolder.binding.progressButton.setVisibility(View.VISIBLE);
                            DownloadButtonProgress returnButton = contentHolder.binding.progressButton;
                            returnButton.setIdleIcon(ContextCompat.getDrawable(returnButton.getContext(), R.drawable.ic_white_return_down));
                            break;

                        // Shows a spinner only while the file id is in AppConfig.downloadingIds;
                        // otherwise the button sits idle with the return icon.
                        case 6:
                            contentHolder.binding.progressButton.setVisibility(View.VISIBLE);

                            if (AppConfig.downloadingIds.contains(file.id)) {
                                contentHolder.binding.progressButton.showProgress();
                            } else {
                                contentHolder.binding.progressButton.showIdle();
                                DownloadButtonProgress retryButton = contentHolder.binding.progressButton;
                                retryButton.setIdleIcon(ContextCompat.getDrawable(retryButton.getContext(), R.drawable.ic_white_return_down));
                            }
                            break;

                        // Only makes the button visible and leaves its current idle or progress
                        // mode as it is.
                        case 9:
                            contentHolder.binding.progressButton.setVisibility(View.VISIBLE);
                            break;

                        case 11:
                            contentHolder.binding.progressButton.setVisibility(View.GONE);
                            break;

                        // Any other status hides and resets the button, then redraws the thumbnail
                        // or file icon through applyStatus.
                        default:
                            contentHolder.binding.progressButton.setVisibility(View.GONE);
                            contentHolder.binding.progressButton.reset();
                            contentHolder.applyStatus(item, file);
                            break;
                    }
                }

                // Rewrites the name, size and thumbnail through bindFileInfo, without touching the
                // background and padding set by the full bind.
                if (key.equals("file_content")) {
                    FileContentHolder contentHolder = (FileContentHolder) temp;
                    contentHolder.bindFileInfo(position);
                }

                if (key.equals("alias_header")) {
                    ((FileHeaderHolder) temp).bindSender(position);
                }

                if (key.equals("time_header")) {
                    ((FileHeaderHolder) temp).bindTime(position);
                }
                // The AlbumItem count decides the header state; a value outside 0 to 3 leaves the
                // row unchanged.
                if (key.equals("status_header")) {
                    FileHeaderHolder headerHolder = (FileHeaderHolder) temp;
                    AlbumItem item = (AlbumItem) items.get(position);

                    switch (item.count) {
                        case 0:
                            headerHolder.binding.container.setVisibility(View.VISIBLE);
                            break;

                        // Only bindTimer decides the timer views for this case; with count 2 it
                        // hides the container and may start the countdown.
                        case 2:
                            headerHolder.bindTimer(position);
                            break;

                        case 1:
                            headerHolder.binding.container.setVisibility(View.INVISIBLE);
                            break;

                        // Shows the container again, shows a download-failed toast using the
                        // adapter context, then rebinds the timer, which for count 3 shows the
                        // second image and the container.
                        case 3:
                            headerHolder.binding.container.setVisibility(View.VISIBLE);
                            Toast.makeText(context, MainApplication.appContext.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                            headerHolder.bindTimer(position);
                    }
                }
            }
        }

    }


    /**
     * A null slot maps to -1 and so to BlankViewHolder; any other item supplies its own type,
     * which must be one of the values onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return -1;
        } else {
            return items.get(position).getItemType();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Placeholder row for null items; it has no state and overrides no bind method.
     */
    public static class BlankViewHolder extends BindableViewHolder {
        public BlankViewHolder(@NonNull LoadingRowBinding binding) {
            super(binding.root);
        }
    }

    /**
     * Row bound to a CountersItem, with an option icon and a filter area.
     */
    public class FilterHolder extends BindableViewHolder {
        public AllRecentFileHeaderBinding binding;

        public FilterHolder(AllRecentFileHeaderBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;

            // The item is looked up at tap time from the current adapter position, so a row that
            // has moved reports the right item, and a row being removed, with NO_POSITION, reports
            // nothing.
            binding.iconView.setOnClickListener(v -> {
                if (headerListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    headerListener.onItemOption(items.get(getBindingAdapterPosition()));
                }
            });

            // The filter tap carries no item, so it needs no position check.
            binding.contentLayout.setOnClickListener(v -> {
                if (headerListener != null) {
                    headerListener.onFilterClick();
                }
            });
        }


        @Override
        public void bindPosition(int position) {
            CountersItem item = (CountersItem) items.get(position);
            binding.labelText.setText(item.title);
        }
    }

    /**
     * Switches between two panels according to the adapter's noResults flag; the item at the
     * position is not read.
     */
    public class SharedFileEmptyHolder extends BindableViewHolder {
        public SimpleRowBinding binding;

        public SharedFileEmptyHolder(SimpleRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            // The not-found string resource is formatted with the current query and then parsed as
            // HTML, so markup in the resource is shown as styled text.
            if (noResults) {
                binding.rightPanel.setVisibility(View.VISIBLE);
                binding.leftPanel.setVisibility(View.GONE);

                String message = context.getResources().getString(R.string.not_found);
                binding.titleText.setText(Html.fromHtml(String.format(message, query),
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                // Both branches set both panels, because a recycled holder may still show the
                // other state.
                binding.rightPanel.setVisibility(View.GONE);
                binding.leftPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row bound to a SystemItem whose text is a date; it shows a today or yesterday label, or a
     * formatted date.
     */
    public class SectionHolder extends BindableViewHolder {
        public TextOnlyBinding binding;

        public SectionHolder(TextOnlyBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            SystemItem data = (SystemItem) items.get(position);
            String text = data.text;

            // Both reference dates are divided by 1000 before formatting, and the item text must
            // match the dd/MM/yyyy pattern exactly to get the today or yesterday label.
            String yesterday = DeviceUtils.formatDate("dd/MM/yyyy",
                    (AppState.getOneDayAgoTime() / 1000));

            String today = DeviceUtils.formatDate("dd/MM/yyyy",
                    (AppState.getNetworkTime() / 1000));

            String dateText;

            // Today is checked before yesterday; any other text is passed to
            // DeviceUtils.formatDateLabel.
            if (text.equals(today)) {
                dateText = itemView.getContext().getResources().getString(R.string.chat_today);
            } else if (text.equals(yesterday)) {
                dateText = itemView.getContext().getResources().getString(R.string.txt_yesterday);
            } else {
                dateText = DeviceUtils.formatDateLabel(itemView.getContext(), text);
            }

            binding.textView.setText(dateText);
        }
    }

    /**
     * Search header row; its label and search view read and write the adapter-level searchState,
     * so the state survives when this holder is recycled or recreated.
     */
    public class SearchHeaderHolder extends BindableViewHolder {
        public SearchBarBinding binding;

        public SearchHeaderHolder(SearchBarBinding binding) {
            super(binding.root);
            this.binding = binding;

            // Set once at creation; it uses the adapter's searchListener field as it is at tap
            // time, so setting the listener later still works.
            binding.labelText.setOnClickListener(v -> {
                if (searchListener != null) {
                    searchListener.onSearchButtonClick();
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            // Rebinding a collapsed header also clears focus from the search view and hides the
            // label.
            if (searchState.expanded) {
                binding.labelText.setVisibility(View.VISIBLE);
            } else {
                binding.searchView.clearFocus();
                binding.labelText.setVisibility(View.GONE);
            }

            // A new listener replaces the previous one on every bind, so only the latest bind's
            // callbacks are active.
            binding.searchView.setListener(new SearchView.SearchListener() {
                @Override
                public void onTextChanged2(String text) {
                    // The text is stored even while collapsed, but reaches onQueryChanged only
                    // once the search is expanded.
                    searchState.title = text;
                    if (searchListener != null && searchState.expanded) {
                        searchListener.onQueryChanged(text);
                    }
                }

                @Override
                public void onFocusChanged(boolean hasFocus) {
                    // Only gaining focus is handled; losing focus does not collapse the search.
                    if (hasFocus) {
                        // onSearchOpened runs before expanded is set to true, so during that call
                        // searchState.expanded still holds its earlier value.
                        if (searchListener != null) {
                            searchListener.onSearchOpened();
                        }
                        searchState.expanded = true;
                        binding.labelText.setVisibility(View.VISIBLE);
                    }
                }

                // Edit callbacks are ignored; text changes arrive only through onTextChanged2.
                @Override
                public void onTextEdited(String text) {

                }
            });
        }
    }

    /**
     * Row bound to a FileItem that shows name, thumbnail or icon, transfer status, sender text,
     * time, read styling and an optional countdown.
     */
    public class RecentFileHolder extends BindableViewHolder {
        public SharedFileRowBinding binding;
        /** The adapter this row belongs to (read by its countdown handler). */
        public final MoreRecentFileAdapter adapter = MoreRecentFileAdapter.this;

        public RecentFileHolder(SharedFileRowBinding binding) {
            super(binding.root);
            this.binding = binding;

            // A selected item, which bindTopState sets when its preview could not be shown for
            // fileStatus 3 or 8, shows a toast and is not passed to onItemClick.
            binding.root.setOnClickListener(v -> {
                if (actionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    FileItem data = (FileItem) items.get(getBindingAdapterPosition());

                    if (data.selected) {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                    } else {
                        actionListener.onItemClick(data);

                    }
                }
            });

            // Always returns true, so the long press is consumed even when there is no listener or
            // no valid position.
            itemView.setOnLongClickListener(v -> {
                if (actionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    actionListener.onLongClick(items.get(getBindingAdapterPosition()));
                }
                return true;
            });

            // Reports the item at the current adapter position, so the listener receives the
            // FileItem itself rather than a position.
            binding.downloadProgress.setOnClickListener(v -> {
                if (actionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    actionListener.onDownloadClick(items.get(getBindingAdapterPosition()));
                }
            });

            // The info icon uses BaseAdapterHolder as its click listener, and the item is looked
            // up only inside onViewClick.
            binding.infoIcon.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View v) {
                    if (actionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        actionListener.onInfoClick(items.get(getBindingAdapterPosition()));
                    }
                }
            });
        }

        /**
         * Sets the file name and then the thumbnail or icon; message may be null, which
         * bindTopState checks for.
         */
        public void bindName(int position) {
            FileItem data = (FileItem) items.get(position);
            RecentFile file = data.file;
            Messages msg = data.message;

            binding.fileNameText.setText(file.fileName);
            bindTopState(data, file, msg);
        }

        /**
         * The transfer status is read from the item's fileSize field; each listed case sets the
         * wait layout, error icon and download button, because a recycled row keeps whatever the
         * last item left.
         */
        public final void bindStatusIcon(int position) {
            FileItem data = (FileItem) items.get(position);
            RecentFile file = data.file;

            int status = data.fileSize;

            // For statuses 5, 6, 7, 9 and 11 the switch breaks and the info icon is hidden below;
            // only the default case returns early with the info icon shown.
            switch (status) {
                case 5:
                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.errorIcon.setVisibility(View.GONE);

                    binding.downloadProgress.setVisibility(View.VISIBLE);
                    binding.downloadProgress.showIdle();
                    binding.downloadProgress.setIdleIcon(ContextCompat.getDrawable(binding.downloadProgress.getContext(), R.drawable.ic_white_arrow_down));
                    break;
                // Shows a spinner while the file id is in AppConfig.downloadingIds, otherwise an
                // idle button with the return-up icon.
                case 6:
                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.errorIcon.setVisibility(View.GONE);

                    binding.downloadProgress.setVisibility(View.VISIBLE);
                    binding.infoIcon.setVisibility(View.GONE);

                    if (AppConfig.downloadingIds.contains(file.id)) {
                        binding.downloadProgress.showProgress();
                    } else {
                        binding.downloadProgress.showIdle();
                        binding.downloadProgress.setIdleIcon(ContextCompat.getDrawable(binding.downloadProgress.getContext(), R.drawable.ic_white_return_up));
                    }

                    break;
                case 7:
                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.errorIcon.setVisibility(View.GONE);

                    binding.downloadProgress.showIdle();
                    binding.downloadProgress.setVisibility(View.VISIBLE);
                    binding.downloadProgress.setIdleIcon(ContextCompat.getDrawable(binding.downloadProgress.getContext(), R.drawable.ic_white_return_up));
                    break;

                // Shows the wait layout and the button without changing the button's mode or icon.
                case 9:
                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.errorIcon.setVisibility(View.GONE);
                    binding.downloadProgress.setVisibility(View.VISIBLE);
                    break;

                // Hides the download button and shows the error icon inside the wait layout.
                case 11:
                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.downloadProgress.setVisibility(View.GONE);

                    binding.downloadWaitLayout.setVisibility(View.VISIBLE);
                    binding.errorIcon.setVisibility(View.VISIBLE);
                    break;

                // The wait layout is made INVISIBLE rather than GONE, so it still takes its space
                // in the row.
                default:
                    binding.downloadWaitLayout.setVisibility(View.INVISIBLE);
                    binding.infoIcon.setVisibility(View.VISIBLE);

                    binding.downloadProgress.setVisibility(View.GONE);
                    binding.downloadProgress.reset();

                    // When the status falls into this case, the thumbnail, countdown and read
                    // style are refreshed too, which a status-only payload would otherwise leave
                    // as they were.
                    bindTopState(data, file, data.message);

                    bindTimerState(position);
                    bindReadState(position);
                    // the info icon stays visible once the transfer is done
                    return;
            }

            binding.infoIcon.setVisibility(View.GONE);
        }

        /**
         * The sender text and direction icon depend on isPhotoType: true gives the out icon and
         * the recent_file_to text, false gives the in icon and recent_file_from; filePath is
         * inserted into either format and the result is parsed as HTML.
         */
        public void bindAuthor(int position) {
            String message;

            if (((FileItem) items.get(position)).file.isPhotoType()) {
                binding.fileTypeIcon.setImageResource(R.drawable.ic_file_out);
                message = ((FileItem) items.get(position)).filePath;

                message = String.format(context.getString(R.string.recent_file_to), message);
                binding.sharedFromText.setText(Html.fromHtml(message,
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                binding.fileTypeIcon.setImageResource(R.drawable.ic_file_in);

                message = ((FileItem) items.get(position)).filePath;
                message = String.format(context.getString(R.string.recent_file_from), message);
                binding.sharedFromText.setText(Html.fromHtml(message,
                        Html.FROM_HTML_MODE_LEGACY));
            }
        }

        /**
         * Writes the file's time, formatted by DeviceUtils.formatTime, into fileTimeText; no size
         * is shown here.
         */
        public void bindSize(int position) {
            RecentFile data = ((FileItem) items.get(position)).file;
            binding.fileTimeText.setText(DeviceUtils.formatTime(binding.fileTimeText.getContext(), data.time));
        }

        /**
         * Regular font on a transparent background when the status is 10 or isPhotoType is true,
         * otherwise semibold on the unread colour; both branches set both values, so recycled rows
         * do not keep the wrong style.
         */
        public void bindReadState(int position) {
            int status = ((FileItem) items.get(position)).fileSize;
            RecentFile file = ((FileItem) items.get(position)).file;

            if (status == 10 || file.isPhotoType()) {
                binding.contentLayout.setBackground(ContextCompat.getDrawable(context, R.color.transparent));
                AppUtils.setFontById(binding.fileNameText, R.font.app_font_regular);
            } else {
                binding.contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_file_unread_color));
                AppUtils.setFontById(binding.fileNameText, R.font.app_font_semibold);
            }
        }

        /**
         * Requires the item's message to be non-null, since isTimer is read without a check here.
         */
        public void bindTimerState(int position) {
            if (((FileItem) items.get(position)).message.isTimer) {
                binding.timerFrame.setVisibility(View.VISIBLE);

                // Until the file is downloaded only the timer icon is shown and no countdown runs.
                if (((FileItem) items.get(position)).file.isDownloaded()) {
                    binding.timerIcon.setVisibility(View.GONE);
                    binding.timerText.setVisibility(View.VISIBLE);

                    // seconds left until the message expires
                    long remaining = ((FileItem) items.get(position)).message.getTimerRemaining() - (AppState.getNetworkTime() / 1000L);
                    // Turns the seconds left into a deadline on the elapsedRealtime clock, which
                    // does not jump when the wall clock changes; for example, 60 seconds left
                    // gives now plus 60000 ms.
                    long expiredAt = remaining * 1000L + SystemClock.elapsedRealtime();

                    // A deadline in the future starts a countdown that ticks every 1000 ms; the
                    // handler gets this holder and the position at bind time.
                    if (remaining > 0L) {
                        if (countdownManager != null) {
                            countdownManager.start(binding.timerText, expiredAt, 1000L, new FileSectionClickHandler(this, position));
                        }
                    } else {
                        // Zero or negative means the time has run out: any running countdown on
                        // this text view is stopped and onTimerExpired is called, which happens
                        // again on every later bind of the same expired item.
                        if (countdownManager != null) {
                            countdownManager.stop(binding.timerText);
                        }
                        if (actionListener != null) {
                            actionListener.onTimerExpired(items.get(position));
                        }
                    }
                } else {
                    binding.timerIcon.setVisibility(View.VISIBLE);
                    binding.timerText.setVisibility(View.GONE);
                }
            } else {
                binding.timerFrame.setVisibility(View.GONE);
            }
        }

        /**
         * Chooses between the document icon frame and the media preview frame; it is called by
         * bindName and by the default case of bindStatusIcon.
         */
        public void bindTopState(FileItem item, RecentFile file, Messages msg) {
            // A message of type 10 or a topFile value of 1 always shows the fixed top-file icon,
            // whatever the extension.
            if ((msg != null && msg.type == 10) || file.topFile == 1) {
                binding.mediaFrame.setVisibility(View.GONE);
                binding.docFrame.setVisibility(View.VISIBLE);
                binding.docThumbImage.setImageResource(R.drawable.ic_topfile);

            } else {
                int extension = file.fileExtension;
                // images and videos get a thumbnail preview
                if (extension == 1 || extension == 3) {
                    // file.thumbnail must not be null here, since the File constructor rejects a
                    // null path.
                    File thumbnail = new File(file.thumbnail);
                    if (thumbnail.exists()) {
                        // Timed messages get a blur of radius 60 before the centre crop, so their
                        // preview stays unreadable; other previews are only cropped.
                        MultiTransformation options = msg != null && msg.isTimer
                                ? new MultiTransformation<>(new BlurTransformation(60), new CenterCrop())
                                : new MultiTransformation<>(new CenterCrop());

                        // `onLoadFailed` (taking `failure`) falls back to the document
                        // icon. It also sets `item.selected` for `fileStatus` 8 or 3, which later
                        // blocks row clicks. `onResourceReady` shows the preview and clears the
                        // flag.
                        RequestListener requestListener = new RequestListener() {
                            // Both callbacks return false, so Glide still handles the result
                            // itself, placing the image or the error drawable into the target.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException failure, Object model, Target target, boolean isFirstResource) {
                                binding.mediaFrame.setVisibility(View.GONE);
                                binding.docFrame.setVisibility(View.VISIBLE);
                                binding.fileExtensionText.setVisibility(View.GONE);
                                Preconditions.setFileIcon(binding.docThumbImage, file.fileName);

                                int fileStatus = file.fileStatus;
                                if (fileStatus == 8 || fileStatus == 3) {
                                    item.selected = true;
                                }

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                binding.docFrame.setVisibility(View.GONE);
                                binding.mediaFrame.setVisibility(View.VISIBLE);

                                // The video overlay is shown only for extension 3.
                                binding.videoImage.setVisibility(file.fileExtension == 3 ? View.VISIBLE : View.GONE);

                                binding.sharedFileImage.setBackground(ContextCompat.getDrawable(MainApplication.appContext, R.color.transparent));

                                item.selected = false;
                                return false;
                            }
                        };


                        // Uses the adapter's context field, so the Glide request is tied to the
                        // context of the RecyclerView that created the rows.
                        RequestBuilder drawableRequest = Glide.with(context)
                                .asDrawable()
                                .load(thumbnail)
                                .transform(options);

                        // Into the same ImageView each time, so a new request for a recycled row
                        // replaces the load started for its previous item.
                        drawableRequest.listener(requestListener).into(binding.sharedFileImage);
                    } else {
                        // Without a thumbnail file on disk, the row shows the icon chosen from the
                        // file name, the same fallback as a failed load.
                        binding.mediaFrame.setVisibility(View.GONE);
                        binding.docFrame.setVisibility(View.VISIBLE);
                        binding.fileExtensionText.setVisibility(View.GONE);
                        Preconditions.setFileIcon(binding.docThumbImage, file.fileName);

                        int fileStatus = file.fileStatus;
                        // Matches the failed-load rule, so row taps are blocked for these statuses
                        // whether the file is missing or fails to decode.
                        if (fileStatus == 3 || fileStatus == 8) {
                            item.selected = true;
                        }
                    }
                } else {
                    // Extensions other than 1 and 3 never load a preview; only the name-based icon
                    // is shown, and selected is left as it was.
                    binding.mediaFrame.setVisibility(View.GONE);
                    binding.docFrame.setVisibility(View.VISIBLE);
                    binding.fileExtensionText.setVisibility(View.GONE);

                    Preconditions.setFileIcon(binding.docThumbImage, file.fileName);
                }
            }
        }

        /**
         * Entry point used by the status payload; it only forwards to bindStatusIcon on the given
         * holder.
         */
        public static void refreshStatus(RecentFileHolder holder, int position) {
            holder.bindStatusIcon(position);
        }

        /**
         * Same six steps and order as the full bind in the adapter for this view type.
         */
        @Override
        public void bindPosition(int position) {
            bindName(position);
            bindStatusIcon(position);
            bindAuthor(position);
            bindSize(position);

            bindReadState(position);
            bindTimerState(position);
        }
    }

    /**
     * Row bound to an AlbumItem that shows sender text, time, and a container whose visibility and
     * countdown depend on the item's count.
     */
    public class FileHeaderHolder extends BindableViewHolder {
        public InfoBinding binding;
        /** The adapter this row belongs to (read by its countdown handler). */
        public final MoreRecentFileAdapter adapter = MoreRecentFileAdapter.this;

        public FileHeaderHolder(InfoBinding binding) {
            super(binding.rootView);
            this.binding = binding;

        }

        /**
         * Direction depends on the item's collapsed flag: true gives the out icon and the
         * recent_file_to text, false gives the in icon and recent_file_from, each filled with the
         * item title and parsed as HTML.
         */
        public void bindSender(int position) {
            String message;

            if (((AlbumItem) items.get(position)).collapsed) {
                binding.imageFirst.setImageResource(R.drawable.ic_file_out);

                message = ((AlbumItem) items.get(position)).title;
                message = String.format(context.getString(R.string.recent_file_to), message);

                binding.titleText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                binding.imageFirst.setImageResource(R.drawable.ic_file_in);

                message = ((AlbumItem) items.get(position)).title;
                message = String.format(context.getString(R.string.recent_file_from), message);

                binding.titleText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            }
        }

        /**
         * Formats the AlbumItem timestamp with DeviceUtils.formatTime; the time_header payload
         * refreshes only this text.
         */
        public void bindTime(int position) {
            AlbumItem data = (AlbumItem) items.get(position);
            long time = data.timestamp;

            binding.subtitleText.setText(DeviceUtils.formatTime(binding.subtitleText.getContext(), time));
        }

        /**
         * Requires the AlbumItem message to be non-null, since isTimer is read without a check.
         */
        public void bindTimer(int position) {
            if (((AlbumItem) items.get(position)).message.isTimer) {
                binding.frame.setVisibility(View.VISIBLE);

                // Only count 2 runs the countdown; it also hides the container and second image
                // and shows the label that the countdown writes into.
                if (((AlbumItem) items.get(position)).count == 2) {
                    binding.imageSecond.setVisibility(View.GONE);
                    binding.label.setVisibility(View.VISIBLE);
                    binding.container.setVisibility(View.INVISIBLE);

                    long deadline = ((AlbumItem) items.get(position)).message.getTimerRemaining();
                    long remaining = deadline - (AppState.getNetworkTime() / 1000);
                    // The same deadline math as RecentFileHolder.bindTimerState: seconds left,
                    // times 1000, plus elapsedRealtime.
                    long expiredAt = remaining * 1000L + SystemClock.elapsedRealtime();

                    if (remaining > 0) {
                        if (countdownManager != null) {
                            countdownManager.start(binding.label, expiredAt, 1000L, new FileSectionActionHandler(this, position));
                        }
                    } else {
                        // An expired timer stops any countdown on the label and is reported
                        // through itemActionListener, not the RecentFileActionListener used by
                        // file rows.
                        if (countdownManager != null) {
                            countdownManager.stop(binding.label);
                        }
                        if (itemActionListener != null) {
                            itemActionListener.onTimerExpired(items.get(position));
                        }
                    }
                } else {
                    // Any count other than 2 shows the second image and the container and hides
                    // the countdown label.
                    binding.imageSecond.setVisibility(View.VISIBLE);
                    binding.label.setVisibility(View.GONE);
                    binding.container.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-timed messages hide the whole timer frame, whatever the count.
                binding.frame.setVisibility(View.GONE);
            }
        }

        /**
         * Sender and time are bound first; the container is then shown and may be hidden again by
         * bindTimer.
         */
        @Override
        public void bindPosition(int position) {
            bindSender(position);
            bindTime(position);

            // Reset to visible on every bind, because a previous tap or count-2 timer may have
            // hidden it in this recycled holder; bindTimer runs last so its choice wins.
            binding.container.setVisibility(View.VISIBLE);
            // Uses the holder's current adapter position at tap time, so it stays correct when
            // items shift without a rebind.
            binding.container.setOnClickListener(v -> {
                // The container is hidden before the listener runs, so the row cannot be tapped
                // twice while the action is handled.
                if (itemActionListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    binding.container.setVisibility(View.INVISIBLE);
                    itemActionListener.onActionClick(items.get(getBindingAdapterPosition()));
                }
            });

            // Last step, since for count 2 it has to override the visible container set above.
            bindTimer(position);
        }
    }

    /**
     * Row bound to a MediaItem2 that shows one file's name, size and preview, with a progress
     * button driven only by payloads.
     */
    public class FileContentHolder extends BindableViewHolder {

        public DownloadItemBinding binding;

        public FileContentHolder(DownloadItemBinding binding) {
            super(binding.root);
            this.binding = binding;

            // A pinned item, set by applyStatus when no preview can be shown, shows a toast and is
            // not passed to onSelect.
            binding.root.setOnClickListener(v -> {
                if (itemSelectListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    MediaItem2 item = (MediaItem2) items.get(getBindingAdapterPosition());

                    if (item.pinned) {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
                    } else {
                        itemSelectListener.onSelect(item);
                    }
                }
            });
        }

        /**
         * Refreshes the name, the formatted size and the preview; the file_content payload and the
         * full bind both go through here.
         */
        public void bindFileInfo(int position) {
            MediaItem2 item = (MediaItem2) items.get(position);
            RecentFile file = item.file;

            binding.textTwo.setText(file.fileName);
            binding.plainText.setText(DeviceUtils.formatFileSize(file.fileSize));

            applyStatus(item, file);
        }

        /**
         * Sets the background and bottom padding according to the item's loaded flag, then binds
         * the file info.
         */
        @Override
        public void bindPosition(int position) {
            boolean loadedAll = ((MediaItem2) items.get(position)).loaded;
            // 8 dp for the side padding and 16 dp for the bottom, converted to pixels with the
            // adapter context.
            final int PADDING_H = DisplayUtils.DensityUtils.dpToPx(8, context);
            final int PADDING_B = DisplayUtils.DensityUtils.dpToPx(16, context);

            // A loaded item gets the other background and the 16 dp bottom padding; otherwise the
            // bottom padding is 0, so recycled rows do not keep the extra space.
            if (loadedAll) {
                binding.layoutOne.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_file_content_lasted));
                binding.layoutTwo.setPadding(PADDING_H, 0, PADDING_H, PADDING_B);
            } else {
                binding.layoutOne.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_file_content));
                binding.layoutTwo.setPadding(PADDING_H, 0, PADDING_H, 0);
            }

            bindFileInfo(position);
        }

        /**
         * Same preview rules as RecentFileHolder.bindTopState, without the top-file check, writing
         * pinned on the MediaItem2 instead of selected.
         */
        public void applyStatus(MediaItem2 item, RecentFile file) {
            Messages msg = item.message;
            int extension = file.fileExtension;

            if (extension == 1 || extension == 3) {
                // file.thumbnail must not be null here, since the File constructor rejects a null
                // path.
                File thumbnail = new File(file.thumbnail);

                if (thumbnail.exists()) {
                    // Timed messages get a blur of radius 60 before the centre crop; other
                    // previews are only cropped.
                    MultiTransformation options = msg != null && msg.isTimer
                            ? new MultiTransformation<>(new BlurTransformation(60), new CenterCrop())
                            : new MultiTransformation<>(new CenterCrop());

                    RequestListener requestListener = new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException failure, Object model, Target target, boolean isFirstResource) {
                            // On a failed load the row falls back to the icon chosen from the file
                            // name, and the item is pinned only for fileStatus 8 or 3, which
                            // blocks its taps.
                            binding.frameTwo.setVisibility(View.GONE);
                            binding.frameOne.setVisibility(View.VISIBLE);

                            binding.textOne.setVisibility(View.GONE);
                            Preconditions.setFileIcon(binding.imageOne, file.fileName);

                            int fileStatus = file.fileStatus;
                            if (fileStatus == 8 || fileStatus == 3) {
                                item.pinned = true;
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // A loaded preview swaps to the media frame, shows the video overlay
                            // only for extension 3, and clears pinned so the row can be selected
                            // again.
                            binding.frameOne.setVisibility(View.GONE);
                            binding.frameTwo.setVisibility(View.VISIBLE);

                            binding.imageTwo.setVisibility(file.fileExtension == 3 ? View.VISIBLE : View.GONE);
                            binding.selectableImage.setBackground(ContextCompat.getDrawable(MainApplication.appContext, R.color.transparent));

                            // Both callbacks return false, so Glide still places the image or the
                            // error drawable into the target itself.
                            item.pinned = false;
                            return false;
                        }
                    };


                    RequestBuilder drawableRequest = Glide.with(context)
                            .asDrawable()
                            .load(thumbnail)
                            .transform(options);

                    // Into the same ImageView each time, so a new request replaces any earlier
                    // load still pending for this recycled row.
                    drawableRequest.listener(requestListener).into(binding.selectableImage);
                } else {
                    // A missing thumbnail file always pins the item, with no fileStatus check,
                    // unlike the failed-load path above.
                    binding.frameTwo.setVisibility(View.GONE);
                    binding.frameOne.setVisibility(View.VISIBLE);

                    binding.textOne.setVisibility(View.GONE);
                    Preconditions.setFileIcon(binding.imageOne, file.fileName);

                    item.pinned = true;
                }
            } else {
                // Extensions other than 1 and 3 show only the name-based icon and leave pinned
                // unchanged.
                binding.frameTwo.setVisibility(View.GONE);
                binding.frameOne.setVisibility(View.VISIBLE);

                binding.textOne.setVisibility(View.GONE);
                Preconditions.setFileIcon(binding.imageOne, file.fileName);
            }
        }


    }
}
