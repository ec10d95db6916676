/*
 * Lists mention candidates as rows of a single layout and reports the tapped one. The adapter
 * keeps the list it is given and reads it on every count, bind and click, so the caller owns that
 * list and must notify the adapter after changing it. Each UserMentionHolder fills its views from
 * the item at its position and, on a tap, passes the item at its current adapter position to the
 * listener.
 */
package com.galdarel.messenger.ui.chat.item.mention;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.common.helpers.CommonHelpers;
import app.data.state.BindableViewHolder;
import app.chat.item.mention.MentionItem;

import java.util.List;

public class MentionAdapter extends
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May stay null; taps are then ignored.
     */
    public MentionClickListener listener;
    public List<MentionItem> mentions;

    public MentionAdapter(@NonNull final List<MentionItem> mentions) {
        this.mentions = mentions;
    }

    @Override
    public int getItemViewType(final int position) {
        // The default returns 0 for every position, matching onCreateViewHolder, which builds only
        // UserMentionHolder rows.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull final ViewGroup parent, final int viewType) {
        return new UserMentionHolder(CommonHelpers.inflate(parent, R.layout.item_mention, parent, false));
    }

    @Override
    public void onBindViewHolder(
        @NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        bindableViewHolder.bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return mentions.size();
    }

    public class UserMentionHolder extends BindableViewHolder {

        @BindView(R.id.va_user)
        public ViewAvatar vaUser;
        @BindView(R.id.tv_alias)
        public TextView tvAlias;
        @BindView(R.id.tv_sip_id)
        public TextView tvSipId;
        @BindView(R.id.view_line)
        public View viewLine;

        public UserMentionHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView
                .setOnClickListener(v -> {
                    // Read at tap time, not bind time, so a row moved since its bind still reports
                    // the right item; NO_POSITION during pending changes skips the tap.
                    final int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onMentionSelected(mentions.get(position));
                    }
                });
        }

        @Override
        public void bindPosition(final int position) {
            final Contacts contact = mentions.get(position).contact;
            // Only the first row with sipId "All" gets the default group avatar; the same id at a
            // later position shows a normal avatar.
            final boolean isAllMemberMention = position == 0 && contact.sipId.equals("All");
            if (isAllMemberMention) {
                vaUser.setSingleResourceImage(R.drawable.avt_gr_default);
            } else {
                vaUser.setAvatarSingle(contact.getAlias(), contact.avatar);
            }
            tvAlias.setText(contact.getAlias());
            tvSipId.setText(String.format("@%s", contact.sipId));
            // With three mentions, the row at position 2 hides its divider and rows 0 and 1 show
            // it.
            if (position == mentions.size() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface MentionClickListener {

        void onMentionSelected(MentionItem mentionItem);
    }

}
