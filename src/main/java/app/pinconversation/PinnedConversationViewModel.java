/*
 * Holds the pinned-conversation rows as LiveData, with no other state or logic.
 */
package app.pinconversation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public final class PinnedConversationViewModel extends ViewModel {
    public final MutableLiveData<List<PinnedConversationData>> conversations = new MutableLiveData<>();
}
