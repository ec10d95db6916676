/*
 * Presenter interface for the change-owner screen, typed by its ChangeOwnerView.
 */
package app.chat.core.ui.group.changeowner;

import app.data.state.Presenter;

public interface ChangeOwnerContract<V extends ChangeOwnerView> extends Presenter<V> {
}
