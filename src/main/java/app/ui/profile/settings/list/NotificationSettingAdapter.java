/*
 * Single-choice list of notification setting options, each row showing a label formatted from an
 * item id. Clicking a row stores its position and rebinds the whole list. Binding then highlights
 * the selected row with a colour and check icon and reports it to the listener, so the listener is
 * driven by binding rather than directly by the click.
 */
package app.ui.profile.settings.list;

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

public class NotificationSettingAdapter extends RecyclerView.Adapter {

    public int[] itemIds;
    public Context context;
    /**
     * -1 means nothing is selected, so no row is highlighted and the listener is not called.
     */
    public int selectedPosition = -1;
    public OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    public NotificationSettingAdapter(Context context, int[] itemIds, OnItemSelectedListener listener) {
        this.context = context;
        this.itemIds = itemIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null id array is treated as an empty list.
        return (itemIds == null) ? 0 : itemIds.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder vh = (NotificationViewHolder) holder;
        int itemId = itemIds[position];
        String name = AppUtils.formatExpiry(context, itemId);
        vh.title.setText(name);

        if (selectedPosition == position) {
            vh.title.setTextColor(context.getColor(R.color.color_selected_item));
            vh.checkIcon.setVisibility(View.VISIBLE);
        } else {
            vh.checkIcon.setVisibility(View.GONE);
            vh.title.setTextColor(context.getColor(R.color.setting_item_text_color));
        }

        // Fires each time the selected row is bound, so a rebind, or scrolling the row back into
        // view, reports the same position again.
        if (selectedPosition != -1 && selectedPosition == position) {
            listener.onItemSelected(selectedPosition);
        }

        // The last row's divider is hidden with INVISIBLE, which keeps its layout space.
        if (position == (getItemCount() - 1)) {
            vh.divider.setVisibility(View.INVISIBLE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkIcon;
        public TextView title;
        public View divider;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.view_line);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns -1 when the holder is no longer laid out, and that
                // value clears the selection.
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            });
        }
    }

}
