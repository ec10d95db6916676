/*
 * Backs the join-request list with a RecyclerView adapter whose items always start with the shared
 * headerState, followed by whatever items setItems receives. onCreateViewHolder picks a holder by
 * view type: 0 builds the header with its approval switch, 1 a participant row with accept and
 * reject buttons, and 2 a plain row. The holders read items, headerState and context from the
 * adapter and report user actions through checkedListener and memberListener, which are public
 * fields set from outside. headerHolder keeps the last header holder, so other code can rebind the
 * header without refreshing the whole list.
 */
package app.group.acceptmember;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.data.state.BindableViewHolder;
import app.changeowner.model.item.ListItem;
import app.changeowner.model.item.ParticipantItem;
import app.changeowner.model.item.PlaceholderItem;
import app.ui.binding.EmptyGroupRowBinding;
import app.ui.binding.GroupAcceptContentBinding;
import app.ui.binding.SettingItemBinding;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AcceptMemberAdapter extends RecyclerView.Adapter {

    /**
     * Receives the new switch state; it is called only after headerState.selected has been updated
     * to match.
     */
    public interface OnToggleListener {

        void onToggle(final boolean check);
    }

    /**
     * Receives taps on a participant row, with the contact and participant of the row that is
     * under the tap at that moment.
     */
    public interface OnMemberActionListener {

        void onAccept(final Contacts contact, final Participant participant);

        void onReject(final Contacts contact, final Participant participant);
    }

    /**
     * May stay null; accept and reject taps are then ignored.
     */
    public OnMemberActionListener memberListener;

    /**
     * While null, toggling the header switch is not stored in headerState, so the next header bind
     * puts the switch back to its previous state.
     */
    public OnToggleListener checkedListener;

    /**
     * One header item reused by every setItems call, so the switch state and the title count
     * survive list rebuilds.
     */
    public PlaceholderItem headerState;
    /**
     * Null until the first header holder has been created.
     */
    public HeaderViewHolder headerHolder;

    public Context context;

    /**
     * After setItems, index 0 always holds headerState, and adapter positions index this list
     * directly.
     */
    public List<ListItem> items = new ArrayList<>();

    public AcceptMemberAdapter(final Context context) {
        this.context = context;
        this.headerState = new PlaceholderItem();
    }

    /**
     * Replaces the rows with headerState followed by the given items, and sets the header count.
     * One item of view type 2 gives 0, one item of any other type gives 1, and any other size
     * gives that size. Example: three participant items give a count of 3 and four rows; an empty
     * list gives 0 and only the header row.
     */
    public void setItems(final List<ListItem> items) {
        this.items.clear();
        if (items.size() == 1) {
            if (items.get(0).getViewType() == 2)
                this.headerState.position = 0;
            else
                this.headerState.position = 1;
        } else {
            this.headerState.position = items.size();
        }

        // The header goes in first, so item k of the argument lands at position k + 1.
        this.items.add( 0, this.headerState );
        this.items.addAll( items );
        // Uses a full refresh, because any number of rows can appear or vanish.
        notifyDataSetChanged();
    }

    /**
     * True only when the row at index is a participant row whose contact equals the given one. The
     * header at 0 never matches, and index must lie within items.
     */
    public boolean containsContact(final Contacts contact, final int index) {
        if (this.items.get( index ).getViewType() == 1) {
            return ((ParticipantItem) this.items.get( index )).contact.equals( contact );
        }

        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The view type comes from getItemViewType, which reads ListItem.getViewType of the row.
        switch (viewType) {
            case 0: {
                // The header layout is bound by hand. Each required child is checked, and a
                // missing one fails at once with its binding name.
                final View rootView = CommonHelpers.inflateLayout( parent, R.layout.row_group_accept_header, parent, false );

                final SettingItem item = rootView.findViewById( R.id.si_accept_member );
                if (item == null) {
                    throw new NullPointerException( "Missing required view with ID: ".concat( "siAcceptMember" ) );
                }

                final CustomTextView descriptionView = rootView.findViewById( R.id.tv_description_accept_group_member );
                if (descriptionView == null) {
                    throw new NullPointerException( "Missing required view with ID: ".concat( "tvDescriptionAcceptGroupMember" ) );
                }

                final CustomTextView waitingView = rootView.findViewById( R.id.tv_waiting_accept );
                if (waitingView == null) {
                    throw new NullPointerException( "Missing required view with ID: ".concat( "tvWaitingAccept" ) );
                }
                final View lineView = rootView.findViewById( R.id.v_line_header );
                if (lineView == null) {
                    throw new NullPointerException( "Missing required view with ID: ".concat( "vLineHeader" ) );
                }

                final SettingItemBinding binding = new SettingItemBinding( (ConstraintLayout) rootView, item, descriptionView,
                        waitingView, lineView );

                // A new header holder is created for each inflated binding.
                this.headerHolder = new HeaderViewHolder( binding );
                // headerHolder always refers to the most recently created header holder.
                return this.headerHolder;
            }
            case 1: {
                final GroupAcceptContentBinding binding = GroupAcceptContentBinding
                        .inflate( LayoutInflater.from( parent.getContext() ), parent, false );
                return new MemberViewHolder( binding );
            }
            case 2: {
                final EmptyGroupRowBinding binding = EmptyGroupRowBinding
                        .inflate( LayoutInflater.from( parent.getContext() ), parent, false );
                return new FooterViewHolder( binding );
            }
        }
        // Any other view type stops inflation with an exception.
        throw new IllegalStateException( "unsupported item type" );
    }

    /**
     * Each holder renders itself from adapter state for the position, so every holder created
     * above must be a BindableViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((BindableViewHolder) holder).bindPosition( position );
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return this.items.get( position ).getViewType();
    }

    /**
     * Renders the switch and texts from headerState and ignores the index it is given.
     */
    public class HeaderViewHolder extends BindableViewHolder {
        public SettingItemBinding binding;

        public HeaderViewHolder(final SettingItemBinding binding) {
            super( binding.getRoot() );
            this.binding = binding;

            // The lambda reads checkedListener at toggle time, so a listener set after the holder
            // exists still receives events.
            this.binding.siAcceptMember.setOnCheckedChangeListener( isChecked -> {
                if (checkedListener != null) {
                    headerState.selected = isChecked;
                    checkedListener.onToggle( isChecked );
                }
            } );
        }

        @Override
        public void bindPosition(final int index) {
            // Both texts follow the switch: they are shown when it is selected and hidden
            // otherwise.
            this.binding.siAcceptMember.setCheck( headerState.selected );
            this.binding.tvDescriptionAcceptGroupMember.setVisibility( headerState.selected ? View.VISIBLE : View.GONE );
            this.binding.tvWaitingAccept.setVisibility( headerState.selected ? View.VISIBLE : View.GONE );
            // The title string is used as a MessageFormat pattern and filled with
            // headerState.position, the count set in setItems.
            final String str = CommonHelpers.getResourceText( context, R.string.title_accept_member );
            this.binding.tvDescriptionAcceptGroupMember
                    .setText( MessageFormat.format( str, headerState.position ) );
        }
    }

    public class MemberViewHolder extends BindableViewHolder {
        public GroupAcceptContentBinding binding;

        public MemberViewHolder(final GroupAcceptContentBinding binding) {
            super( binding.getRoot() );

            this.binding = binding;
            binding.acceptLayout.setOnClickListener( v -> {
                // getBindingAdapterPosition gives the row as it is now, which can differ from the
                // index last bound. NO_POSITION means the row is being removed or is not laid out
                // yet, so the tap is dropped.
                final int position = this.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The cast requires every view type 1 row to be a ParticipantItem.
                final ParticipantItem item = (ParticipantItem)
                        items.get( position );

                if (memberListener != null) {
                    memberListener.onAccept( item.contact, item.participant );
                }
            } );

            // Uses the same row lookup as accept but reports onReject.
            binding.rejectLayout.setOnClickListener( v -> {
                final int position = this.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final ParticipantItem item = (ParticipantItem)
                        items.get( position );

                if (memberListener != null) {
                    memberListener.onReject( item.contact, item.participant );
                }
            } );
        }

        @Override
        public void bindPosition(final int index) {
            // Builds the invite label from a localized prefix, a space, and the inviter name in
            // bold.
            final ParticipantItem item = (ParticipantItem) items.get( index );
            this.binding.aliasNameText.setText( item.contact.getAlias() );
            this.binding.avatar.setAvatar( item.contact );

            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append( context.getString( R.string.invite_by ) );
            builder.append( " " );

            // A negative id marks the current user as the inviter.
            final String name = item.ownerContact.id > -1 ? item.ownerContact.getAlias() : context.getString( R.string.txt_you );

            final SpannableString spannable = new SpannableString( name );
            // The bold span covers the whole name, and EXCLUSIVE_EXCLUSIVE stops it from spreading
            // to text inserted at either end.
            spannable.setSpan( new StyleSpan( Typeface.BOLD ), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            builder.append( spannable );

            this.binding.relationStatusText.setText( builder );
        }
    }

    /**
     * Holder for view type 2; it keeps no binding and only shows its layout.
     */
    public class FooterViewHolder extends BindableViewHolder {

        public FooterViewHolder(final EmptyGroupRowBinding binding) {
            super( binding.getRoot() );
        }
    }
}
