/*
 * Attaches debounced click handlers to the six options of TurnOffNotificationBottomSheet. Each
 * handler sets optionChosen and reports to the listener when one is set: a duration in seconds, or
 * a cancel for the close icon. It then dismisses the sheet, and setting the flag first keeps the
 * sheet's own dismiss from sending a second onCancel. With no listener the handlers still dismiss,
 * and dismiss then sends nothing. unbind removes every listener.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

public class TurnOffNotificationBottomSheet_ViewBinding implements Unbinder {
  public TurnOffNotificationBottomSheet target;

  public View ivClose;

  public View tvOneHour;

  public View tvFourHour;

  public View tvSevenHour;

  public View tvForever;

  public View tvMinute;

  @UiThread
  public TurnOffNotificationBottomSheet_ViewBinding(final TurnOffNotificationBottomSheet target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    ivClose = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          target.optionChosen = true;
          target.listener.onCancel();
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_hour, "method 'onOneHourClick'");
    tvOneHour = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          target.optionChosen = true;
          // One hour is passed as 3600 seconds. The four-hour option below passes 14400.
          target.listener.onTurnOff(TimeUnit.HOURS.toSeconds(1));
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four_hour, "method 'onFourHourClick'");
    tvFourHour = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          target.optionChosen = true;
          target.listener.onTurnOff(TimeUnit.HOURS.toSeconds(4));
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seven_hour, "method 'onUntilSevenAMClick'");
    tvSevenHour = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        long millisUntilSeven;
        // nowZoned is taken before nowTime may be moved a day ahead, so it keeps the true current
        // instant.
        LocalDateTime nowTime = LocalDateTime.now();
        ZonedDateTime nowZoned = nowTime.atZone(ZoneId.systemDefault());

        // From 07:00:00 onward, including 07:00:00 to 07:00:04, the target is the next day's
        // morning. plusDays also rolls over the end of a month or year.
        if (nowTime.getHour() >= 7) {
          nowTime = nowTime.plusDays(1);
        }

        // The target is 07:00:05, five seconds past the hour. At 22:30:00 this gives 8h 30m 5s, or
        // 30605 seconds. At 05:00:00 it gives 7205 seconds.
        LocalDateTime nextSevenTime = LocalDateTime.of(nowTime.getYear(), nowTime.getMonth(),
            nowTime.getDayOfMonth(), 7, 0, 5);
        ZonedDateTime nextZoned = nextSevenTime.atZone(ZoneId.systemDefault());

        // Both times go through the system zone, so the difference is real elapsed time even
        // across a daylight-saving change. toSeconds then drops the leftover milliseconds.
        millisUntilSeven = nextZoned.toInstant().toEpochMilli() - nowZoned.toInstant().toEpochMilli();
        if (target.listener != null) {
          target.optionChosen = true;
          target.listener.onTurnOff(TimeUnit.MILLISECONDS.toSeconds(millisUntilSeven));
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forever, "method 'onTurnOffForever'");
    tvForever = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          target.optionChosen = true;
          // Forever is reported as a duration of 0.
          target.listener.onTurnOff(0);
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_minute, "method 'onMinute'");
    tvMinute = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        if (target.listener != null) {
          target.optionChosen = true;
          // 30 is passed as is, with no unit conversion.
          target.listener.onTurnOff(30);
        }
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw before it touches the already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivClose.setOnClickListener(null);
    ivClose = null;
    tvOneHour.setOnClickListener(null);
    tvOneHour = null;
    tvFourHour.setOnClickListener(null);
    tvFourHour = null;
    tvSevenHour.setOnClickListener(null);
    tvSevenHour = null;
    tvForever.setOnClickListener(null);
    tvForever = null;
    tvMinute.setOnClickListener(null);
    tvMinute = null;
  }
}
