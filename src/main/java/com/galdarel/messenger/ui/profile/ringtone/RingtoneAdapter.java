/*
 * Lists ringtone names in a RecyclerView, with a check mark on the row at selectedPosition and a
 * divider on every row but the last. A tap stores the tapped position, clears initialLoad and
 * rebinds the list. The bind of the selected row then calls the listener with that position and
 * flag and sets the flag back to true, so only the first such bind after a tap reports a user
 * pick.
 */
package com.galdarel.messenger.ui.profile.ringtone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.common.helpers.CommonHelpers;
import app.data.state.BindableViewHolder;

import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter {

    public List<String> items;
    public OnItemCheckedListener listener;
    /**
     * -1 means nothing is selected: no row shows a check and the listener is not called.
     */
    public int selectedPosition = -1;
    /**
     * False only from a tap until the bind that reports it, so the listener can tell a restored
     * selection from one the user picked.
     */
    public boolean initialLoad;

    public RingtoneAdapter(List<String> items) {
        this.items = items;
        this.initialLoad = true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        bindableViewHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonHelpers.inflateLayout(parent, R.layout.row_notification, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int selectedPosition, boolean initialLoad);
    }

    public class ViewHolder extends BindableViewHolder {

        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.iv_check)
        public ImageView imgCheck;
        @BindView(R.id.view_line)
        public View viewLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(onclick ->
            {
                // Taps do nothing until a listener is set. getAdapterPosition returns NO_POSITION
                // (-1) for a row being removed, which then acts as no selection.
                if (listener != null) {
                    selectedPosition = getAdapterPosition();
                    initialLoad = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            String name = items.get(position);
            tvName.setText(name);
            if (selectedPosition == position) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.GONE);
            }
            if (selectedPosition != -1 && selectedPosition == position) {
                // Reached only for the selected row. Setting initialLoad back to true makes later
                // rebinds of the same row, for example after scrolling, report a restored
                // selection, so no preview is replayed.
                listener.onItemChecked(selectedPosition, initialLoad);
                initialLoad = true;
            }
            if (position == getItemCount() - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
