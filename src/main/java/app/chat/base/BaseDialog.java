/*
 * Builds an untitled Android dialog from the layout a subclass names, with a translucent status
 * bar, transparent background and black navigation bar, then binds ButterKnife fields against it.
 * Subclasses reach the dialog and context through either pair of public fields.
 */
package app.chat.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import java.util.Objects;

public abstract class BaseDialog {
    public Dialog dialog;

    public Context context;

    // The names some dialogs use for the same two.
    public Dialog alertDialog;

    public Context dialogContext;

    public BaseDialog(Context context) {
        this.context = context;

        dialog = new Dialog(context, R.style.DialogTheme);
        this.alertDialog = dialog;
        this.dialogContext = context;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs inside this constructor, before subclass field initializers, so it must
        // return a constant rather than read subclass state.
        dialog.setContentView(getLayoutId());
        Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(dialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(context, R.color.colorBlack));

        ButterKnife.bind(this, dialog);
    }

    public abstract int getLayoutId();
}
