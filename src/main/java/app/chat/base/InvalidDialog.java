/*
 * Shows a one-button notice built from dialog_invalid_layout, inflated and bound by hand into
 * InvalidDialogBinding, in a window styled like the other dialogs here. Pressing the button runs
 * the optional callback a caller assigns and then dismisses the dialog.
 */
package app.chat.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.ui.binding.InvalidDialogBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvalidDialog {
    public final Context context;

    public Dialog dialog;
    public final InvalidDialogBinding binding;
    public Function0<Unit> callback;

    public InvalidDialog(final Context context) {
        this.context = context;
        // Inflated with no parent because setContentView later places the view in the dialog's
        // window.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_invalid_layout, null, false);
        AppCompatTextView okView = root.findViewById(R.id.tv_ok);
        // A layout without tv_ok fails here with a NullPointerException naming tvOk, before any
        // dialog is created.
        if (okView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvOk"));
        }
        InvalidDialogBinding inflatedBinding = new InvalidDialogBinding((ConstraintLayout) root, okView);

        binding = inflatedBinding;
        dialog = new Dialog(this.context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // Each window change reads getWindow again and is skipped when it returns null, instead of
        // throwing.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        window = dialog.getWindow();
        if (window != null) {
            window.setNavigationBarColor(ContextCompat.getColor(this.context, R.color.colorBlack));
        }

        binding.text.setOnClickListener(view -> {
            handleOkClick(InvalidDialog.this, view);
        });
    }

    /**
     * With callback left null a click only dismisses; otherwise the callback runs first, while the
     * dialog is still showing.
     */
    public static final void handleOkClick(InvalidDialog this$0, View view) {
        Function0<Unit> callback = this$0.callback;
        if (callback != null) {
            callback.invoke();
        }
        this$0.dialog.dismiss();
    }
}
