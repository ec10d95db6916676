package app.settings.devices.history;

import androidx.annotation.StringRes;

import app.data.state.BaseView;
import app.settings.devices.history.model.HistoryItem;

import java.util.List;

/**
 * showHistory receives the whole list built by the presenter, with the title first.
 */
public interface LoginHistoryView extends BaseView {

    void showDialog(String title, String desc);

    void showHistory(List<HistoryItem> items);

    /**
     * Loads the list again, after a device was signed out.
     */
    void loadLoginHistory();

    void showMessage(@StringRes int messageId);

}
