/*
 * Shows one call's details as a RecyclerView list whose rows come from a list of ListItem, with
 * each row's view type taken from the item's getType. Type 0 is a section header, 1 the call's
 * time, status and duration, 2 a participant contact and 3 a delete action. onCreateViewHolder
 * inflates the layout for the type and builds the matching inner holder, whose views ButterKnife
 * binds. onBindViewHolder then lets that holder fill its views from the item at the position. The
 * holders read the adapter's items, context and deleteListener.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.util.AppState;
import app.conversation.item.HeaderItem;
import app.conversation.item.ConversationItem;
import app.conversation.item.ContactItem;
import app.conversation.item.ListItem;
import app.ui.util.DeviceUtils;
import app.ui.util.AppUtils;

import java.util.List;

public class DetailCallInfoAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps the caller's list itself, and every bind reads it by position.
     */
    public List<ListItem> items;
    /**
     * Assigned from the parent in onCreateViewHolder; CallDetailInfoHolder.bind uses it for colors
     * and strings.
     */
    public Context context;
    /**
     * May stay null, in which case the delete row's click does nothing.
     */
    public DeleteListener deleteListener;

    public DetailCallInfoAdapter(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be 0 to 3, or onCreateViewHolder throws.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The assignment inside the call stores the parent's context for later binds.
        LayoutInflater inflater = LayoutInflater.from((context = parent.getContext()));
        BindableViewHolder vh;

        switch (viewType){
            case 0: {
                View view = inflater.inflate(R.layout.row_section_list, parent, false);
                vh = new CallDetailHeaderHolder(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.row_call_detail, parent, false);
                vh = new CallDetailInfoHolder(view);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.row_contacts, parent, false);
                vh = new CallDetailMemberHolder(view);
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.row_action_bottom_call_detail, parent, false);
                vh = new ActionBottomHolder(view);
                break;
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        // The cast below uses the item's current type, so it holds only while the item keeps the
        // type it had when this holder was created for it.
        switch (items.get(position).getType()) {
            case 0:
                ((CallDetailHeaderHolder) vh).bind(position);
                break;
            case 1:
                ((CallDetailInfoHolder) vh).bind(position);
                break;
            case 2:
                ((CallDetailMemberHolder) vh).bind(position);
                break;
            case 3:
                ((ActionBottomHolder) vh).bind(position);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CallDetailHeaderHolder extends BindableViewHolder {
        @BindView(R.id.tv_section)
        public TextView tvHeader;

        public CallDetailHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The header row gets zero padding on all four sides in this list.
            itemView.setPadding(0,0,0,0);
            itemView.requestLayout();
        }

        @Override
        public void bind(int position) {
            ListItem headerItem = items.get(position);
            // sectionId goes to setText(int), so it is treated as a string resource id.
            int header = ((HeaderItem) headerItem).sectionId;

            tvHeader.setText(header);
        }
    }

    public class CallDetailInfoHolder extends BindableViewHolder {
        @BindView(R.id.tv_begin_time) public TextView tvBeginTime;
        @BindView(R.id.tv_call_status) public TextView tvCallStatus;
        @BindView(R.id.tv_duration) public TextView tvDuration;
        @BindView(R.id.img_call) public ImageView imgCall;

        public CallDetailInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            ConversationItem itemDetail = (ConversationItem) items.get(position);
            DetailCall conversation = itemDetail.conversation;
            tvBeginTime.setText(DeviceUtils.formatDateTime(tvBeginTime.getContext(), conversation.beginTime, true));
            // 1 = outgoing, 2 = incoming, 3 and 4 = missed
            switch (conversation.status) {
                // A status outside 1 to 4 matches no case, so the status text, color and icon keep
                // what the recycled holder showed before.
                case 1: {
                    tvCallStatus.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color));
                    tvCallStatus.setText(itemView.getContext().getResources().getString(R.string.outgoing));
                    // isActive picks the voice icon or the video icon; for example, status 2 with
                    // isActive false shows ic_incoming_video.
                    int res;
                    if (itemDetail.isActive()) {
                        res = R.drawable.ic_outgoing_call;
                    } else {
                        res = R.drawable.ic_outgoing_video;
                    }
                    imgCall.setImageResource(res);
                    break;
                }
                case 2: {
                    tvCallStatus.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color));
                    tvCallStatus.setText(itemView.getContext().getResources().getString(R.string.incoming));
                    int res;
                    if (itemDetail.isActive()) {
                        res = R.drawable.ic_incoming_call;
                    } else {
                        res = R.drawable.ic_incoming_video;
                    }
                    imgCall.setImageResource(res);
                    break;
                }
                case 3:
                case 4: {
                    // Statuses 3 and 4 both get the red text color instead of the normal item
                    // color.
                    tvCallStatus.setTextColor(ContextCompat.getColor(context, R.color.setting_text_red));
                    tvCallStatus.setText(itemView.getContext().getResources().getString(R.string.missed));
                    int res;
                    if (itemDetail.isActive()) {
                        res = R.drawable.ic_red_missedcall;
                    } else {
                        res = R.drawable.ic_missed_videocall;
                    }
                    imgCall.setImageResource(res);
                    break;
                }
            }
            // A duration of 0 shows the not_connect string; any other value is formatted by
            // formatDuration.
            if (conversation.durationTime == 0) {
                tvDuration.setText(context.getString(R.string.not_connect));
            } else {
                tvDuration.setText(DeviceUtils.formatDuration(tvDuration.getContext(), conversation.durationTime));
            }
        }
    }

    public class CallDetailMemberHolder extends BindableViewHolder {
        @BindView(R.id.rl_root) public ConstraintLayout rlRoot;
        @BindView(R.id.av_contact_avatar) public ViewAvatar avContactAvatar;
        @BindView(R.id.tv_alias_name) public TextView tvAliasName;
        @BindView(R.id.iv_verified) public ImageView ivVerified;

        public CallDetailMemberHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The verified badge of the contact row layout is hidden on every member row here.
            ivVerified.setVisibility(View.GONE);
            // Only the left and right padding is cleared; the layout's top and bottom padding
            // stay.
            v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
            v.requestLayout();
            v.setOnClickListener(view -> {
                // Clicks are ignored while no delete listener is set or the holder has no adapter
                // position.
                if (deleteListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION){
                    ((ContactItem) items.get(getBindingAdapterPosition())).contact.sipId.equals(AppState.getAccountName());
                }
            });
        }

        @Override
        public void bind(int position) {
            // The item is found through getBindingAdapterPosition rather than the position
            // argument, and it must be a ContactItem.
            Contacts contacts = ((ContactItem) items.get(getBindingAdapterPosition())).contact;
            tvAliasName.setText(contacts.getAlias());
            avContactAvatar.setAvatar(contacts);
            AppUtils.formatLastSeen(contacts.getTimeSinceOnline());
        }
    }

    public class ActionBottomHolder extends BindableViewHolder {

        public ActionBottomHolder(View v) {
            super(v);
            // The delete row has no @BindView fields; its click is wired by the binding class,
            // which calls onDeleteCallDetail.
            ButterKnife.bind(this, v);
        }

        /**
         * The delete row shows the same content at every position, so bind leaves it as inflated.
         */
        @Override
        public void bind(int position) {

        }

        /**
         * Runs on a debounced click of the delete view, and forwards it only when a listener is
         * set.
         */
        void onDeleteCallDetail() {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        }
    }

    /**
     * Callback for the delete row; onDelete takes no argument, so the receiver must know which
     * call's details are shown.
     */
    public interface DeleteListener {
        void onDelete();
    }
}
