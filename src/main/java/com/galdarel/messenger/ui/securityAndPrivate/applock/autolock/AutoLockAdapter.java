package com.galdarel.messenger.ui.securityAndPrivate.applock.autolock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.ui.util.AppUtils;

/**
 * Rows of the auto-lock sheet, one per lock delay (seconds). The row at selectedIndex is marked;
 * a tap marks the tapped row and reports its position.
 */
public class AutoLockAdapter extends RecyclerView.Adapter<AutoLockAdapter.TimeHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public final Context context;
    public final int[] times;
    public int selectedIndex = -1;
    public OnItemSelectListener listener;

    public AutoLockAdapter(Context context, int[] times) {
        this.context = context;
        this.times = times;
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_lock, parent, false);
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
        holder.tvTime.setText(AppUtils.formatDelayLabel(context, times[position]));
        holder.ivCheck.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAbsoluteAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            selectedIndex = current;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return times.length;
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        public final TextView tvTime;
        public final ImageView ivCheck;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
