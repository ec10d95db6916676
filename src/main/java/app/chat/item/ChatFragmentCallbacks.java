package app.chat.item;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.data.db.table.Conversation;

import app.util.AppState;

import java.io.File;
import java.util.List;

/**
 * Actions the chat screen provides to its helpers. The int arguments are passed through as given,
 * and their meaning is left to the implementer.
 */
public interface ChatFragmentCallbacks {
    void clearInput();

    void dismissDialog();

    void hideKeyboard();

    void hideMenu();

    void onBackPressed();

    void openConversation(Conversation conversation);

    void refreshMessages();

    void scrollToBottom();

    void sendFile(int i, File file, int i2, AppState.AttachmentKind attachmentKind);

    void sendMedia(int i, List<Media> list, int i2, String str);

    void sendTaggedMessage(String str, List<String> list, String str2);

    void setLoading(boolean z);

    /**
     * The keyboard height above the navigation bar, negative while the keyboard is closed.
     */
    void onKeyboardHeightChanged(int height);

    void showPicker();

    void startRecording();

    void cancelRecording();

    // The names the chat activity calls after a permission result, a resume or an account event.

    /** Storage permission was granted (request 96, or the result of request 9). */
    void onStoragePermissionResult();

    void refreshConversation();

    /** Contact permission was granted (request 99): the share-contact list can load. */
    void onPickerPermissionGranted();

    /** Camera and storage permissions were granted (request 95): the gallery can load. */
    void onContactPermissionGranted();

    void refreshConversationState();

    /** Whether a call waits in the background (the return-to-call banner shows). */
    void setCallBannerVisible(boolean visible);
}
