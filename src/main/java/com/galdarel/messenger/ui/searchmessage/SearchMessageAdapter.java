package com.galdarel.messenger.ui.searchmessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.chat.adapter.rows.MessageRow;
import app.ui.search.result.MessageResult;
import app.ui.search.result.SearchResultItem;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the in-conversation search: a matching message (view type 1, MessageResult) or the
 * "no messages found" row (view type 2, EmptyResult). Once the search field has been focused
 * (searchMode), the query is highlighted in the message rows.
 */
public class SearchMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnResultClickListener {
        void onResultClick(MessageResult result);
    }

    public final List<SearchResultItem> items = new ArrayList<>();
    public boolean searchMode = false;
    public OnResultClickListener listener;

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new ResultHolder(inflater.inflate(R.layout.row_search_message_result, parent, false));
        }
        return new EmptyHolder(inflater.inflate(R.layout.row_search_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultHolder) {
            ((ResultHolder) holder).bind((MessageResult) items.get(position));
        } else {
            ((EmptyHolder) holder).tvEmpty.setText(R.string.no_message_found);
        }
    }

    public final class ResultHolder extends RecyclerView.ViewHolder {
        public final ViewAvatar avatar;
        public final TextView tvSender;
        public final TextView tvContent;
        public final TextView tvTime;

        public ResultHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.av_sender);
            tvSender = view.findViewById(R.id.tv_sender);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION
                        && items.get(position) instanceof MessageResult) {
                    listener.onResultClick((MessageResult) items.get(position));
                }
            });
        }

        /** The presenter puts the display name in row.time and the avatar in row.sender. */
        public void bind(MessageResult result) {
            MessageRow row = result.message;
            tvSender.setText(row.time);
            avatar.setAvatarSingle(row.time, row.sender);
            tvContent.setText(row.message.body);
            tvTime.setText(DeviceUtils.formatTime(itemView.getContext(), row.message.time));
            if (!searchMode) {
                return;
            }
            TextHighlighter highlighter = new TextHighlighter();
            highlighter.setHighlightColor(ContextCompat.getColor(itemView.getContext(), R.color.setting_text_green));
            highlighter.addView(tvContent);
            highlighter.setQuery(result.query, TextHighlighter.wordBoundaryMatcher);
        }
    }

    public static final class EmptyHolder extends RecyclerView.ViewHolder {
        public final TextView tvEmpty;

        public EmptyHolder(View view) {
            super(view);
            tvEmpty = view.findViewById(R.id.tv_search_empty);
        }
    }
}
