/*
 * Shows the contacts of one poll option group in a nested list with one plain row per contact,
 * reusing the same user row layout as the option list. The owning ContentViewHolder fills contacts
 * directly and then calls notifyDataSetChanged; the adapter itself never changes the list.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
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

import app.data.state.BindableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {
    /**
     * Callers change this list in place and must notify the adapter afterwards, or the row count
     * and contents fall out of step.
     */
    public List<Contacts> contacts = new ArrayList<>();
    public Context context;

    public UserAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new UserViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_user_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    public class UserViewHolder extends BindableViewHolder {
        @BindView(R.id.va_contacts)
        public ViewAvatar vaAvatar;
        @BindView(R.id.txt_alias)
        public TextView tvAlias;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindPosition(int position) {
            // The position comes from the recycler view and is always below getItemCount, which is
            // the size of this same list.
            Contacts contacts = UserAdapter.this.contacts.get(position);
            this.vaAvatar.setAvatar(contacts);
            this.tvAlias.setText(contacts.getAlias());
        }
    }
}
