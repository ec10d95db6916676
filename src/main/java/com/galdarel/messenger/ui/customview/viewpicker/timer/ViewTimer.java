package com.galdarel.messenger.ui.customview.viewpicker.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.ui.timer.TimerAdapter;

public class ViewTimer extends RelativeLayout implements TimerAdapter.OnTimerListener {

    public TimerListener listener;

    @BindView(R.id.rv_timer)
    public RecyclerView rvTimer;

    public TimerAdapter adapter;

    public ViewTimer(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_timer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);
        ButterKnife.bind(this, view);

        adapter = new TimerAdapter(context, 0);
        // Taps in the list come back to this view, which forwards them to listener when one is
        // set.
        adapter.listener = this;
        rvTimer.setLayoutManager(new LinearLayoutManager(context));
        rvTimer.setAdapter(adapter);
    }

    /**
     * Type 0 picks a preset and type 1 the custom last row. Any other type keeps the current
     * selection but still refreshes the list.
     */
    public void selectTime(int time, int type) {
        TimerAdapter timerAdapter = adapter;
        if (type == 0) {
            // Preset duration: select its entry and clear the custom duration
            timerAdapter.selectedPosition = time > 0 ? timerAdapter.times.indexOf(Integer.valueOf(time)) : 0;
            timerAdapter.selectedDuration = -1;
        } else if (type == 1) {
            // Custom duration: select the last entry and keep the given duration
            timerAdapter.selectedPosition = timerAdapter.times.size() - 1;
            timerAdapter.selectedDuration = time;
        }
        timerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimerSelected(int position, int time, boolean selected) {
        if (listener != null) {
            listener.onTimerSelected(position, time, selected);
        }
    }

    /**
     * Any positive timer is treated as custom: the last row is selected with that duration. A
     * value of 0 or less selects the first row but is still stored in selectedDuration.
     */
    public void setTimer(int timer) {
        TimerAdapter timerAdapter = adapter;
        timerAdapter.selectedPosition = timer > 0 ? timerAdapter.times.size() - 1 : 0;
        timerAdapter.selectedDuration = timer;
        timerAdapter.notifyDataSetChanged();
    }

    /**
     * The same as selectTime: the chat's timer value with its unit type.
     */
    public void setTimer(int time, int type) {
        selectTime(time, type);
    }

    public void setOnTimerClick(TimerListener listener) {
        this.listener = listener;
    }

    public interface TimerListener {
        void onTimerSelected(int position, int selDur, boolean isCustom);
    }
}
