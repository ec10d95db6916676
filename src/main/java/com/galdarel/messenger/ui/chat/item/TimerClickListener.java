package com.galdarel.messenger.ui.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import app.pin.widget.view.BaseAdapterHolder;

/**
 * The timer icon of the chat header: opens the attachment picker on its timer tab, where the
 * self-destruct time of the next messages is chosen.
 */
public final class TimerClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public TimerClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        ViewPicker picker = fragment.pickerView;
        // show() opens the gallery tab, so the timer tab is chosen after the picker is up (with the
        // keyboard up the picker only opens once it is down, on its gallery tab).
        if (picker.getVisibility() != View.VISIBLE) {
            fragment.toggleAttachment(view);
        }
        if (picker.getVisibility() == View.VISIBLE) {
            picker.llPickTimer.performClick();
        }
    }
}
