/*
 * Wires the back icon of the sync screen to the activity's onBackPressed through a debouncing
 * click listener. unbind removes that listener and drops the view and target references.
 */
package com.galdarel.messenger.ui.profile.syncContact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SyncContactActivity_ViewBinding implements Unbinder {
    public SyncContactActivity target;

    public View backView;

    @UiThread
    public SyncContactActivity_ViewBinding(SyncContactActivity target, View source) {
        this.target = target;

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
        backView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onBackPressed();
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
