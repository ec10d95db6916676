/*
 * Binder for ConfirmPassBottomSheetFragment: the constructor records the target and looks up the
 * required EditText with id edt_password in the source view. ButterKnife fails the lookup if that
 * id is absent from the layout or is not an EditText.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ConfirmPassBottomSheetFragment_ViewBinding implements Unbinder {
    public ConfirmPassBottomSheetFragment target;

    @UiThread
    public ConfirmPassBottomSheetFragment_ViewBinding(ConfirmPassBottomSheetFragment target, View source) {
        this.target = target;

        EditText edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
