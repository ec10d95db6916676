/*
 * Builds a bot modal dialog from the JSON schema of a bot message. The parsed modal's type picks
 * the layout. Delete shows the delete icon with confirm and cancel buttons. Error shows the cancel
 * icon and an optional confirm button. Any other type shows the success icon with a done button.
 * The submit and close entries set button text and visibility, and the body is either rendered
 * markdown or plain text. Only the confirm button reports an action, passing the submit command
 * and its parameters to the listener, and every button dismisses the dialog.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.chatbot.model.BotModalModel;
import com.galdarel.messenger.network.restful.model.response.messages.ButtonData;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.DataModal;

import app.chat.base.BaseDialog;
import app.chat.base.BlueThemeStyle;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import org.json.JSONObject;

public class JiraBotDialog extends BaseDialog {
    /**
     * May be null; the confirm button then only dismisses.
     */
    public ActionListener listener;
    @BindView(R.id.iv_cancel)
    public ImageView ivCancel;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_success)
    public ImageView ivSuccess;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_delete_bot)
    public TextView tvDeleteBot;
    @BindView(R.id.tv_cancel_bot)
    public TextView tvCancelBot;
    @BindView(R.id.tv_done_bot)
    public TextView tvDoneBot;

    public BotMessage botMessage;

    public JiraBotDialog(Context context, BotMessage botMessage) {
        super(context);
        this.botMessage = botMessage;

        JSONObject schema = null;
        // A parse failure leaves schema null, and the dialog is dismissed without any setup.
        try {
            schema = new JSONObject(botMessage.schema);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (schema == null) {
            // Returning here leaves every bound view in its layout state with no click handlers
            // attached.
            dismiss();
            return;
        }

        BotModalModel model = new BotModalModel(schema);
        DataModal dataModal = model.getDataModal();
        if (dataModal == null) {
            dismiss();
            return;
        }

        /* Set UI */
        if (dataModal.getType().equals("delete")) {
            ivDelete.setVisibility(View.VISIBLE);

            tvDeleteBot.setVisibility(View.VISIBLE);
            tvCancelBot.setVisibility(View.VISIBLE);

            ButtonData submit = dataModal.getSubmit();
            bindButton(tvDeleteBot, submit);

        } else if (dataModal.getType().equals("error")) {
            ivCancel.setVisibility(View.VISIBLE);
            tvCancelBot.setVisibility(View.VISIBLE);

            ButtonData submit = dataModal.getSubmit();
            // The confirm button is shown here only when submit exists and is not hidden, while
            // the delete branch shows it even when submit is null.
            if (submit != null && !submit.isHidden()) {
                tvDeleteBot.setVisibility(View.VISIBLE);
                tvDeleteBot.setBackground(ContextCompat.getDrawable(dialogContext, R.drawable.bg_button_finish_poll));

                bindButton(tvDeleteBot, submit);
            }
        } else {
            ivSuccess.setVisibility(View.VISIBLE);
            tvDoneBot.setVisibility(View.VISIBLE);

            ButtonData submit = dataModal.getSubmit();
            bindButton(tvDoneBot, submit);
        }

        /* Set clickable */
        tvDeleteBot.setOnClickListener(view -> {
            // The submit entry is read again at tap time; without parameters no action is sent,
            // but the dialog still closes.
            ButtonData submit = dataModal.getSubmit();
            if (listener != null && submit != null && submit.getParameter() != null) {
                // The parameter is turned into text and parsed again so that the listener gets a
                // Gson JsonObject; text that is not a JSON object makes getAsJsonObject throw.
                JsonObject object = JsonParser.parseString(submit.getParameter().toString()).getAsJsonObject();
                listener.onAction(submit.getCmdValue(), object);
            }

            dismiss();
        });

        tvCancelBot.setOnClickListener(view -> dismiss());

        tvDoneBot.setOnClickListener(view -> dismiss());

        ivClose.setOnClickListener(view -> dismiss());

        // The close entry overrides the branch choices for the cancel button, so a hidden close
        // hides it even in the delete and error layouts.
        ButtonData close = dataModal.getClose();
        if (close != null) {
            tvCancelBot.setVisibility(close.isHidden() ? View.GONE : View.VISIBLE);
            // Empty text keeps the layout's default label.
            if (!close.getText().isEmpty()) {
                tvCancelBot.setText(close.getText());
            }
        }

        Component componentContent = dataModal.getComponentContent();
        if (componentContent != null) {
            Data data = componentContent.getData();
            if (data != null) {
                if (data.getType().equals("markdown")) {
                    // Rendering is posted to the main thread 30 milliseconds later, so the text
                    // appears after the constructor has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        Markwon.Builder builderMarkdown = Markwon.builder(dialogContext);
                        HtmlPlugin firstPlugin = HtmlPlugin.create();
                        // Plugins are added to the builder in this order
                        builderMarkdown.usePlugin(firstPlugin);
                        builderMarkdown.usePlugin(LinkifyPlugin.create());
                        builderMarkdown.usePlugin(LinkifyPlugin.create(7));
                        builderMarkdown.usePlugin(new SoftBreakAddsNewLinePlugin());
                        builderMarkdown.usePlugin(LinkifyPlugin.create(2));
                        builderMarkdown.usePlugin(new BlueThemeStyle(this));
                        builderMarkdown.usePlugin(new StrikethroughPlugin());
                        builderMarkdown.build().setMarkdown(tvContent, data.getText());
                    }, 30);
                } else {
                    tvContent.setText(model.getDataModal().getComponentContent().getData().getText());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_jira_bot;
    }

    /**
     * A null button leaves the view untouched. Otherwise hidden sets the visibility, and only
     * non-empty text replaces the label, so a visible button with empty text keeps its layout
     * string.
     */
    public void bindButton(TextView view, ButtonData buttonData) {
        if (buttonData != null) {
            view.setVisibility(buttonData.isHidden() ? View.GONE : View.VISIBLE);
            if (!buttonData.getText().isEmpty()) {
                view.setText(buttonData.getText());
            }
        }
    }

    /**
     * Does nothing when no dialog instance exists.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface ActionListener {
        void onAction(String action, JsonObject data);
    }
}
