/*
 * An abstract error dialog whose constructors store the message, wrapping plain strings as
 * spannable text, and then fill the bound views. The dismiss button is labeled exit or close
 * depending on exitOnCancel. A tap runs the subclass's onCancel and then dismisses the dialog.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chat.base.BaseDialog;

/**
 * Dialog error
 */
public abstract class ErrorDialog extends BaseDialog {

    public Context context;
    @BindView(R.id.tv_error)
    public CustomTextView tvError;
    @BindView(R.id.tv_cancel)
    public CustomTextView tvCancel;
    public Spanned message;
    /**
     * Stays false in the constructor that takes a Spanned message.
     */
    public Boolean exitOnCancel = false;

    public ErrorDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = new SpannableString(message);
        this.exitOnCancel = false;

        setupViews();
    }

    public ErrorDialog(Context context, String message, Boolean exitOnCancel) {
        super(context);
        this.context = context;
        this.message = new SpannableString(message);
        this.exitOnCancel = exitOnCancel;

        setupViews();
    }

    public ErrorDialog(Context context, Spanned msg) {
        super(context);
        this.context = context;
        this.message = msg;

        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.error_dialog;
    }

    /**
     * Dereferences the bound text views, so it must only run once they are bound.
     */
    public void setupViews() {
        tvError.setText(message);

        String cancelBtnTxt;
        if (exitOnCancel) {
            cancelBtnTxt = context.getString(R.string.exit);
        } else
            cancelBtnTxt = dialogContext.getString(R.string.close);

        tvCancel.setText(cancelBtnTxt);
        tvCancel.setOnClickListener(v -> {
            // onCancel runs first, while the dialog is still showing.
            onCancel();
            dialog.dismiss();
        });
    }

    public abstract void onCancel();
}
