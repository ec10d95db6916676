/*
 * Base of the login-history list rows; each subclass reports its view type.
 */
package app.settings.devices.history.model;

import app.data.state.CopyableObject;

public abstract class HistoryItem extends CopyableObject {
    public abstract int getViewType();
}
