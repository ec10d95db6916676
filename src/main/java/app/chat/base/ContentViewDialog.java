/*
 * Base for a dialog whose view a subclass builds in code rather than from a layout id, styled like
 * BaseDialog but stretched over the whole screen. The subclass's createContentView is called once,
 * in this constructor.
 */
package app.chat.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import java.util.Objects;

public abstract class ContentViewDialog {

    public Context context;

    public Dialog dialog;

    public ContentViewDialog(Context context) {
        this.context = context;

        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createContentView runs before any subclass field initializer or constructor body, so it
        // cannot rely on subclass fields.
        dialog.setContentView(createContentView());
        Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(dialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(context, R.color.colorBlack));
        // The content is placed at screen positions (a message's copy and its menu), so the window
        // covers the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * false stops both the back key and taps outside from closing the dialog.
     */
    public void setDismissible(boolean isDismissible) {
        dialog.setCancelable(isDismissible);
        dialog.setCanceledOnTouchOutside(isDismissible);
    }

    public abstract View createContentView();
}
