/*
 * Shows at most five message search results. Each row has an avatar, an alias line, the message
 * body with the keyword highlighted, a formatted time and a divider. The constructor supplies
 * messages and keyword, onCreateViewHolder records the context that bindPosition needs for the
 * highlight colour, and a tap passes the tapped row to clickListener.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.chat.adapter.rows.MessageRow;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;
import app.common.helpers.CommonHelpers;

import java.util.List;

public class ListMessagesAdapter extends RecyclerView.Adapter {
    /**
     * The list is held as given, and both the item count and bindPosition read it each time.
     */
    public List<MessageRow> messages;
    /**
     * Null until the first onCreateViewHolder; bindPosition depends on it.
     */
    public Context context;
    public String keyword = "";

    /**
     * Optional; while null, taps on rows are ignored.
     */
    public OnMessageClickListener clickListener;
    public interface OnMessageClickListener {
        void onMessageClick(MessageRow row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder getHolder,  int position) {
        // The cast holds because onCreateViewHolder creates only MessagesHolder instances.
        BindableViewHolder holder = (BindableViewHolder) getHolder;
        holder.bindPosition(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same default view type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View holderView;
        holderView = CommonHelpers.inflateLayout(parent, R.layout.row_list_messages, parent, false);
        return new MessagesHolder(holderView);
    }

    public ListMessagesAdapter(List<MessageRow> list, String str) {
        messages = list;
        keyword = str;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five: 8 messages show 5 rows, and 3 messages show 3.
        return (messages.size() > 5) ? 5 : messages.size();
    }

    public class MessagesHolder extends BindableViewHolder {
        @BindView(R.id.av_contacts)
        public ViewAvatar avContacts;
        @BindView(R.id.tv_alias)
        public TextView tvAlias;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_last_time)
        public TextView tvTime;
        @BindView(R.id.view_line)
        public View viewLine;

        public MessagesHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                // Skips taps while the holder has no adapter position, for example during a layout
                // change, so get never receives NO_POSITION.
                if (clickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onMessageClick(messages.get(getBindingAdapterPosition()));
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            MessageRow row = messages.get(position);

            avContacts.setAvatarSingle(row.time, row.sender);
            tvAlias.setText(row.time);
            tvContent.setText(row.message.body);
            // A new highlighter is built on every bind; it colours matches of the adapter's
            // keyword in the body using TextHighlighter.wordBoundaryMatcher.
            TextHighlighter highlighter = new TextHighlighter();
            highlighter.setHighlightColor(ContextCompat.getColor(context, R.color.setting_text_green));
            highlighter.addView(tvContent);
            highlighter.setQuery(ListMessagesAdapter.this.keyword, TextHighlighter.wordBoundaryMatcher);
            String formattedTimestamp = DeviceUtils.formatTimestamp(tvTime.getContext(), row.message.time, true);
            tvTime.setText(formattedTimestamp);

            // With more than five messages the last list item is never shown, so every visible row
            // keeps its divider. Otherwise the last row hides it: with 4 messages, position 3 is
            // GONE, and with 7 messages, position 4 is VISIBLE.
            if (messages.size() > 5 || position != messages.size()-1) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
        }
    }
}
