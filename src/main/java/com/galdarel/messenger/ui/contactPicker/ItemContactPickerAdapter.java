/*
 * Shows a list of chosen contacts, each with a name, an avatar and a delete icon. Tapping the icon
 * only reports the contact to a ContactDeleteListener. The list changes only when removeContact is
 * called, which deletes the entry, announces the removal and asks the neighbouring rows to rebind.
 */
package com.galdarel.messenger.ui.contactPicker;

import android.view.View;
import android.view.ViewGroup;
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
import app.common.helpers.CommonHelpers;
import app.pin.widget.view.BaseAdapterHolder;

import java.util.List;

public class ItemContactPickerAdapter extends RecyclerView.Adapter {
    public List<Contacts> contacts;
    public ContactDeleteListener listener;

    public ItemContactPickerAdapter(List<Contacts> cs){
        contacts = cs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        bindableViewHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cv =  CommonHelpers.inflateLayout(parent, R.layout.item_contact_picker, parent, false);

        return new ViewHolder(cv);
    }

    public void removeContact(Contacts contact){
        // indexOf matches by equals, and only the first match is removed.
        int index = contacts.indexOf(contact);
        if(index > -1) {
            contacts.remove(index);

            notifyItemRemoved(index);

            // After the removal this rebinds the row before the gap and the row now at the removed
            // index. Removing index 2 of 5 leaves 4 rows with start 1 and end 3, so rows 1 and 2
            // refresh. Removing index 4 of 5 gives start 3 and end 4, one row. An emptied list
            // skips the call.
            int startPosition = index > 0 ? index - 1 : 0;
            int endPosition = index < getItemCount() ? index + 1 : getItemCount();
            if(getItemCount() > 0)
                notifyItemRangeChanged(startPosition, endPosition - startPosition);
        }
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.va_avatar_picker)
        public ViewAvatar avContactPicker;
        @BindView(R.id.img_delete_picker) public ImageView imgDeletePicker;
        @BindView(R.id.tv_contact_name) public TextView tvContactName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            imgDeletePicker.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View v) {
                    // The position is read again at tap time, so the contact reported is the one
                    // the row shows now.
                    if(listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION){
                        Contacts c = contacts.get(getBindingAdapterPosition());
                        listener.onContactDelete(c);
                    }
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            Contacts contact = contacts.get(position);

            tvContactName.setText(contact.getAlias());

            avContactPicker.setAvatarWithLastSeen(contact, contact.getTimeSinceOnline());
        }
    }

    public interface ContactDeleteListener {
        void onContactDelete(Contacts contact);
    }
}
