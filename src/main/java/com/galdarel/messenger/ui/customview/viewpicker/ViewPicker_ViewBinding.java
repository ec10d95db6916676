/*
 * Connects a ViewPicker to the views of an already inflated layout. The constructor looks up each
 * listed id under the given root view and stores the result in the matching ViewPicker field, and
 * unbind writes null back into every one of those fields. Butterknife's Utils helpers do the
 * lookup and throw an exception naming the field when an id is absent or its view has another
 * type, so a layout change that drops or retypes one of these ids fails at bind time rather than
 * as a later null. The constructor must run before ViewPicker touches any of these fields, and
 * unbind may run at most once afterwards.
 */
package com.galdarel.messenger.ui.customview.viewpicker;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import butterknife.internal.Utils;

public class ViewPicker_ViewBinding implements Unbinder {
  /**
   * Holds the bound ViewPicker until unbind and is null afterwards, which is how a second unbind
   * is detected.
   */
  public ViewPicker target;

  /**
   * Must run on the UI thread. source is the root whose subtree contains every id below, and the
   * target's fields are overwritten even if they already hold views.
   */
  @UiThread
  public ViewPicker_ViewBinding(ViewPicker target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message. Each lookup is independent,
    // so their order does not matter.
    target.llGadget = Utils.findRequiredViewAsType(source, R.id.ll_gadget, "field 'llGadget'", LinearLayout.class);
    target.llGallery = Utils.findRequiredViewAsType(source, R.id.ll_gallery, "field 'llGallery'", LinearLayout.class);
    target.llPickFile = Utils.findRequiredViewAsType(source, R.id.ll_pick_file, "field 'llPickFile'", LinearLayout.class);
    target.llPickTopFile = Utils.findRequiredViewAsType(source, R.id.ll_pick_top_file, "field 'llPickTopFile'", LinearLayout.class);
    target.llPickTimer = Utils.findRequiredViewAsType(source, R.id.ll_pick_timer, "field 'llPickTimer'", LinearLayout.class);
    target.llPickPoll = Utils.findRequiredViewAsType(source, R.id.ll_pick_poll_message, "field 'llPickPoll'", LinearLayout.class);
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.iv_gallery, "field 'ivGallery'", ImageView.class);
    target.ivPickFile = Utils.findRequiredViewAsType(source, R.id.iv_pick_file, "field 'ivPickFile'", ImageView.class);
    target.ivPickTopFile = Utils.findRequiredViewAsType(source, R.id.iv_pick_top_file, "field 'ivPickTopFile'", ImageView.class);
    target.ivPickTimer = Utils.findRequiredViewAsType(source, R.id.iv_pick_timer, "field 'ivPickTimer'", ImageView.class);
    // ivShareContact is the one icon field fetched as AppCompatImageView, so the view under
    // iv_share_contact must be that class or a subclass of it.
    target.ivShareContact = Utils.findRequiredViewAsType(source, R.id.iv_share_contact, "field 'ivShareContact'", AppCompatImageView.class);
    target.ivPickPoll = Utils.findRequiredViewAsType(source, R.id.iv_pick_poll_message, "field 'ivPickPoll'", ImageView.class);
    target.containerBottom = Utils.findRequiredViewAsType(source, R.id.container_bottom, "field 'containerBottom'", FrameLayout.class);
    target.llInputDescription = Utils.findRequiredViewAsType(source, R.id.ll_input_description, "field 'llInputDescription'", LinearLayout.class);
    target.llBtnPoll = Utils.findRequiredViewAsType(source, R.id.ll_btn_poll, "field 'llBtnPoll'", LinearLayout.class);
    target.tvVoted = Utils.findRequiredViewAsType(source, R.id.tv_voted, "field 'tvVoted'", TextView.class);
    target.btnHd = Utils.findRequiredViewAsType(source, R.id.btn_hd, "field 'btnHd'", ImageView.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // There is no type check here: vScroll is stored as a plain View, so any kind of view under
    // v_scroll is accepted.
    target.vScroll = Utils.findRequiredView(source, R.id.v_scroll, "field 'vScroll'");
    // The field name and the id differ: ctlBottomSheet is read from bottom_sheet, and that view
    // must be a ConstraintLayout.
    target.ctlBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'ctlBottomSheet'", ConstraintLayout.class);
    target.ctlChildBottomSheet = Utils.findRequiredViewAsType(source, R.id.ctl_child_bottomsheet, "field 'ctlChildBottomSheet'", ConstraintLayout.class);
    target.hsvBottom = Utils.findRequiredViewAsType(source, R.id.hsv_bottom, "field 'hsvBottom'", HorizontalScrollView.class);
    target.llShareContact = Utils.findRequiredViewAsType(source, R.id.ll_share_contact_message, "field 'llShareContact'", LinearLayout.class);
    target.flShareContactButton = Utils.findRequiredViewAsType(source, R.id.fl_share_contacts_button, "field 'flShareContactButton'", FrameLayout.class);
    // rlShareContact is fetched as the app's CustomPrimaryButton rather than as a layout class, so
    // rl_share_contact must point at that button type.
    target.rlShareContact = Utils.findRequiredViewAsType(source, R.id.rl_share_contact, "field 'rlShareContact'", CustomPrimaryButton.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'tvGallery'", AppCompatTextView.class);
    target.tvPickFile = Utils.findRequiredViewAsType(source, R.id.tv_pick_file, "field 'tvPickFile'", AppCompatTextView.class);
    target.tvTopFile = Utils.findRequiredViewAsType(source, R.id.tv_top_file, "field 'tvTopFile'", AppCompatTextView.class);
    target.tvPoll = Utils.findRequiredViewAsType(source, R.id.tv_poll, "field 'tvPoll'", AppCompatTextView.class);
    target.tvShareContacts = Utils.findRequiredViewAsType(source, R.id.tv_share_contact, "field 'tvShareContacts'", AppCompatTextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", AppCompatTextView.class);
    // Like vScroll, the bottom divider is taken without a type check.
    target.viewBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'viewBottomDivider'");
  }

  /**
   * Clears the target reference, then every field the constructor set, so the ViewPicker no longer
   * holds views of the released layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViewPicker target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the view fields, so any later call trips the guard
    // above while the local copy is still used below.
    this.target = null;

    target.llGadget = null;
    target.llGallery = null;
    target.llPickFile = null;
    target.llPickTopFile = null;
    target.llPickTimer = null;
    target.llPickPoll = null;
    target.ivGallery = null;
    target.ivPickFile = null;
    target.ivPickTopFile = null;
    target.ivPickTimer = null;
    target.ivShareContact = null;
    target.ivPickPoll = null;
    target.containerBottom = null;
    target.llInputDescription = null;
    target.llBtnPoll = null;
    target.tvVoted = null;
    target.btnHd = null;
    target.edtDesc = null;
    target.ivSend = null;
    target.llBottom = null;
    target.vScroll = null;
    target.ctlBottomSheet = null;
    target.ctlChildBottomSheet = null;
    target.hsvBottom = null;
    target.llShareContact = null;
    target.flShareContactButton = null;
    target.rlShareContact = null;
    target.tvGallery = null;
    target.tvPickFile = null;
    target.tvTopFile = null;
    target.tvPoll = null;
    target.tvShareContacts = null;
    target.tvTimer = null;
    target.viewBottomDivider = null;
  }
}
