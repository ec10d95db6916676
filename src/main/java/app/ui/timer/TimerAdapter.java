/*
 * Lists timer durations with a check mark on the chosen row and reports taps. The constructor
 * loads durations from a resource array and wraps them with two marker values: 1000 at the front
 * for the off row and 2000 at the end for the option row. Rows are bound by position. A tap
 * updates selectedPosition, calls the listener and rebinds every row.
 */
package app.ui.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.util.AppUtils;

import java.util.ArrayList;

public class TimerAdapter extends RecyclerView.Adapter {

    public OnTimerListener listener;

    public final Context context;
    public final ArrayList<Integer> timerValues = new ArrayList<>();
    /** The same list, under the name the timer picker reads it by. */
    public final ArrayList<Integer> times = timerValues;
    /**
     * Index into timerValues of the checked row; -1 checks none.
     */
    public int selectedPosition = -1;
    /**
     * Duration shown beside the option row when it is above zero. It is cleared to -1 when a
     * regular row is tapped and a listener is set.
     */
    public int selectedDuration = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_timer, parent, false);
        return new TimerViewHolder(v);
    }

    public TimerAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        // The array values sit between the two markers. With three entries the list is [1000, a,
        // b, c, 2000], giving five rows, so selectedPosition counts the off row as index 0.
        int[] values = context.getResources().getIntArray(R.array.arr_timer);

        for (int i = 0; i < values.length; i++) {
            timerValues.add(values[i]);
        }

        // off timer
        timerValues.add(0, 1000);

        // option
        timerValues.add(2000);
    }

    @Override
    public int getItemCount() {
        return timerValues.size();
    }

    public interface OnTimerListener {
        /**
         * milliseconds is the tapped row's value, so the off and option rows pass their marker
         * numbers; isOption is true only for the option row.
         */
        void onTimerSelected(int milliseconds, int position, boolean isOption);
    }


    public class TimerViewHolder extends BindableViewHolder {
        public TextView titleView;
        public ImageView checkView;
        public TextView valueView;

        @Override
        public void bindPosition(int position) {
            // Marker values choose the row text; other values are durations formatted by AppUtils.
            int timer = timerValues.get(position);
            if (timer == 1000) {
                titleView.setText(context.getString(R.string.timer_off));
                valueView.setText("");
            } else if (timer == 2000) {
                titleView.setText(context.getString(R.string.option));
                if (selectedDuration > 0) {
                    String text = AppUtils.formatDurationLong(context, selectedDuration);
                    valueView.setText(text);
                } else {
                    valueView.setText("");
                }
            } else {
                titleView.setText(AppUtils.formatDurationLong(context, timer));
                valueView.setText("");
            }


            if (position == selectedPosition) {
                checkView.setVisibility(View.VISIBLE);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.main_color_light));
            } else {
                checkView.setVisibility(View.INVISIBLE);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color));
            }

            itemView.setOnClickListener(v -> {
                // Taps made while a layout change is pending have no position and are dropped.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                int checkTimer = timerValues.get(getBindingAdapterPosition());
                // The option row never becomes the checked row, so tapping it leaves both the
                // check mark and selectedDuration unchanged.
                if (checkTimer != 2000) {
                    selectedPosition = getBindingAdapterPosition();
                }

                if (listener != null) {
                    listener.onTimerSelected(timerValues.get(getBindingAdapterPosition()), getBindingAdapterPosition(), checkTimer == 2000);
                    if (checkTimer != 2000) {
                        selectedDuration = -1;
                    }
                }
                // Rebinding every row moves the check mark and refreshes the option row's value
                // text.
                notifyDataSetChanged();
            });
        }

        public TimerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkView = itemView.findViewById(R.id.iv_check);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
