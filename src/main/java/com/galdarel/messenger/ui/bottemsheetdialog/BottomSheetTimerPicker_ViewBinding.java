/*
 * Finds the nine views that BottomSheetTimerPicker declares with @BindView and stores them in its
 * fields, failing if any id is missing or has the wrong type. The picker's constructor uses these
 * fields right after super(context), so they must be set by then. No listeners are attached here;
 * the picker wires its own.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.timer.ViewChoiceTime;

public class BottomSheetTimerPicker_ViewBinding implements Unbinder {
  public BottomSheetTimerPicker target;

  @UiThread
  public BottomSheetTimerPicker_ViewBinding(BottomSheetTimerPicker target, View source) {
    this.target = target;

    target.vctDay = Utils.findRequiredViewAsType(source, R.id.vct_day, "field 'vctDay'", ViewChoiceTime.class);
    target.vctHour = Utils.findRequiredViewAsType(source, R.id.vct_hour, "field 'vctHour'", ViewChoiceTime.class);
    target.vctMinute = Utils.findRequiredViewAsType(source, R.id.vct_minute, "field 'vctMinute'", ViewChoiceTime.class);
    target.vctSecond = Utils.findRequiredViewAsType(source, R.id.vct_second, "field 'vctSecond'", ViewChoiceTime.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.edtTimer = Utils.findRequiredViewAsType(source, R.id.edt_timer, "field 'edtTimer'", EditText.class);
    target.ctlRoot = Utils.findRequiredViewAsType(source, R.id.ctl_root, "field 'ctlRoot'", ConstraintLayout.class);
    target.tvTimerDesc = Utils.findRequiredViewAsType(source, R.id.tv_timer_desc, "field 'tvTimerDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTimerPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vctDay = null;
    target.vctHour = null;
    target.vctMinute = null;
    target.vctSecond = null;
    target.tvAccept = null;
    target.tvCancel = null;
    target.edtTimer = null;
    target.ctlRoot = null;
    target.tvTimerDesc = null;
  }
}
