/*
 * Shows an array of integer options as selectable rows, each labelled by AppUtils.formatExpiry,
 * and marks the one selected row with a check icon and a highlight colour. A tap stores the row
 * position in selectedPosition and rebinds the whole list. The listener hears of the selection
 * only when the selected row is bound, not from the click itself. The last row hides its divider.
 */
package app.profile.timesave;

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

public class TimeSaveAdapter extends RecyclerView.Adapter {
    /**
     * A null array is allowed and gives an empty list.
     */
    public int[] options;
    public Context context;
    public OnOptionSelectedListener listener;
    /**
     * -1 means no row is selected, so nothing is checked and the listener is not called before a
     * tap.
     */
    public int selectedPosition = -1;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView checkIcon;
        public View divider;

        public OptionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.view_line);

            itemView.setOnClickListener(v -> {
                // Cập nhật vị trí được chọn
                selectedPosition = getAdapterPosition();
                // Rebinding every row clears the old check and draws the new one.
                // getAdapterPosition returns -1 (NO_POSITION) for a row that is being removed,
                // which clears the selection.
                notifyDataSetChanged();
            });
        }
    }

    public TimeSaveAdapter(Context context, int[] options, OnOptionSelectedListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;

        int optionValue = options[position];
        String optionText = AppUtils.formatExpiry(context, optionValue);

        viewHolder.title.setText(optionText);

        if (selectedPosition == position){
            viewHolder.title.setTextColor(context.getColor (R.color.color_selected_item));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.title.setTextColor(context.getColor (R.color.setting_item_text_color));
        }

        // Runs on every bind of the selected row, so scrolling it back into view or another
        // refresh reports the same position again.
        if (selectedPosition != -1 && selectedPosition == position) {
            listener.onOptionSelected(selectedPosition);
        }

        // The last row's divider is INVISIBLE rather than GONE, so it keeps its space; with 4
        // options, only row 3 hides it.
        int dividerPosition = getItemCount() - 1;
        if (position == dividerPosition) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.length;
    }
}
