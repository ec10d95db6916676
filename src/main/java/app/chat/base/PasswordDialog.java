/*
 * Password prompt on the input_dialog layout: it shows the edit row, lets the user reveal or mask
 * the typed text and clear it, and hands the text to the subclass on confirm. Neither button
 * closes the dialog itself; onCancel and onPasswordSubmit decide, and dismiss is there to close
 * it. PasswordTextWatcher shows the reveal and clear icons only while text is present.
 */
package app.chat.base;

import android.content.Context;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.messenger.R;

public abstract class PasswordDialog extends BaseDialog {

    public abstract void onCancel();

    public abstract void onPasswordSubmit(String password);

    public TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
    public TextView contentView = dialog.findViewById(R.id.tv_confirm_content);
    public LinearLayout editLayout;
    public EditText editText;
    public ImageView showTextIcon;
    public ImageView clearTextIcon;
    public TextView confirmView = dialog.findViewById(R.id.tv_confirm);
    public TextView cancelView = dialog.findViewById(R.id.tv_cancel);

    /**
     * True while the input is treated as masked; it starts true, so the first tap on the reveal
     * icon shows the text.
     */
    public boolean passwordHidden;

    public PasswordDialog(Context context) {
        super(context);
        TextView cantUndoneView = dialog.findViewById(R.id.tv_action_cant_undone);
        TextView tvValidNewMasterPassword = dialog.findViewById(R.id.tv_valid_new_master_password);
        editLayout = dialog.findViewById(R.id.ll_edit_text);
        editText = dialog.findViewById(R.id.edt_input);
        showTextIcon = dialog.findViewById(R.id.img_show_text);
        clearTextIcon = dialog.findViewById(R.id.img_clear_text);

        editLayout.setVisibility(View.VISIBLE);
        passwordHidden = true;
        showTextIcon.setOnClickListener(v -> {
            // When hidden, the transformation is removed and plain text shows; when shown,
            // PasswordTransformationMethod masks it again, and then the flag flips to match.
            editText.setTransformationMethod(passwordHidden ? null : new PasswordTransformationMethod());
            passwordHidden = !passwordHidden;
            // Changing the transformation can move the cursor, so it is put back after the last
            // character.
            editText.setSelection(editText.length());
        });
        clearTextIcon.setOnClickListener(v -> {
            editText.setText("");
        });
        cancelView.setOnClickListener(v -> {
            onCancel();
        });

        confirmView.setOnClickListener(v -> {
            // Passes the current text, which may be empty; the dialog stays open.
            onPasswordSubmit(editText.getText().toString());
        });

        editText.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.input_dialog;
    }

    public void setContent(String content) {
        contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setButtonTexts(String cancel, String confirm) {
        // An empty label keeps the layout's text.
        if (!cancel.isEmpty()) {
            cancelView.setText(cancel);
        }
        if (!confirm.isEmpty()) {
            confirmView.setText(confirm);
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void hideEditLayout() {
        editLayout.setVisibility(View.GONE);
    }
}
