package com.galdarel.messenger.ui.recentFile;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.pin.widget.AppConfig;
import app.pin.widget.view.timer.ViewCountdowns;
import app.ui.util.DeviceUtils;
import e.i.a.o.chat.items.AlbumItem;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.CountersItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.HeaderItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.SystemItem;

import java.io.File;
import java.util.List;

/**
 * The list of the recent-files screen (RecentFileFragment): the counters header with its
 * shortcuts, a message header per message, one row per file, media thumbnails, the "no files" row,
 * the search row and a loading footer (a null item). Taps go to the listeners the fragment sets.
 */
public class RecentFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SEARCH = 7;
    public static final int TYPE_LOADING = 99;

    public final List<ChatItem> items;
    public String keyword = "";
    public boolean isSearching;
    public ViewCountdowns timer;
    public SearchItem searchItem = new SearchItem();
    public RecentFileSearchHolder searchHolder;

    public OnItemClickListener itemClickListener;
    public OnHeaderClickListener headerClickListener;
    public OnSearchListener searchListener;
    public OnMediaClickListener mediaClickListener;
    public OnActionListener actionListener;
    /** Told when the countdown of a timed file row ends. */
    public OnCountdownListener fileActionListener;
    /** Told when the countdown of a timed message header ends. */
    public OnCountdownListener downloadListener;

    public interface OnItemClickListener {
        void onItemClick(ChatItem item);

        void onItemIconClick(ChatItem item);

        void onItemMoreClick(ChatItem item);

        void onItemDetailClick(ChatItem item);
    }

    public interface OnHeaderClickListener {
        void onSeeAllFilesClick(ChatItem item);

        void onSeePhotosClick(ChatItem item);

        void onSeeVideosClick(ChatItem item);

        void onSeeAudiosClick(ChatItem item);

        void onSeeDocumentsClick(ChatItem item);

        void onSeeAllClick();
    }

    public interface OnSearchListener {
        void onSearchTextChanged(String s);

        void onClearSearch();

        void resetSearch();

        void onCloseRequested();
    }

    public interface OnMediaClickListener {
        void onMediaItemClick(ChatItem item);
    }

    public interface OnActionListener {
        void onDeleteItemClick(ChatItem item);

        void onCancelDownloadClick(ChatItem item);
    }

    public interface OnCountdownListener {
        void onCountdownEnd(ChatItem item);
    }

    public RecentFileAdapter(List<ChatItem> items) {
        this.items = items;
    }

    /** Shows this list in place of the one on screen. */
    public void addItems(List<ChatItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = items.get(position);
        return item == null ? TYPE_LOADING : item.getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 6:
                return new RecentFileCountersHolder(context);
            case 1:
            case 4:
                return new RecentFileMsgHeaderHolder(context);
            case 2:
                return new RecentFileContentHolder(context);
            case 5:
                return new RecentFileMediaHolder(context);
            case TYPE_SEARCH:
                searchHolder = new RecentFileSearchHolder(context);
                return searchHolder;
            case TYPE_LOADING:
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(progressBar) { };
            default:
                return new RecentFileTextHolder(context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatItem item = items.get(position);
        if (holder instanceof RecentFileCountersHolder) {
            ((RecentFileCountersHolder) holder).bind((CountersItem) item);
        } else if (holder instanceof RecentFileMsgHeaderHolder) {
            ((RecentFileMsgHeaderHolder) holder).bind(item);
        } else if (holder instanceof RecentFileContentHolder) {
            ((RecentFileContentHolder) holder).bind((FileItem) item);
        } else if (holder instanceof RecentFileMediaHolder) {
            ((RecentFileMediaHolder) holder).bind((MediaItem2) item);
        } else if (holder instanceof RecentFileSearchHolder) {
            ((RecentFileSearchHolder) holder).bind();
        } else if (holder instanceof RecentFileTextHolder) {
            TextView text = ((RecentFileTextHolder) holder).textView;
            text.setText(item instanceof SystemItem ? ((SystemItem) item).text
                    : text.getContext().getString(isSearching ? R.string.recent_file_no_result : R.string.recent_file_empty));
        }
    }

    static TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    /** The counters header: every kind with its count, each opening the full list of that kind. */
    public class RecentFileCountersHolder extends RecyclerView.ViewHolder {
        public final TextView all;
        public final TextView photos;
        public final TextView videos;
        public final TextView audios;
        public final TextView documents;

        public RecentFileCountersHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            all = text(context, 14);
            photos = text(context, 14);
            videos = text(context, 14);
            audios = text(context, 14);
            documents = text(context, 14);
            // five equal cells across the row: a smaller text and side padding keep each word whole
            int side = (int) (4 * context.getResources().getDisplayMetrics().density);
            for (TextView view : new TextView[]{all, photos, videos, audios, documents}) {
                view.setTextSize(12);
                view.setPadding(side, view.getPaddingTop(), side, view.getPaddingBottom());
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }

        public void bind(CountersItem item) {
            all.setText(all.getContext().getString(R.string.all) + " " + item.allCount);
            photos.setText(photos.getContext().getString(R.string.title_filter_other) + " " + item.fileCount);
            videos.setText(videos.getContext().getString(R.string.title_filter_media) + " " + item.photoCount);
            audios.setText(audios.getContext().getString(R.string.title_filter_document) + " " + item.videoCount);
            documents.setText(documents.getContext().getString(R.string.title_filter_top_file) + " " + item.topCount);
            all.setOnClickListener(v -> { if (headerClickListener != null) headerClickListener.onSeeAllFilesClick(item); });
            photos.setOnClickListener(v -> { if (headerClickListener != null) headerClickListener.onSeePhotosClick(item); });
            videos.setOnClickListener(v -> { if (headerClickListener != null) headerClickListener.onSeeVideosClick(item); });
            audios.setOnClickListener(v -> { if (headerClickListener != null) headerClickListener.onSeeAudiosClick(item); });
            documents.setOnClickListener(v -> { if (headerClickListener != null) headerClickListener.onSeeDocumentsClick(item); });
        }
    }

    /** The header of one message's files (or of an album): who sent it and when. */
    public class RecentFileMsgHeaderHolder extends RecyclerView.ViewHolder {
        public final RecentFileAdapter adapter = RecentFileAdapter.this;
        public final TextView title;

        public RecentFileMsgHeaderHolder(Context context) {
            super(text(context, 13));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = (TextView) itemView;
            title.setTextColor(Color.GRAY);
        }

        public void bind(ChatItem item) {
            if (item instanceof HeaderItem) {
                HeaderItem header = (HeaderItem) item;
                title.setText(TextUtils.isEmpty(header.subtitle) ? header.title : header.title + " · " + header.subtitle);
                title.setOnClickListener(null);
            } else if (item instanceof AlbumItem) {
                AlbumItem album = (AlbumItem) item;
                title.setText(album.title);
                title.setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.onItemClick(album); });
            }
        }
    }

    /**
     * One file: its name and size or state, whose or which chat it is and its time; the icon
     * downloads or opens it, "more" opens the menu.
     */
    public class RecentFileContentHolder extends RecyclerView.ViewHolder {
        public final RecentFileAdapter adapter = RecentFileAdapter.this;
        public final ImageView icon;
        public final TextView name;
        public final TextView status;
        public final TextView from;
        public final TextView more;

        public RecentFileContentHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            icon = new ImageView(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = text(context, 15);
            status = text(context, 12);
            from = text(context, 12);
            texts.addView(name);
            texts.addView(status);
            texts.addView(from);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            more = text(context, 18);
            more.setText("\u22ee");
            row.addView(more);
        }

        public void bind(FileItem item) {
            RecentFile file = item.file;
            name.setText(file != null ? file.fileName : item.fileName);
            // "Cancel" only while the download runs; a stopped one (retry shown) reads its size
            boolean running = file != null && file.fileStatus == 6 && AppConfig.downloadingIds.contains(file.id);
            status.setText(file == null ? "" : running
                    ? status.getContext().getString(R.string.cancel) + " (" + item.downloadProgress + "%)"
                    : android.text.format.Formatter.formatShortFileSize(status.getContext(), file.fileSize));
            // "To" the chat for a file the user sent, "From" it otherwise, and the file's time, as
            // MoreRecentFileAdapter's rows show them
            from.setText(file == null ? "" : String.format(from.getContext().getString(file.isPhotoType()
                    ? R.string.recent_file_to : R.string.recent_file_from), item.filePath)
                    + " · " + DeviceUtils.formatTime(from.getContext(), file.time));
            bindStatusIcon(file);
            itemView.setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.onItemClick(item); });
            itemView.setOnLongClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemDetailClick(item);
                return true;
            });
            icon.setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.onItemIconClick(item); });
            more.setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.onItemMoreClick(item); });
            status.setOnClickListener(v -> {
                if (actionListener != null && file != null && file.fileStatus == 6) actionListener.onCancelDownloadClick(item);
            });
            // the size line takes a touch only while it reads "Cancel"; otherwise the row gets it
            status.setClickable(running);
        }

        /**
         * The control follows the file's status as MoreRecentFileAdapter.bindStatusIcon picks it: 5 the
         * download arrow, 6 (downloading) and 9 the transfer, 6 (stopped) and 7 retry, 11 the
         * error; a finished file none.
         */
        public void bindStatusIcon(RecentFile file) {
            int fileStatus = file == null ? 5 : file.fileStatus;
            icon.setVisibility(View.VISIBLE);
            switch (fileStatus) {
                case 5:
                    icon.setImageResource(R.drawable.ic_download_enable);
                    break;
                case 6:
                    icon.setImageResource(AppConfig.downloadingIds.contains(file.id)
                            ? R.drawable.ic_download_disable : R.drawable.btn_word_refresh);
                    break;
                case 7:
                    icon.setImageResource(R.drawable.btn_word_refresh);
                    break;
                case 9:
                    icon.setImageResource(R.drawable.ic_download_disable);
                    break;
                case 11:
                    icon.setImageResource(R.drawable.bg_image_single_error);
                    break;
                default:
                    icon.setImageDrawable(null);
                    icon.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /** A photo or video of an album, shown as a thumbnail. */
    public class RecentFileMediaHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public RecentFileMediaHolder(Context context) {
            super(new ImageView(context));
            thumbnail = (ImageView) itemView;
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            thumbnail.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(MediaItem2 item) {
            RecentFile file = item.file;
            String path = file == null ? "" : !TextUtils.isEmpty(file.thumbnail) ? file.thumbnail : file.localPath;
            if (!TextUtils.isEmpty(path)) {
                Glide.with(thumbnail).load(new File(path)).centerCrop().into(thumbnail);
            } else {
                Glide.with(thumbnail).clear(thumbnail);
                thumbnail.setImageDrawable(null);
            }
            thumbnail.setOnClickListener(v -> { if (mediaClickListener != null) mediaClickListener.onMediaItemClick(item); });
        }
    }

    /** The search row: typing searches, the clear button ends the search. */
    public class RecentFileSearchHolder extends RecyclerView.ViewHolder {
        public final EditText svRecentFile;
        public final TextView clear;

        public RecentFileSearchHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            svRecentFile = new EditText(context);
            svRecentFile.setSingleLine(true);
            svRecentFile.setHint(R.string.search);
            row.addView(svRecentFile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            clear = text(context, 16);
            clear.setText("\u2715");
            row.addView(clear);
            svRecentFile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (searchListener != null && svRecentFile.hasFocus()) {
                        searchListener.onSearchTextChanged(s.toString());
                    }
                }
            });
            clear.setOnClickListener(v -> {
                svRecentFile.setText("");
                if (searchListener != null) searchListener.onClearSearch();
            });
        }

        public void bind() {
            if (!TextUtils.equals(svRecentFile.getText(), searchItem.keyword)) {
                svRecentFile.setText(searchItem.keyword);
            }
        }
    }

    /** The "no files" row, or a system line. */
    public static class RecentFileTextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public RecentFileTextHolder(Context context) {
            super(text(context, 14));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = (TextView) itemView;
            textView.setGravity(Gravity.CENTER);
        }
    }
}
