/*
 * Marker contract tying the history presenter to a ChatHistoryView type.
 */
package app.chat.history;

import app.data.state.Presenter;

public interface ChatHistoryPresenterContract<V extends ChatHistoryView> extends Presenter<V> {

}
