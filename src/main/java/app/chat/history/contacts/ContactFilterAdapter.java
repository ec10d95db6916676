/*
 * Shows the contacts chosen as a history filter as a row of tags and lets the user drop one by
 * tapping it. setContacts copies the given list and redraws every row. Each tap removes that
 * contact from the adapter's own copy, tells the optional removeListener, and animates the row
 * out. The caller's list is left unchanged, so the listener is how the caller learns of removals.
 */
package app.chat.history.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.data.state.BindableViewHolder;
import app.ui.binding.ContactFilterTagBinding;

import java.util.ArrayList;
import java.util.List;

public class ContactFilterAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Contacts> contacts = new ArrayList<>();
    /**
     * Optional; when null, removals are not reported.
     */
    public OnContactRemovedListener removeListener;

    public ContactFilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The avatar, cancel icon and alias views are looked up in that order, and the first one
        // absent ends in a NullPointerException naming it. For example, a layout without
        // R.id.iv_cancel fails with ivCancel.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_view_contacts_filter, parent, false);
        ViewAvatar avatar = (ViewAvatar) view.findViewById(R.id.av_contacts);
        String missingId;
        if (avatar != null) {
            AppCompatImageView cancelIcon = (AppCompatImageView) view.findViewById(R.id.iv_cancel);
            if (cancelIcon != null) {
                CustomTextView aliasText = (CustomTextView) view.findViewById(R.id.tv_alias);
                if (aliasText != null) {
                    ContactFilterTagBinding binding = new ContactFilterTagBinding((LinearLayout) view, avatar, cancelIcon, aliasText);
                    return new ContactFilterViewHolder(binding);
                }
                missingId = "tvAlias";
            } else {
                missingId = "ivCancel";
            }
        } else {
            missingId = "avContacts";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Copies the contents, so later changes to the passed list do not reach the adapter, then
     * refreshes all rows.
     */
    public void setContacts(List<Contacts> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns ContactFilterViewHolder, so this cast holds for every
        // holder it made.
        BindableViewHolder holder1 = (BindableViewHolder) holder;
        holder1.bindPosition(position);
    }

    public class ContactFilterViewHolder extends BindableViewHolder {
        public ContactFilterTagBinding binding;

        public ContactFilterViewHolder(ContactFilterTagBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            Contacts contact = contacts.get(position);
            binding.avatar.setAvatar(contact);
            binding.nameText.setText(contact.getAlias());

            // Tapping a tag removes that contact from the filter
            binding.rootLayout.setOnClickListener(view -> {
                // The position is read at click time instead of being taken from bindPosition,
                // because earlier removals shift rows. NO_POSITION means the holder has no current
                // adapter position, and the click is ignored.
                int pos = getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Contacts contact1 = contacts.get(pos);
                // Removal goes by element, taking out the first entry equal to the tapped contact.
                contacts.remove(contact1);
                // The listener runs after the contact has left the list and before the removal
                // animation is requested.
                if (null != removeListener) {
                    removeListener.onContactRemoved(contact1);
                }
                notifyItemRemoved(getBindingAdapterPosition());
            });
        }
    }

    public interface OnContactRemovedListener {
        void onContactRemoved(Contacts contacts);
    }
}
