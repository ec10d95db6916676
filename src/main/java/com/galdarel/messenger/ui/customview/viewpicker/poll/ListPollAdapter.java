/*
 * Feeds a RecyclerView with poll rows built from ContactItemBase entries, choosing per item
 * between a poll row and an empty-state row. updatePolls replaces the whole list and redraws,
 * turning an empty input into one placeholder item, so the list shows a row even with no polls.
 * getItemViewType takes each item's own view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the position to the holder's bindPosition. Row taps go out
 * through listener, which may be null.
 */
package com.galdarel.messenger.ui.customview.viewpicker.poll;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.util.DeviceUtils;
import e.i.a.o.s.i0.contact.item.ContactItem;
import e.i.a.o.s.i0.contact.item.ContactItemBase;
import e.i.a.o.s.i0.contact.item.GroupContactItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListPollAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and to read strings, colors, drawables and locale settings while
     * binding.
     */
    public Context context;
    public List<ContactItemBase> polls = new ArrayList<>();
    /**
     * Receives the avatarUrl of a tapped poll row; while it is null, taps do nothing.
     */
    public OnPollSelectedListener listener;

    public interface OnPollSelectedListener {
        void onPollSelected(String url);
    }

    public ListPollAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        bindableViewHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindableViewHolder bindableViewHolder;
        // Type 0 gives a poll row and type 1 the empty-state row; any other value reported by an
        // item stops with an exception.
        switch (viewType) {
            case 0: {
                View viewPoll = LayoutInflater.from(context).inflate(R.layout.row_poll, parent, false);
                bindableViewHolder = new PollViewHolder(viewPoll);
                break;
            }
            case 1: {
                View viewEmpty = LayoutInflater.from(context).inflate(R.layout.row_poll_empty, parent, false);
                bindableViewHolder = new EmptyViewHolder(viewEmpty);
                break;
            }
            default: {
                throw new IllegalStateException("unsupported item type");
            }
        }
        return bindableViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own row type, so every entry must report 0 or 1 for
        // onCreateViewHolder to accept it.
        return polls.get(position).getViewType();
    }

    public void updatePolls(List<ContactItemBase> polls) {
        this.polls.clear();
        // An empty input still leaves one GroupContactItem, so getItemCount becomes 1 rather than
        // 0 and that item's view type picks the row shown.
        if (polls.size() == 0) {
            this.polls.add(new GroupContactItem());
        } else {
            this.polls.addAll(polls);
        }
        // The whole list is redrawn, since old and new contents are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    public class PollViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_pin)
        public ImageView ivPin;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_status)
        public TextView tvStatus;
        @BindView(R.id.tv_alias_name)
        public TextView tvAliasName;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_time_end)
        public TextView tvTimeEnd;

        public PollViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(final int position) {
            // Holders are reused, so the end-time line is hidden first; only items whose type is
            // not 1 show it again below.
            tvTimeEnd.setVisibility(View.GONE);
            // Items bound to this holder must be ContactItem, otherwise the cast throws.
            ContactItem pollItem = (ContactItem) polls.get(position);
            // The pin icon shows only when the item's deleted flag is set.
            ivPin.setVisibility(pollItem.deleted ? View.VISIBLE : View.GONE);
            tvTitle.setText(pollItem.name);
            // The selected flag picks the status: unset shows not voted with the enabled color and
            // background, set shows voted with the disabled ones.
            if (!pollItem.selected) {
                tvStatus.setText(context.getString(R.string.not_vote));
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.user_vote_enable_color));
                tvStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_voting_status_enable));
            } else {
                tvStatus.setText(context.getString(R.string.voted));
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color));
                tvStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_voting_status_disable));
            }
            tvAliasName.setText(pollItem.sipId);
            tvTime.setText(DeviceUtils.formatTime(context, pollItem.createdAt));
            if (pollItem.type != 1) {
                tvTimeEnd.setVisibility(View.VISIBLE);
                String endAtFormat = context.getString(R.string.poll_end_at);
                String endTime;
                if (context == null) {
                    endTime = "";
                } else {
                    // The locale is built from language and country strings in resources, so the
                    // date patterns and calendar follow the app's configured language.
                    Locale locale = new Locale(context.getString(R.string.locale_language),
                            context.getString(R.string.locale_country));
                    // updatedAt is read as the poll's end time in milliseconds.
                    Date endDate = new Date(pollItem.updatedAt);
                    // Pick the date pattern depending on how far back the end date lies
                    int formatRes;
                    if (DateUtils.isToday(endDate.getTime())) {
                        formatRes = R.string.chat_format_today;
                    } else if (DateUtils.isToday(endDate.getTime() + 86400000L)) {
                        formatRes = R.string.chat_format_yesterday;
                    } else if (String.valueOf(Calendar.getInstance(locale).get(Calendar.YEAR))
                            .equals(new SimpleDateFormat("yyyy", Locale.US).format(endDate))) {
                        // Reached when the current year from a calendar in the configured locale
                        // matches, as text, the end date's four-digit year; older or later years
                        // take the out-of-year pattern.
                        formatRes = R.string.chat_format_in_year;
                    } else {
                        formatRes = R.string.chat_format_out_year;
                    }
                    endTime = new SimpleDateFormat(context.getString(formatRes), locale).format(endDate);
                }
                // poll_end_at is a format string whose placeholder receives the formatted end
                // time.
                tvTimeEnd.setText(String.format(endAtFormat, endTime));
            }
            // At tap time the item is read again at the position captured when bound, and its
            // avatarUrl goes to the listener.
            itemView.setOnClickListener(v -> {
                ContactItem pollItemTemp = (ContactItem) polls.get(position);
                if (listener != null) {
                    listener.onPollSelected(pollItemTemp.avatarUrl);
                }
            });
        }
    }

    /**
     * Row for the empty-state placeholder; it has nothing to fill, so bindPosition does nothing.
     */
    public class EmptyViewHolder extends BindableViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
        }
    }
}
