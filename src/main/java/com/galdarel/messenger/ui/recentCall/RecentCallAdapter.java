/*
 * Feeds a RecyclerView with recent-call rows of five kinds: loading, filter header, empty message,
 * date section and call entry. getItemViewType takes each row's type from its item,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder lets that
 * holder fill itself from items at the same position. The holders share the adapter's fields.
 * filterState drives both the header tabs and the empty message, and context, which is set while
 * creating holders, is used by call rows when binding. Row clicks go to callListener, cast to
 * RecentCallFragment.CallActionHandler, and through it to the fragment and its presenter.
 */
package com.galdarel.messenger.ui.recentCall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.data.state.BindableViewHolder;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.AnimationEndCallback;
import app.ui.util.DeviceUtils;
import app.ui.util.HeightAnimation2;
import app.ui.util.ViewAnimations;
import app.ui.recentcalls.items.CallItemState;
import app.ui.recentcalls.items.HistoryCallItem;
import app.ui.recentcalls.items.RecentCallItem;
import app.ui.recentcalls.items.SectionHeaderItem;
import e.i.a.o.s.edge.Edge;

import java.util.List;
import java.util.function.Consumer;

public class RecentCallAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed in, not copied, so every position read goes to the caller's list. Entries are
     * cast by row type, so a position's type and item class must agree.
     */
    public List<RecentCallItem> items;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; call rows read it in bindStatus and on click.
     */
    public Context context;
    /**
     * Declared as the empty marker type, but every use casts it to
     * RecentCallFragment.CallActionHandler, so any other implementation fails with a
     * ClassCastException on the first click, tooltip tap or last-row expansion.
     */
    public CallActionListener callListener;
    public FilterListener filterListener;
    /**
     * Shared filter state: count picks the header tab (0 for all, anything else for missed), while
     * checked and label choose and fill the search-empty message.
     */
    public CallItemState filterState;
    /**
     * Only the most recently created header holder is kept; it is replaced each time a header row
     * is inflated.
     */
    public RecentCallHeaderHolder headerHolder;

    /**
     * Each adapter starts with its own CallItemState, and the header and empty rows both read this
     * one instance.
     */
    public RecentCallAdapter(List<RecentCallItem> items) {
        this.items = items;
        filterState = new CallItemState();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports type -1, which onCreateViewHolder turns into a loading row. For
        // example, a list ending in null shows a loading row last.
        if (items.get(position) != null)
            return items.get(position).getItemType();
        return -1;
    }

    public class RecentCallHeaderHolder extends BindableViewHolder {
        @BindView(R.id.tab_all_call)
        public CustomTabItem tabAllCall;
        @BindView(R.id.tab_miss_call)
        public CustomTabItem tabMissCall;

        public RecentCallHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            if (filterState.count == 0) {
                tabAllCall.setTabSelect(true);
                tabMissCall.setTabSelect(false);
            } else {
                tabAllCall.setTabSelect(false);
                tabMissCall.setTabSelect(true);
            }
        }

        public void onFilterAllClicked() {
            // The state is set before the listener runs, so the listener and any later header bind
            // see the new filter.
            filterState.count = 0;
            tabAllCall.setTabSelect(true);
            tabMissCall.setTabSelect(false);
            if (filterListener != null)
                filterListener.onAllFilterSelected();
        }

        public void onFilterMissCallClicked() {
            // Value 1 marks the missed filter, but bindPosition treats any nonzero count the same
            // way.
            filterState.count = 1;
            tabAllCall.setTabSelect(false);
            tabMissCall.setTabSelect(true);
            if (filterListener != null)
                filterListener.onMissFilterSelected();
        }
    }

    /**
     * Holder for one call history entry. Each method casts items.get(position) to HistoryCallItem
     * and reads its call kind: kinds 1 and 2 use the linked contact, and kind 3 uses a phone
     * number.
     */
    public class RecentCallInfoHolder extends BindableViewHolder {
        @BindView(R.id.av_member_call)
        public ViewAvatar avMemberCall;
        @BindView(R.id.tv_alias_name)
        public TextView tvAliasName;
        @BindView(R.id.iv_call_icon)
        public ImageView ivCallIcon;
        @BindView(R.id.tv_time_duration)
        public TextView tvTimeDuration;
        @BindView(R.id.ll_bottom_option)
        public LinearLayout llBottomOption;
        @BindView(R.id.tv_status_recent_call)
        public TextView tvStatusRecentCall;
        @BindView(R.id.iv_video_call)
        public ImageView ivVideoCall;
        @BindView(R.id.iv_conversation)
        public ImageView ivConversation;
        @BindView(R.id.iv_trusted)
        public ImageView ivTrusted;

        public RecentCallInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener is the fragment's handler; its fragment owns the presenter and the list state
            itemView.setOnClickListener(v -> {
                // getBindingAdapterPosition is checked because the row may have been removed or
                // not yet laid out; reading items with NO_POSITION would index -1 and throw.
                if (callListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    // On tablets the details open through showCallInfo; on other devices the
                    // fragment's presenter opens the history call.
                    if (DeviceUtils.isTablet(context)) {
                        ((RecentCallFragment.CallActionHandler) callListener).showCallInfo(((HistoryCallItem) items.get(getBindingAdapterPosition())));
                    } else {
                        ((RecentCallFragment.CallActionHandler) callListener).fragment.presenter.openHistoryCall(((HistoryCallItem) items.get(getBindingAdapterPosition())));
                    }
                }
            });

            // The tooltip uses the fragment's balloon instance, anchored to the tapped icon on its
            // bottom edge.
            ivTrusted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callListener != null) {
                        RecentCallFragment fragment = ((RecentCallFragment.CallActionHandler) callListener).fragment;
                        Preconditions.showTooltip(fragment.getContext(),
                                fragment.balloon, v, Edge.BOTTOM);
                    }
                }
            });
        }

        public void onVideoCallClick() {
            // Return before reading items, because NO_POSITION is -1 and would make items.get
            // throw.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            int kind = ((HistoryCallItem) items.get(getBindingAdapterPosition())).call.kind;
            // Voice kinds (1, 3) switch to their video counterparts (2, 4)
            int finalKind = kind == 3 ? 4 : kind == 1 ? 2 : kind;
            // Other kinds pass through unchanged, for example 2 stays 2 and 4 stays 4, so a video
            // record redials as video.
            if (callListener != null) {
                ((RecentCallFragment.CallActionHandler) callListener).startCall(((HistoryCallItem) items.get(getBindingAdapterPosition())), finalKind);
            }
        }

        public void onStartConversationClick() {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (callListener != null) {
                int kind = ((HistoryCallItem) items.get(getBindingAdapterPosition())).call.kind;
                RecentCallFragment fragment = ((RecentCallFragment.CallActionHandler) callListener).fragment;
                // Kinds 1 and 2 open a one-to-one chat by the contact's sipId; every other kind,
                // such as 3 or 4, goes to the group conversation with the whole item.
                if (kind == 2 || kind == 1) {
                    fragment.presenter.openConversation(((HistoryCallItem) items.get(getBindingAdapterPosition())).contact.sipId);
                } else {
                    fragment.presenter.openGroupConversation(((HistoryCallItem) items.get(getBindingAdapterPosition())));
                }
            }
        }

        public void onShowInfoClicked() {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (callListener != null)
                ((RecentCallFragment.CallActionHandler) callListener).showCallInfo((HistoryCallItem) items.get(getBindingAdapterPosition()));
        }

        public void onCallClick() {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            int kind = ((HistoryCallItem) items.get(getBindingAdapterPosition())).call.kind;
            // Video kinds (2, 4) switch to their voice counterparts (1, 3)
            int updatedKind =
                    kind == 4 ?
                            3 :
                            kind == 2 ?
                                    1 :
                                    kind;
            // For example, kind 4 becomes 3 and kind 2 becomes 1, while 1 and 3 stay as they are.
            if (callListener != null) {
                ((RecentCallFragment.CallActionHandler) callListener).startCall(((HistoryCallItem) items.get(getBindingAdapterPosition())), updatedKind);
            }
        }

        public void toggleBottomOption(int position) {
            // Runs on every full bind and on the isCheck payload: flagged items expand the option
            // bar, and all others collapse it.
            if (((HistoryCallItem) items.get(position)).flagged) {
                View view = llBottomOption;

                Consumer<Boolean> onAnimationEnd = (value) -> {
                    // After the last row opens, the list scrolls to its final position so the
                    // expanded row is brought into view.
                    if (position == items.size() - 1 && callListener != null) {
                        RecentCallFragment fragment = ((RecentCallFragment.CallActionHandler) callListener).fragment;
                        fragment.layoutManager.scrollToPositionWithOffset(fragment.adapter.getItemCount() - 1, 0);
                    }
                };
                // Measured at the parent's exact width with unbounded height to get the bar's
                // natural height before it is shrunk to zero.
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                int desiredHeight = view.getMeasuredHeight();
                // Height 0 and VISIBLE set the start state, and HeightAnimation2 is then given
                // desiredHeight as its target.
                view.getLayoutParams().height = 0;
                view.setVisibility(View.VISIBLE);
                Animation openTextAnimation = new HeightAnimation2(view, desiredHeight);
                // The duration is the height in dp taken as milliseconds: 144 px at density 3 is
                // 48 dp, so the animation lasts 48 ms.
                openTextAnimation.setDuration((long) (desiredHeight / view.getContext().getResources().getDisplayMetrics().density));
                openTextAnimation.setAnimationListener(new AnimationEndCallback(onAnimationEnd));

                openTextAnimation.setDuration((long) (desiredHeight / view.getContext().getResources().getDisplayMetrics().density));
                view.startAnimation(openTextAnimation);
            } else {
                ViewAnimations.collapse(llBottomOption);
            }
        }

        /**
         * DefaultLocale is suppressed because String.format here uses the device locale for the
         * count digits.
         */
        @SuppressLint("DefaultLocale")
        public void bindAliasName(int position) {
            HistoryCall info = ((HistoryCallItem) items.get(position)).call;
            switch (info.kind) {
                case 1:
                case 2: {
                    Contacts contact = ((HistoryCallItem) items.get(position)).contact;
                    ivVideoCall.setVisibility(View.VISIBLE);
                    ivConversation.setVisibility(View.VISIBLE);
                    // Repeated calls show a count suffix: count 3 gives the alias followed by "
                    // (3)", while a count of 1 or less shows the alias alone.
                    if (info.count > 1) {
                        tvAliasName.setText(String.format("%s (%d)", contact.getAlias(), info.count));
                    } else {
                        tvAliasName.setText(contact.getAlias());
                    }
                    break;
                }
                // Kind 3 rows show the phone number instead of a contact alias and hide the video
                // and chat buttons.
                case 3: {
                    ivVideoCall.setVisibility(View.GONE);
                    ivConversation.setVisibility(View.GONE);
                    if (info.count > 1) {
                        tvAliasName.setText(String.format("%s (%d)", ((HistoryCallItem) items.get(position)).phoneNumber, info.count));
                    } else {
                        tvAliasName.setText(((HistoryCallItem) items.get(position)).phoneNumber);
                    }
                    break;
                }
            }
        }

        public void bindStatus(int position) {
            HistoryCall info = ((HistoryCallItem) items.get(position)).call;
            // Status 1 is outgoing, 2 is incoming, and 3 or 4 is missed, which alone uses the miss
            // text colour; isActiveKind chooses between the call icon and the video icon in each
            // case.
            switch (info.status) {
                case 1: {
                    ivCallIcon.setImageResource(info.isActiveKind() ? R.drawable.ic_outgoing_call : R.drawable.ic_outgoing_video);
                    tvStatusRecentCall.setText(context.getString(R.string.outgoing));
                    tvStatusRecentCall.setTextColor(ContextCompat.getColor(context, R.color.call_history_sub_info_text_color));
                    break;
                }
                case 2: {
                    ivCallIcon.setImageResource(info.isActiveKind() ? R.drawable.ic_incoming_call : R.drawable.ic_incoming_video);
                    tvStatusRecentCall.setText(context.getString(R.string.incoming));
                    tvStatusRecentCall.setTextColor(ContextCompat.getColor(context, R.color.call_history_sub_info_text_color));
                    break;
                }
                case 3:
                case 4: {
                    ivCallIcon.setImageResource(info.isActiveKind() ? R.drawable.ic_red_missedcall : R.drawable.ic_missed_videocall);
                    tvStatusRecentCall.setText(context.getString(R.string.missed));
                    tvStatusRecentCall.setTextColor(ContextCompat.getColor(context, R.color.call_history_miss_text_color));
                    break;
                }
            }
        }

        public void bindDuration(int position) {
            HistoryCall info = ((HistoryCallItem) items.get(position)).call;
            // Shows the call's beginTime, formatted for the row's context with the flag true,
            // rather than a length of the call.
            tvTimeDuration.setText(DeviceUtils.formatCallTime(tvTimeDuration.getContext(), info.beginTime, true));
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindPosition(int position) {
            HistoryCall info = ((HistoryCallItem) items.get(position)).call;
            // Kinds 1 and 2 draw the contact avatar with its last-seen time, and kind 3 builds the
            // avatar from the call record itself; other kinds leave the avatar as it was.
            switch (info.kind) {
                case 1:
                case 2: {
                    Contacts contact = ((HistoryCallItem) items.get(position)).contact;
                    avMemberCall.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
                    break;
                }
                case 3: {
                    avMemberCall.setAvatar(info);
                    break;
                }
            }
            bindAliasName(position);
            bindStatus(position);
            bindDuration(position);
            // Because toggleBottomOption is part of every full bind, a flagged row animates open
            // again whenever it is rebound.
            toggleBottomOption(position);

            switch (((HistoryCallItem) items.get(position)).call.kind) {
                case 2:
                case 1:{
                    Contacts contact = ((HistoryCallItem) items.get(position)).contact;
                    // The trusted badge shows only for contact calls (kinds 1 and 2) whose contact
                    // is marked trusted; every other kind hides it.
                    ivTrusted.setVisibility(contact.isTrusted ? View.VISIBLE : View.GONE);
                    break;
                }
                default:
                    ivTrusted.setVisibility(View.GONE);
                    break;
            }
        }
    }


    public class RecentCallSectionHolder extends BindableViewHolder {
        @BindView(R.id.tv_section)
        public TextView tvSection;

        public RecentCallSectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            // Labels are expected in dd/MM/yyyy form. A label equal to today's or yesterday's date
            // string becomes the localized word, and any other label goes through
            // formatSectionDate.
            String id = ((SectionHeaderItem) items.get(position)).label;
            // Both reference dates come from AppState times divided by 1000, so the match depends
            // on that time source and not on the row data.
            String today = DeviceUtils.formatDate("dd/MM/yyyy", AppState.getNetworkTime() / 1000);
            String yesterday = DeviceUtils.formatDate("dd/MM/yyyy", AppState.getOneDayAgoTime() / 1000);
            if (id.equals(today)) {
                id = itemView.getContext().getResources().getString(R.string.chat_today);
            } else {
                if (id.equals(yesterday)) {
                    id = itemView.getContext().getResources().getString(R.string.txt_yesterday);
                } else {
                    id = DeviceUtils.formatSectionDate(itemView.getContext(), id);
                }
            }
            tvSection.setText(id);
        }
    }

    public class LoadingViewHolder extends BindableViewHolder {
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public class EmptyViewHolder extends BindableViewHolder {
        @BindView(R.id.ll_content_empty)
        public LinearLayout llEmptyList;
        @BindView(R.id.ll_search_empty_view)
        public LinearLayout llSearchEmptyView;
        @BindView(R.id.tv_search_empty)
        public TextView tvSearchEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            // checked selects the search-empty layout; otherwise the plain empty-list layout is
            // shown and the search layout hidden.
            if (filterState.checked) {
                llSearchEmptyView.setVisibility(View.VISIBLE);
                llEmptyList.setVisibility(View.GONE);
                // The search text is escaped so it is shown as typed, not parsed as markup
                String label = filterState.label == null ? null : Html.escapeHtml(filterState.label);
                // The resource string is used as a format with the escaped label and then parsed
                // as HTML, so markup in the resource is rendered while the label stays plain text.
                String message = String.format(CallManager.getContext().getResources().getString(R.string.not_found), label);
                tvSearchEmpty.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                llSearchEmptyView.setVisibility(View.GONE);
                llEmptyList.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Stored on each creation because holders read context while binding and on clicks, not
        // only here.
        context = parent.getContext();
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types: -1 loading, 0 header, 1 empty, 2 section, 3 call info
        switch (viewType) {
            case -1:
                v = inflater.inflate(R.layout.row_loading, parent, false);
                holder = new LoadingViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.row_section_list, parent, false);
                holder = new RecentCallSectionHolder(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.row_recent_call, parent, false);
                holder = new RecentCallInfoHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.row_recent_call_empty, parent, false);
                holder = new EmptyViewHolder(v);
                break;
            case 0:
                v = inflater.inflate(R.layout.row_recent_call_header, parent, false);
                // The header holder is also kept in headerHolder so code outside binding can reach
                // its tabs.
                headerHolder = new RecentCallHeaderHolder(v);
                holder = headerHolder;
                break;
            default:
                // Any type outside -1 to 3 ends here, for example an item whose getItemType
                // returns 4.
                throw new IllegalStateException("unsupported item type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // The view type is recomputed from the item, so each cast matches the holder that
        // onCreateViewHolder built for that type, as long as the item has not changed type.
        switch (getItemViewType(position)) {
            case -1:
                LoadingViewHolder itemFriendViewHolder = (LoadingViewHolder) bindableViewHolder;
                break;
            case 2:
                ((RecentCallSectionHolder) bindableViewHolder).bindPosition(position);
                break;
            case 3:
                ((RecentCallInfoHolder) bindableViewHolder).bindPosition(position);
                break;
            case 1:
                ((EmptyViewHolder) bindableViewHolder).bindPosition(position);
                break;
            case 0:
                ((RecentCallHeaderHolder) bindableViewHolder).bindPosition(position);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        bindableViewHolder.bindPosition(position);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        // An empty list binds nothing, whether or not payloads are present.
        if (items.size() == 0) return;
        if (payloads.isEmpty()) {
            // Without payloads, RecyclerView.Adapter's default falls back to the two-argument
            // onBindViewHolder, which does a full bind.
            super.onBindViewHolder(bindableViewHolder, position, payloads);
        } else {
            // Only the first payload Bundle is read, and each of its keys refreshes just the part
            // it names. For example, the keys status and time rebind the icon, status text and
            // time, but not the avatar.
            Bundle payloadInfo = (Bundle) payloads.get(0);
            for (String key : payloadInfo.keySet()) {
                // Every key here except type casts to RecentCallInfoHolder, so these payloads must
                // only be sent for call rows.
                if (key.equals("count") || key.equals("kind")) {
                    ((RecentCallInfoHolder) bindableViewHolder).bindAliasName(position);
                }
                if (key.equals("time")) {
                    ((RecentCallInfoHolder) bindableViewHolder).bindDuration(position);
                }
                if (key.equals("status")) {
                    ((RecentCallInfoHolder) bindableViewHolder).bindStatus(position);
                }
                if (key.equals("isCheck")) {
                    ((RecentCallInfoHolder) bindableViewHolder).toggleBottomOption(position);
                }
                if (key.equals("type")) {
                    // type falls back to the holder's full bindPosition, which works for any row
                    // kind.
                    bindableViewHolder.bindPosition(position);
                }
            }
        }
    }

    /**
     * Has no methods; the adapter casts the listener to RecentCallFragment.CallActionHandler for
     * every use.
     */
    public interface CallActionListener {
    }

    /**
     * Called by the header after filterState.count has been updated to the chosen filter.
     */
    public interface FilterListener {
        void onAllFilterSelected();

        void onMissFilterSelected();
    }
}
