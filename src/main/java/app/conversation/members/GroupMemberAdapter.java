/*
 * Drives a RecyclerView of group members from a list of rows and picks one of four holders by each
 * row's type: a tab header, a member row, a pending row with approve and reject buttons, or an
 * empty-state row. The approvalCounts row keeps the counts and the selected tab; header holders
 * read it when bound and write it when a tab is clicked. Clicks go to the optional listener
 * fields. context and myUserId must be set before holders are created or bound, because holders
 * read them directly.
 */
package app.conversation.members;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import app.common.helpers.CommonHelpers;
import app.conversation.members.row.AdminRow;
import app.conversation.members.row.ContactRow;
import app.conversation.members.row.DividerRow;
import app.conversation.members.row.MemberRow;
import app.data.state.BindableViewHolder;
import app.ui.binding.EmptyGroupRowBinding;
import app.ui.binding.GroupAcceptContentBinding;
import app.ui.binding.RowGroupMemberBinding;
import app.ui.binding.TabBarBinding;
import app.util.AppState;

import java.text.MessageFormat;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter {

    public List<MemberRow> items;
    public Context context;
    public OnMemberClickListener memberClickListener;
    public OnMemberActionListener actionListener;
    public OnFilterChangeListener filterListener;
    public GroupMemberAdapter.ApprovalHeaderViewHolder approvalHeaderHolder;
    public boolean showActions;
    public String myUserId;
    /**
     * This row holds the header state: topPadding is the selected tab (0 for all members, 1 for
     * pending), sidePadding is the member count on the first tab, and bottomPadding is the pending
     * count.
     */
    public DividerRow approvalCounts = new DividerRow();
    public boolean isLoading = false;

    public GroupMemberAdapter(List<MemberRow> items) {
        // The list is kept by reference, not copied, so changes the owner makes appear once the
        // adapter is notified.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type picks the holder in onCreateViewHolder: 0 header, 1 member, 2 pending, 3
        // empty. Any other value throws IllegalStateException there.
        return items.get(position).getType();
    }

    /**
     * Every holder this adapter creates is a BindableViewHolder, so binding is handed to that
     * holder's own bindPosition.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                // The header views are looked up by hand. A missing tab raises
                // NullPointerException naming its ID at creation, instead of failing later in a
                // click handler.
                View view = CommonHelpers.inflateLayout(parent, R.layout.row_group_header, parent, false);
                int filterId = R.id.filter_all;
                CustomTabItem filterAll = view.findViewById(filterId);

                if (filterAll != null) {
                    filterId = R.id.filter_pending;
                    CustomTabItem filterPending = view.findViewById(filterId);

                    if (filterPending != null) {
                        TabBarBinding binding = new TabBarBinding((LinearLayout) view, filterAll, filterPending);

                        // Each request gets its own header holder on the view just inflated; the
                        // tab state lives in approvalCounts, which every header holder reads.
                        approvalHeaderHolder = new ApprovalHeaderViewHolder(binding);
                        holder = (RecyclerView.ViewHolder) approvalHeaderHolder;
                    } else {
                        throw (new NullPointerException("Missing required view with ID: ".concat("filterPending")));
                    }
                } else {
                    throw (new NullPointerException("Missing required view with ID: ".concat("filterAll")));
                }
                break;
            case 1:
                RowGroupMemberBinding memberBinding = RowGroupMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new MemberViewHolder(memberBinding);
                break;
            case 2:
                GroupAcceptContentBinding acceptBinding = GroupAcceptContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new InvitedMemberViewHolder(acceptBinding);
                break;
            case 3:
                EmptyGroupRowBinding emptyBinding = EmptyGroupRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new EmptyApprovalViewHolder(emptyBinding);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Gives the same result as items.size(); an empty list gives 0.
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Checks that the row at itemPosition holds this contact and, if so, lowers the matching
     * count; the row itself stays in items. For example, a member row that matches turns
     * sidePadding 5 into 4 and returns true, while a matching pending row lowers bottomPadding
     * instead. Header and empty rows return false, and an out-of-range position throws.
     */
    public boolean removeItem(Contacts contact, int itemPosition) {
        boolean processed = false;
        if (items.get(itemPosition).getType() == 1) {
            processed = (((ContactRow) items.get(itemPosition)).contact.equals(contact));

            if (processed) {
                approvalCounts.sidePadding--;
            }
        } else if (items.get(itemPosition).getType() == 2) {
            processed = (((AdminRow) items.get(itemPosition)).contact.equals(contact));

            if (processed) {
                approvalCounts.bottomPadding--;
            }
        }
        return processed;
    }

    /**
     * Returns whether the member or pending row at pos holds a contact equal to c. Header and
     * empty rows give false without any comparison.
     */
    public boolean containsContact(Contacts c, int pos) {
        Contacts contact = null;
        if (items.get(pos).getType() == 1) {
            contact = ((ContactRow) items.get(pos)).contact;
        } else if (items.get(pos).getType() == 2) {
            contact = ((AdminRow) items.get(pos)).contact;
        } else {
            return false;
        }

        return contact.equals(c);
    }

    /**
     * Shows an accepted member with avatar, alias, an optional invited-by line, and the star and
     * owner marks.
     */
    public class MemberViewHolder extends BindableViewHolder {
        public final RowGroupMemberBinding binding;

        public MemberViewHolder(RowGroupMemberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // A click is dropped when there is no listener or the holder is detached. Tapping the
            // row whose sipId equals the account name does nothing. The flag passed on says
            // whether myUserId equals the current account name.
            binding.getRoot().setOnClickListener(v -> {
                if (memberClickListener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContactRow row = (ContactRow) items.get(getBindingAdapterPosition());

                    if (!row.contact.sipId.equals(AppState.getAccountName()))
                        memberClickListener.onMemberClick(row.contact, row.participant, myUserId.equals(AppState.getAccountName()));
                }
            });

        }

        @Override
        public void bindPosition(int position) {
            Contacts contact = ((ContactRow) items.get(getBindingAdapterPosition())).contact;
            Participant participant = ((ContactRow) items.get(getBindingAdapterPosition())).participant;
            Contacts inviter = ((ContactRow) items.get(getBindingAdapterPosition())).inviter;

            // An empty inviteBy hides the line. Otherwise the line reads the invite_by text, a
            // space, and the inviter's name in bold.
            if (participant.inviteBy.isEmpty()) {
                binding.tvInvitedBy.setVisibility(View.GONE);
            } else {
                binding.tvInvitedBy.setVisibility(View.VISIBLE);
                SpannableStringBuilder inviteBySpan = new SpannableStringBuilder();

                inviteBySpan.append(context.getString(R.string.invite_by));
                inviteBySpan.append(" ");

                // An inviter id below 0 shows the txt_you string instead of an alias; for example,
                // id -1 gives invite_by followed by txt_you in bold.
                String label = inviter.id > -1 ? inviter.getAlias() : context.getString(R.string.txt_you);
                SpannableString inviterName = new SpannableString(label);
                inviterName.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inviteBySpan.append(inviterName);

                binding.tvInvitedBy.setText(inviteBySpan);
            }

            binding.tvAliasName.setText(contact.getAlias());

            binding.avContactPicker.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
            // The star and the owner label appear together, and only on the row whose sipId equals
            // myUserId.
            binding.ivYellowStart.setVisibility(myUserId.equals(contact.sipId) ? View.VISIBLE : View.GONE);
            binding.tvOwner.setVisibility(myUserId.equals(contact.sipId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a member awaiting approval; its two buttons pass the row's contact and participant to
     * actionListener.
     */
    public class InvitedMemberViewHolder extends BindableViewHolder {
        public final GroupAcceptContentBinding binding;

        public InvitedMemberViewHolder(GroupAcceptContentBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            binding.acceptLayout.setOnClickListener(v -> {
                // The position is read again at click time, and a holder that is no longer bound
                // (NO_POSITION) ignores the tap.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AdminRow row = (AdminRow) items.get(position);

                if (actionListener != null) {
                    actionListener.onApprove(row.contact, row.participant);
                }
            });

            binding.rejectLayout.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AdminRow row = (AdminRow) items.get(position);

                if (actionListener != null) {
                    actionListener.onReject(row.contact, row.participant);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            AdminRow row = (AdminRow) items.get(position);

            binding.aliasNameText.setText(row.contact.getAlias());
            binding.avatar.setAvatar(row.contact);

            SpannableStringBuilder inviteBySpan = new SpannableStringBuilder();

            inviteBySpan.append(context.getString(R.string.invite_by));
            inviteBySpan.append(" ");

            // Uses the same inviter rule as member rows, but on these rows the line is always
            // shown.
            String label = row.inviter.id > -1 ? row.inviter.getAlias() : context.getString(R.string.txt_you);
            SpannableString inviterName = new SpannableString(label);
            inviterName.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteBySpan.append(inviterName);

            binding.relationStatusText.setText(inviteBySpan);
        }
    }

    /**
     * Fills the empty-state row with a fixed message; the position is not used.
     */
    public class EmptyApprovalViewHolder extends BindableViewHolder {
        public EmptyGroupRowBinding binding;

        public EmptyApprovalViewHolder(EmptyGroupRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            binding.emptyText.setText(context.getString(R.string.empty_approval_member_in_group));
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(Contacts contact, Participant participant, boolean isMyContact);
    }

    public interface OnMemberActionListener {
        void onApprove(Contacts contact, Participant participant);

        void onReject(Contacts contact, Participant participant);
    }

    /**
     * filterPosition is the new value of approvalCounts.topPadding, either 0 or 1.
     */
    public interface OnFilterChangeListener {
        void onFilterSelected(int filterPosition);
    }

    /**
     * Two-tab header. Selection and counts come from approvalCounts, so every header holder shows
     * the same state after binding.
     */
    public class ApprovalHeaderViewHolder extends BindableViewHolder {

        public final TabBarBinding binding;

        public ApprovalHeaderViewHolder(TabBarBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // The pending text is a MessageFormat pattern; its placeholder receives either the
            // pending count or 0.
            final String toApprove = context.getText(R.string.count_group_member_waiting_approve).toString();

            binding.firstTab.setOnClickListener(v -> {
                // Clicking the first tab when it is already selected does nothing.
                if (approvalCounts.topPadding == 0) {
                    return;
                }

                // With no filterListener the click changes nothing, not even the selection.
                if (filterListener != null) {
                    approvalCounts.topPadding = 0;

                    binding.firstTab.setTabSelect(true);
                    binding.secondTab.setTabSelect(false);

                    // Back on all members, the pending count moves from the text to the badge:
                    // with bottomPadding 4, the text gets 0 and the badge gets 4.
                    binding.secondTab.setText(MessageFormat.format(toApprove, 0));
                    binding.secondTab.setCount(approvalCounts.bottomPadding);

                    filterListener.onFilterSelected(approvalCounts.topPadding);
                }
            });

            // There is no check on the current selection here, so each click notifies
            // filterListener again.
            binding.secondTab.setOnClickListener(v -> {
                if (filterListener != null) {
                    approvalCounts.topPadding = 1;

                    binding.firstTab.setTabSelect(false);
                    binding.secondTab.setTabSelect(true);
                    // While this tab is selected, the badge is hidden and the count goes into the
                    // text instead.
                    binding.secondTab.tvCountValue.setVisibility(View.GONE);
                    binding.secondTab.setText(MessageFormat.format(toApprove, approvalCounts.bottomPadding));

                    filterListener.onFilterSelected(approvalCounts.topPadding);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            // The plural form is chosen by the member count and then filled with that count
            // through String.format; a count of 1 picks the locale's singular form.
            CharSequence memberText = context.getResources().getQuantityText(R.plurals.count_member_group, approvalCounts.sidePadding);

            final String toApprove = context.getText(R.string.count_group_member_waiting_approve).toString();

            binding.firstTab.setText(String.format(String.valueOf(memberText), approvalCounts.sidePadding));
            binding.firstTab.setTabSelect(approvalCounts.topPadding == 0);
            binding.secondTab.setTabSelect(approvalCounts.topPadding == 1);

            // Repeats the click handlers' layout so a rebound header matches topPadding.
            if (approvalCounts.topPadding == 1) {
                binding.secondTab.tvCountValue.setVisibility(View.GONE);
                binding.secondTab.setText(MessageFormat.format(toApprove, approvalCounts.bottomPadding));
            } else {
                binding.secondTab.setText(MessageFormat.format(toApprove, 0));
                binding.secondTab.setCount(approvalCounts.bottomPadding);
            }
        }
    }
}
