/*
 * Lets the user enter a timer length as a number plus a unit (day, hour, minute or second) and
 * returns it as a total of seconds. The constructor sets up the four unit choices, which act as a
 * radio group through selectChoice. Each time the unit changes, the entered text is checked
 * against a range of up to 7 days by validateInput, and the result enables or disables Accept
 * through updateAcceptState. Accept reports the converted seconds through onTimerSelected. Any
 * other dismissal reports the starting value through onTimerCleared.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.timer.ViewChoiceTime;

import app.ui.bottomsheet.BindingBottomSheet;
import app.ui.bottomsheet.TimerTextWatcher;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BottomSheetTimerPicker extends BindingBottomSheet {

  @BindView(R.id.tv_timer_desc)
  public TextView tvTimerDesc;

  @BindView(R.id.vct_day)
  public ViewChoiceTime vctDay;

  @BindView(R.id.vct_hour)
  public ViewChoiceTime vctHour;

  @BindView(R.id.vct_minute)
  public ViewChoiceTime vctMinute;

  @BindView(R.id.vct_second)
  public ViewChoiceTime vctSecond;

  @BindView(R.id.tv_accept)
  public TextView tvAccept;

  @BindView(R.id.tv_cancel)
  public TextView tvCancel;

  @BindView(R.id.edt_timer)
  public EditText edtTimer;

  @BindView(R.id.ctl_root)
  public ConstraintLayout ctlRoot;

  /**
   * onTimerSelected gets the accepted duration in seconds. onTimerCleared gets the timerValue
   * restored from the constructor.
   */
  public interface TimerListener {
    void onTimerSelected(int seconds);
    void onTimerCleared(long remain);
  }

  public TimerListener listener;

  /**
   * Selected unit: 0 days, 1 hours, 2 minutes, 3 seconds. getTimerSecond and validateInput both
   * switch on it.
   */
  public int unitIndex = 0;

  /**
   * Filled from the seconds passed in. It is reported to onTimerCleared when the sheet closes
   * without Accept.
   */
  public long timerValue = 0;

  /**
   * Holds the four unit views, in day-to-second order, so selectChoice can uncheck all but the one
   * clicked.
   */
  public ArrayList<ViewChoiceTime> choices = new ArrayList<>();

  /**
   * Once set by Accept, it is never reset, so later dismiss calls on this instance never report
   * onTimerCleared.
   */
  public boolean accepted = false;

  public BottomSheetTimerPicker(
      @NonNull Context context, long seconds
  ) {
    super(context);
    vctDay.setTitle(this.context.getString(R.string.tv_day));
    vctHour.setTitle(this.context.getString(R.string.tv_hour));
    vctMinute.setTitle(this.context.getString(R.string.tv_minutes));
    vctSecond.setTitle(this.context.getString(R.string.tv_seconds));

    // Day is default choice
    vctDay.setCheck(true);
    // Accept starts disabled until validateInput approves some input.
    updateAcceptState(false);

    choices.add(vctDay);
    choices.add(vctHour);
    choices.add(vctMinute);
    choices.add(vctSecond);

    // Each unit handler sets unitIndex before selectChoice, because selectChoice revalidates the
    // current text against the new unit.
    vctDay.setEvent(view -> {
      unitIndex = 0;
      vctDay.setCheck(true);
      selectChoice(vctDay);
    });

    vctHour.setEvent(view -> {
      unitIndex = 1;
      vctHour.setCheck(true);
      selectChoice(vctHour);
    });

    vctMinute.setEvent(view -> {
      vctMinute.setCheck(true);
      unitIndex = 2;
      selectChoice(vctMinute);
    });

    vctSecond.setEvent(view -> {
      vctSecond.setCheck(true);
      unitIndex = 3;
      selectChoice(vctSecond);
    });

    tvAccept.setOnClickListener(view -> {
      // This is set before dismiss() so the overridden dismiss skips onTimerCleared.
      accepted = true;

      if (listener != null) {
        listener.onTimerSelected(getTimerSecond());
      }
      dismiss();
    });

    tvCancel.setOnClickListener(view -> {
      dismiss();
    });

    edtTimer.addTextChangedListener(new TimerTextWatcher(this));

    ctlRoot.setOnClickListener(this::hideKeyboard);

    // Restore from value
    if (seconds != -1 && seconds != 0) {
      // Each value is the whole total in that unit, not a component. For 5400 seconds: minutes =
      // 90, hours = 1, days = 0, and second stays 5400.
      long days = TimeUnit.SECONDS.toDays(seconds);
      long hours = TimeUnit.SECONDS.toHours(seconds);
      long minutes = TimeUnit.SECONDS.toMinutes(seconds);
      long second = TimeUnit.SECONDS.toSeconds(seconds);

      timerValue = seconds;

      // Picks the largest unit that divides the total exactly. For 5400, 5400 - 90*60 = 0 skips
      // seconds, and 90 - 1*60 = 30 > 0 shows "90" minutes. For 172800, every remainder is 0, so
      // it shows "2" days.
      if (second - TimeUnit.MINUTES.toSeconds(minutes) > 0) {
        edtTimer.setText(second + "");
        unitIndex = 3;
        vctSecond.setCheck(true);
        selectChoice(vctSecond);
      } else {
        if (minutes - TimeUnit.HOURS.toMinutes(hours) > 0) {
          edtTimer.setText(minutes + "");
          unitIndex = 2;
          vctMinute.setCheck(true);
          selectChoice(vctMinute);
        } else {
          if (hours - TimeUnit.DAYS.toHours(days) > 0) {
            edtTimer.setText(hours + "");
            unitIndex = 1;
            vctHour.setCheck(true);
            selectChoice(vctHour);
          } else {
            edtTimer.setText(days + "");
            unitIndex = 0;
            vctDay.setCheck(true);
            selectChoice(vctDay);
          }
        }
      }
    }
  }

  /**
   * Throws NumberFormatException on empty or non-numeric text. It is called only from Accept,
   * which only a successful validateInput enables. Example: "3" with unitIndex 1 gives 3 * 3600 =
   * 10800. The largest valid value, 7 days, is 604800, which fits an int.
   */
  private int getTimerSecond() {
    int value = 0;
    int timer = Integer.valueOf(edtTimer.getText().toString());
    switch (unitIndex) {
      case 0:
        value = 24 * 3600 * timer;
        break;
      case 1:
        value = 3600 * timer;
        break;
      case 2:
        value = 60 * timer;
        break;
      case 3:
        value = timer;
        break;
    }
    return value;
  }

  /**
   * Unchecks every choice whose id differs from the clicked one. Then it revalidates only if there
   * is text, so an empty field leaves Accept as it was.
   */
  public final void selectChoice(ViewChoiceTime view) {
    for (ViewChoiceTime choice : choices) {
      if (choice.getId() != view.getId()) {
        choice.setCheck(false);
      }
    }
    if (edtTimer.getText() != null
        && !edtTimer.getText().toString().isEmpty()) {
      validateInput(edtTimer.getText().toString());
    }
  }

  public final void validateInput(String input) {
    boolean valid = false;
    try {
      // This local shadows the timerValue field, which is left untouched here.
      int timerValue = Integer.valueOf(input);
      switch (unitIndex) {
        case 0:
          // Maximum 7 days (days = 7)
          // Minimum is 1
          valid = timerValue <= 7 && timerValue > 0;
          break;
        case 1:
          // Maximum 7 days (hours = 168)
          // Minimum is 1
          valid = timerValue <= TimeUnit.DAYS.toHours(7) && timerValue > 0;
          break;
        case 2:
          // Maximum 7 days (minutes = 10080)
          // Minimum is 1
          valid = timerValue <= TimeUnit.DAYS.toMinutes(7) && timerValue > 0;
          break;
        case 3:
          // Maximum 7 days (seconds = 604800)
          // Minimum is 5
          valid = timerValue <= TimeUnit.DAYS.toSeconds(7) && timerValue >= 5;
          break;
        default:
          // An unknown unitIndex leaves the Accept state unchanged.
          return;
      }
      updateAcceptState(valid);
    } catch (Exception e) {
      // Non-numeric text, or a number too large for an int, disables Accept instead of throwing.
      updateAcceptState(false);
    }
  }

  public final void updateAcceptState(boolean accept) {
    tvAccept.setEnabled(accept);
    tvAccept.setAlpha(accept ? 1.0f : 0.3f);
    edtTimer.setTextColor(ContextCompat.getColor(context, accept
    ? R.color.setting_item_text_color : R.color.valid_input));
    // Set desc color
    if (edtTimer.getText() != null && !edtTimer.getText().toString().isEmpty()) {
      tvTimerDesc.setTextColor(ContextCompat.getColor(context, accept
          ? R.color.setting_item_text_color : R.color.valid_input));
    } else {
      tvTimerDesc.setTextColor(ContextCompat.getColor(context,
          R.color.setting_item_text_color));
    }
  }

  @Override
  public int getLayoutRes() {
    return R.layout.bottom_sheet_timer_picker;
  }

  @Override
  public int getNavigationBarColorRes() {
    return R.color.header_color;
  }

  @Override
  public void dismiss() {
    // Covers Cancel, Accept and any other dismissal. Accept sets accepted first, so only
    // non-accept closes report the value.
    if (listener != null && !accepted) {
      listener.onTimerCleared(timerValue);
    }
    super.dismiss();
  }
}
