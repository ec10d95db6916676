/*
 * A MutableLiveData of ChatActionEvent that carries a name, which must not be null at
 * construction. postValue hands the event to the standard LiveData behaviour unchanged.
 */
package app.chat.item;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class NamedChatLiveData extends MutableLiveData<ChatActionEvent> {
    public final String name;

    public NamedChatLiveData(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public void postValue(ChatActionEvent event) {
        super.postValue(event);
        // Debug text is built but not used
        new StringBuilder().append(this.name).append(" postValue: ").append(event != null ? event.action : null).toString();
    }
}
