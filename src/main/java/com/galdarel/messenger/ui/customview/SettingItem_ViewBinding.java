/*
 * ButterKnife binding for SettingItem: the constructor, run from ButterKnife.bind, finds each
 * child of the inflated row by id, fails if one is missing or of the wrong type, and stores it in
 * the item's public fields. It also attaches the row click handler that gives check items their
 * toggle behaviour. unbind reverses this once, clearing the fields and the click listener.
 */
package com.galdarel.messenger.ui.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SettingItem_ViewBinding implements Unbinder {
  public SettingItem target;

  /**
   * Kept so unbind can detach the click listener after the item's own field is cleared.
   */
  public View settingItemView;

  @UiThread
  public SettingItem_ViewBinding(final SettingItem target, View source) {
    this.target = target;

    target.ivSettingIcon = Utils.findRequiredViewAsType(source, R.id.iv_setting_icon, "field 'ivSettingIcon'", ImageView.class);
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.tbEnable = Utils.findRequiredViewAsType(source, R.id.tb_enable, "field 'tbEnable'", ToggleButton.class);
    target.ivChevronRight = Utils.findRequiredViewAsType(source, R.id.iv_chevron_right, "field 'ivChevronRight'", ImageView.class);
    target.tvSettingValue = Utils.findRequiredViewAsType(source, R.id.tv_setting_value, "field 'tvSettingValue'", TextView.class);
    // Looked up as a plain view first so one reference serves both the field and the click
    // handler.
    View view = Utils.findRequiredView(source, R.id.rl_setting_item, "field 'rlSettingItem' and method 'onSettingItemClicked'");
    target.rlSettingItem = Utils.castView(view, R.id.rl_setting_item, "field 'rlSettingItem'", ConstraintLayout.class);
    settingItemView = view;
    // Debounced, so rapid repeat taps on the row are filtered out instead of each being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Check items toggle their own state; all others report a plain click
        if (target.itemType == 3) {
          // Flips the stored state, and setCheck then shows or hides the mark. setCheck returns
          // with suppressListener true, so a set listener fires on every such click: false becomes
          // true and onCheckedChanged(true) is called.
          target.checked = !target.checked;
          target.setCheck(target.checked);
          if (target.checkedChangeListener != null && target.suppressListener) {
            target.checkedChangeListener.onCheckedChanged(target.checked);
          }
        } else if (target.itemClickListener != null) {
          target.itemClickListener.onItemClick();
        }
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.edtInputValue = Utils.findRequiredViewAsType(source, R.id.edt_input_value, "field 'edtInputValue'", EditText.class);
    target.tvCountValue = Utils.findRequiredViewAsType(source, R.id.tv_count_value, "field 'tvCountValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItem target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSettingIcon = null;
    target.tvSettingTitle = null;
    target.tbEnable = null;
    target.ivChevronRight = null;
    target.tvSettingValue = null;
    target.rlSettingItem = null;
    target.ivCheck = null;
    target.edtInputValue = null;
    target.tvCountValue = null;

    // Detaches the handler, which holds a reference to the item, from the row.
    settingItemView.setOnClickListener(null);
    settingItemView = null;
  }
}
