/*
 * Callbacks the bot upload presenter uses to redraw file rows, switch between pending and
 * all-uploaded states, and show error dialogs by resource id.
 */
package e.i.a.o.uploadfilebot;

import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;

import app.data.state.BaseView;

import java.util.List;

public interface UploadFileBotView extends BaseView {
     void updateFileStatus(int index, int progress, int updateStatus);
     void showAllUploaded();
     void showPendingUpload();
     void showErrorDialog(int title, int msg);
     void showFiles(List<BotFeedBackDto> files);

}
