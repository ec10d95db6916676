/*
 * Displays the members of a call from a list of ContactState, where each entry's type picks one of
 * three row kinds: an invite header, a "not in call" title, or a member row. onCreateViewHolder
 * inflates the layout for that type and records the parent's context, which the holders later use
 * for strings and the shake animation. onBindViewHolder dispatches on the same type. A member row
 * shows alias, avatar, owner icon, a status text and colour chosen by the member's status code,
 * and a connect button whose clicks go to the ItemActionListener. The shared flags shaking and
 * connectVisible apply to every member row on each bind, and setMembers copies in new data and
 * redraws all rows.
 */
package com.galdarel.messenger.ui.calling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.data.state.BindableViewHolder;
import app.contactstate.ContactState;

import java.util.List;

public class CallingMemberAdapter extends RecyclerView.Adapter {

    /**
     * Receives row clicks. The position arguments are adapter positions into members.
     */
    public interface ItemActionListener{
        void onInviteClick();
        void onConnectClick(View v, int position);
        void onRemoveClick(View v, int position);
        void onRedialClick(View v, int position);
    }
    public class HeaderViewHolder extends BindableViewHolder{
        @BindView(R.id.tv_invite)
        public TextView tvInvite;

        public HeaderViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int pos){
            // Not reached through onBindViewHolder, which sets the same click handler on tvInvite
            // directly for type 11.
            tvInvite.setOnClickListener(this::onInviteClick);
        }

        public void onInviteClick(View v){
            // listener must be set before the first click, or this call fails on null.
            listener.onInviteClick();
        }
    }
    public class TitleViewHolder extends BindableViewHolder{
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public TitleViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int pos){
            ContactState member = members.get(pos);
            // Every title row gets the same fixed text, whatever its position.
            tvTitle.setText(context.getString(R.string.not_in_call));
        }
    }
    public class MemberCallRowViewHolder extends BindableViewHolder{
        @BindView(R.id.av_avatar_member)
        public ViewAvatar avAvatarMember;
        @BindView(R.id.tv_alias_member)
        public TextView tvAliasMember;
        @BindView(R.id.tv_status_member)
        public TextView tvStatusMember;
        @BindView(R.id.iv_owner)
        public ImageView ivOwner;
        @BindView(R.id.tv_connect)
        public TextView tvConnect;
        @BindView(R.id.iv_member_mute)
        public ImageView ivMemberMute;
        @BindView(R.id.iv_clear_member_call)
        public ImageView ivClearMemberCall;

        public MemberCallRowViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int pos){
            final ContactState member = members.get(pos);
            // The shake repeats without end. Holders are recycled, so a row bound while shaking is
            // off must clear any animation left over from its earlier use.
            if(shaking){
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                animation.setRepeatCount(Animation.INFINITE);
                itemView.startAnimation(animation);
            }
            else{
                itemView.clearAnimation();
            }
            // The owner icon follows the member's selected flag.
            if(member.selected)
                ivOwner.setVisibility(View.VISIBLE);
            else
                ivOwner.setVisibility(View.GONE);

            // Visibility is reset on every bind before the switch. The default case can then hide
            // the button for an unknown status without that state sticking to a recycled row.
            if(connectVisible)
                tvConnect.setVisibility(View.VISIBLE);
            else
                tvConnect.setVisibility(View.GONE);

            Contacts contact = member.contact;
            int status = member.status;

            tvAliasMember.setText(contact.getAlias());
            avAvatarMember.setAvatar(contact);

            // Status codes: 0 calling, 3 ringing, 1 connected, 2 disconnected, 4 reconnecting, 5
            // mic off. Only status 2 labels the button "call again" and shows the clear icon (when
            // connectVisible is set). Only status 5 shows the mute icon. Only status 4 uses
            // reconnectingColor: status 4 gives the reconnecting text in 0xFFFF595E, while status
            // 1 gives connected in 0xFFCACACA.
            switch(status){
                case 0:{
                    tvStatusMember.setText(R.string.call_group_status_calling);
                    tvConnect.setText(R.string.disconnect);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
                case 3:{
                    tvStatusMember.setText(R.string.calling_ringing);
                    tvConnect.setText(R.string.disconnect);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
                case 1:{
                    tvStatusMember.setText(R.string.call_group_connected);
                    tvConnect.setText(R.string.disconnect);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
                case 2:{
                    tvStatusMember.setText(R.string.call_group_disconnected);
                    tvConnect.setText(R.string.call_again);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(connectVisible? View.VISIBLE : View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
                case 4:{
                    tvStatusMember.setText(R.string.call_group_status_reconnecting);
                    tvConnect.setText(R.string.disconnect);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(reconnectingColor);
                    break;
                }
                case 5:{
                    tvStatusMember.setText(R.string.calling_mic_off);
                    tvConnect.setText(R.string.disconnect);
                    ivMemberMute.setVisibility(View.VISIBLE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
                default:{
                    tvStatusMember.setText(R.string.unknown);
                    tvConnect.setVisibility(View.GONE);
                    ivMemberMute.setVisibility(View.GONE);
                    ivClearMemberCall.setVisibility(View.GONE);
                    tvStatusMember.setTextColor(normalColor);
                    break;
                }
            }

            // Status 2 is the disconnected state, where the button calls the member again.
            tvConnect.setOnClickListener(v->{
                // The position is read when the click happens, not captured from pos, so it stays
                // correct after list changes. It is NO_POSITION once the row has left the adapter.
                int position = getAbsoluteAdapterPosition();
                if(position == RecyclerView.NO_POSITION)
                    return;
                if(members.get(position).status != 2)
                    listener.onConnectClick(v,position);
                else listener.onRedialClick(v,position);
            });

            ivClearMemberCall.setOnClickListener(v->{
                // Removal passes whatever position the holder reports at click time.
                listener.onRemoveClick(v,getAbsoluteAdapterPosition());
            });
        }
    }

    /**
     * shaking and connectVisible apply to every member row and take effect on that row's next
     * bind.
     */
    public boolean shaking     = false;
    public boolean connectVisible = false;
    /**
     * Opaque ARGB colours for status text: normalColor for most statuses, reconnectingColor for
     * status 4.
     */
    public int normalColor     = 0xFFCACACA;
    public int reconnectingColor = 0xFFFF595E;

    public ItemActionListener listener;
    public Context context;
    /**
     * This list is shared with the caller who passed it to the constructor. setMembers changes it
     * in place, so it must be mutable.
     */
    public List<ContactState> members;

    public CallingMemberAdapter(List<ContactState> members){
        this.members = members;
    }

    public void setMembers(List<ContactState> members, boolean connectVisible){
        // If the same list is passed back, clear() would empty it before addAll copied from it.
        // Skipping the copy keeps the contents.
        if(members != this.members){
            this.members.clear();
            this.members.addAll(members);
        }
        this.connectVisible = connectVisible;
        // Rebinds every row, which also applies a changed connectVisible to rows already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return members.size();
    }

    @Override
    public int getItemViewType(int position){
        // Each entry's type field (11, 12 or 13) is the view type.
        return members.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Stores the context for the holders' getString and loadAnimation calls. A row is always
        // created before it is bound, so the field is set by then.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableViewHolder viewHolder = null;
        // View types: 11 header, 12 title, 13 member row.
        switch(viewType){
            case 11:{
                View itemView = inflater.inflate(R.layout.row_call_header_group_member, parent, false);
                viewHolder = new HeaderViewHolder(itemView);
                break;
            }
            case 12:{
                View itemView = inflater.inflate(R.layout.row_call_session_group_member, parent, false);
                viewHolder = new TitleViewHolder(itemView);
                break;
            }
            case 13:{
                View itemView = inflater.inflate(R.layout.row_call_member, parent, false);
                viewHolder = new MemberCallRowViewHolder(itemView);
                break;
            }
            default:
                // Any type other than 11, 12 or 13 stops row creation with an exception.
                throw new IllegalStateException("unsupported item type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        BindableViewHolder viewHolder = (BindableViewHolder)holder;
        // Dispatches on the entry's type. Header rows only get their invite click handler, and
        // types outside 11 to 13 are left unbound.
        switch (members.get(position).type){
            case 11:{
                ((HeaderViewHolder)holder).tvInvite.setOnClickListener(view -> ((HeaderViewHolder)holder).onInviteClick(view));
                break;
            }
            case 12:{
                ((TitleViewHolder)holder).bindPosition(position);
                break;
            }
            case 13:{
                ((MemberCallRowViewHolder)holder).bindPosition(position);
                break;
            }
        }
    }
}
