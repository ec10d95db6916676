/*
 * Routes actions from bot message items inside BotModalActivity. Opening a modal component starts
 * another BotModalActivity through the activity's result launcher. Performing an action returns it
 * to the caller as the activity result and finishes the modal. File download and open requests
 * check the presenter's botDetail before asking the presenter to download. Several callbacks have
 * empty bodies.
 */
package e.i.a.o.bot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.botModal.BotModalActivity;
import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentElement;
import com.galdarel.messenger.ui.chatbot.model.Data;

import app.chatbot.message.ComponentMessageItem;

import java.util.List;

public class BotMessageActionListener implements ItemBotMessage.ActionListener {

    /**
     * The modal screen whose presenter, bot id, result launcher and file fields these callbacks
     * use.
     */
    public final BotModalActivity activity;

    public BotMessageActionListener(BotModalActivity botModalActivity) {
        this.activity = botModalActivity;
    }

    @Override
    public void openSheetComponent(Component component) {
    }

    @Override
    public void openModalComponent(Component component) {
        try {
            // The component travels as JSON text in the intent. Any failure, including the JSON
            // conversion, is printed and no modal opens.
            activity.resultLauncher.launch(
                    BotModalActivity.createIntent(
                            activity,
                            activity.botId,
                            component.toJSONObject().toString(),
                            true,
                            false));
            // Slides the new modal up from the bottom, with no exit animation for the current one.
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void showComponentElements(List<ComponentElement> list) {

    }

    @Override
    public void performAction(Action action) {
        // The action goes back as JSON under key_action with key_show_dialog false, inside an OK
        // result, and then the modal closes.
        Bundle extras = new Bundle();
        extras.putString("key_action", action.toJSONObject().toString());
        extras.putBoolean("key_show_dialog", false);
        Intent intent = new Intent();
        intent.putExtras(extras);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void downloadFile(ItemBotSingleFileView.FileInfo file, String botId) {
        BotDetail detail = activity.presenter.botDetail;
        // A download needs a loaded bot detail with both canUpload and canDownload true. Otherwise
        // a not-allowed message is shown.
        if (detail != null && detail.canUpload && detail.canDownload) {
            // With an empty secret key no download starts, and the conversation is loaded again
            // instead.
            if (!detail.secretKey.isEmpty()) {
                // The file id and name are stored on the activity first. The botId parameter is
                // ignored in favour of activity.botId.
                activity.fileId = file.fileId;
                activity.setFileName(file.fileName);
                activity.presenter.downloadFile(activity.botId, file, false);
            } else {
                activity.presenter.loadConversation(activity.botId);
            }
        } else {
            activity.showMessage(R.string.title_download_not_allow, R.string.txt_cant_download);
        }
    }

    @Override
    public void openFile(ItemBotSingleFileView.FileInfo file, String botId) {
        BotDetail detail = activity.presenter.botDetail;
        if (detail != null && detail.canUpload && detail.canDownload) {
            if (!detail.secretKey.isEmpty()) {
                activity.fileId = file.fileId;
                activity.setFileName(file.fileName);
                // The same checks as downloadFile apply, but here canOpenFile is passed as true.
                activity.presenter.downloadFile(activity.botId, file, true);
            } else {
                activity.presenter.loadConversation(activity.botId);
            }
        } else {
            activity.showMessage(R.string.title_download_not_allow, R.string.txt_cant_download);
        }
    }

    @Override
    public void openBotDetail(String s) {

    }

    @Override
    public void sendRating(Action action, int componentEnable, ComponentMessageItem messageItem) {

    }

    @Override
    public void submitData(Data data, BotMessage message, String botId) {

    }

    @Override
    public void openLink(String s) {

    }
}
