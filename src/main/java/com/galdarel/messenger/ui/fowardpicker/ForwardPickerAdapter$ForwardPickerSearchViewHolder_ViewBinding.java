/*
 * Attaches the empty-search message TextView to the search row holder and drops it on unbind. The
 * adapter writes that view's text directly in onBindViewHolder, not through bindPosition.
 */
package com.galdarel.messenger.ui.fowardpicker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class ForwardPickerAdapter$ForwardPickerSearchViewHolder_ViewBinding implements Unbinder {
    public ForwardPickerAdapter.ForwardPickerSearchViewHolder target;

    @UiThread
    public ForwardPickerAdapter$ForwardPickerSearchViewHolder_ViewBinding(ForwardPickerAdapter.ForwardPickerSearchViewHolder target, View source) {
        this.target = target;

        // The field name differs from the id, so a failed lookup's message names 'searchContent'
        // rather than tv_search_empty.
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.tv_search_empty, "field 'searchContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForwardPickerAdapter.ForwardPickerSearchViewHolder target = this.target;
        // Unbinding twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchContent = null;
    }
}
