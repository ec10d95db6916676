/*
 * RecyclerView adapter for the member list: each MemberRow's row type picks a header view (0) or a
 * contact view (1), and both holders bind themselves through bindPosition. The rows are the public
 * items list, and a tap on a contact row hands its Contacts to the optional clickListener.
 */
package app.chat.core.ui.group.changeowner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.RowGroupMemberBinding;
import app.ui.binding.SingleTextBinding;
import app.group.member.row.ContactRow;
import app.group.member.row.HeaderRow;
import app.group.member.row.MemberRow;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MemberRow> items = new ArrayList<>();
    /**
     * Every header row shows this one label, set from the constructor's str, whatever HeaderRow
     * sits in items.
     */
    public HeaderRow headerModel = new HeaderRow();
    public OnContactClickListener clickListener;

    public interface OnContactClickListener {
        void onContactClick(Contacts contact);
    }

    public ContactsAdapter(Context context, String str) {
        this.context = context;
        this.headerModel.label = str;
    }

    public class ContactViewHolder extends BindableViewHolder {
        public RowGroupMemberBinding binding;

        public ContactViewHolder(RowGroupMemberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The owner header part of the member row is always hidden in this list.
            binding.llOwnerHeader.setVisibility(View.GONE);

            binding.getRoot().setOnClickListener(view -> {
                // The position is read at click time, so the row looked up is the one now at this
                // holder; it must be a ContactRow.
                ContactRow item = (ContactRow)items.get(getBindingAdapterPosition());
                if (clickListener != null) {
                    clickListener.onContactClick(item.contact);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            // Avatar and alias both come from the row's contact, so contact must be set on every
            // ContactRow.
            ContactRow item = (ContactRow) items.get(position);
            binding.avContactPicker.setAvatar(item.contact);
            binding.tvAliasName.setText(item.contact.getAlias());
        }
    }

    public class HeaderViewHolder extends BindableViewHolder {
        public SingleTextBinding binding;

        public HeaderViewHolder(SingleTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            binding.txtName.setText(headerModel.label);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // header row
            case 0: {
                // The header binding is built by hand: the title view must exist, else a
                // NullPointerException naming it is thrown, and the layout root must be a
                // ConstraintLayout.
                View view = LayoutInflater.from(context).inflate(R.layout.row_header_change_owner, parent, false);
                int id = R.id.tv_title_header;
                CustomTextView tvTitleHeader = view.findViewById(id);
                if (tvTitleHeader != null) {
                    ConstraintLayout rootView = (ConstraintLayout) view;
                    SingleTextBinding binding = new SingleTextBinding(rootView, tvTitleHeader);
                    return new HeaderViewHolder(binding);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat("tvTitleHeader"));
                }
            }
            // contact row
            case 1: {
                LayoutInflater inflater = LayoutInflater.from(context);
                RowGroupMemberBinding binding = RowGroupMemberBinding.inflate(inflater, parent, false);
                return new ContactViewHolder(binding);
            }
            // Any row type other than 0 or 1 fails here.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Every holder built above is a BindableViewHolder, so the cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder)holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's own type decides which holder onCreateViewHolder builds.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRowType();
    }
}
