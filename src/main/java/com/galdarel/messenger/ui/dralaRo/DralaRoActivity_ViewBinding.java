/*
 * Connects DralaRoActivity's view fields to the views in its inflated layout, and wires the back
 * icon to the activity's onBackPressed so a tap on it goes through the same unsaved-input check as
 * system back. unbind reverses this exactly once, clearing the fields and the icon's click
 * listener.
 */
package com.galdarel.messenger.ui.dralaRo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DralaRoActivity_ViewBinding implements Unbinder {
  public DralaRoActivity target;

  public View backView;

  @UiThread
  public DralaRoActivity_ViewBinding(final DralaRoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.rvInput = Utils.findRequiredViewAsType(source, R.id.rv_input, "field 'rvInput'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onCloseCreator'");
    ImageView ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept in a field so unbind can remove the listener later.
    backView = view;
    // A debouncing listener ignores a second tap that arrives before the first is handled, so one
    // burst of taps opens at most one close dialog.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    target.stAnonymous = Utils.findRequiredViewAsType(source, R.id.st_anonymous, "field 'stAnonymous'", SettingItem.class);
    target.stMultipleChoice = Utils.findRequiredViewAsType(source, R.id.st_multiple_choice, "field 'stMultipleChoice'", SettingItem.class);
    target.stRemainTime = Utils.findRequiredViewAsType(source, R.id.st_remain_time, "field 'stRemainTime'", SettingItem.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
    ConstraintLayout container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DralaRoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtTitle = null;
    target.rvInput = null;
    target.stAnonymous = null;
    target.stMultipleChoice = null;
    target.stRemainTime = null;
    target.tvCreate = null;

    // Clearing the listener stops the back view from holding the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
