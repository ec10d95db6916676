package app.log2;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

/**
 * View for log upload. Besides the calls inherited from BaseView, the presenter reports the
 * outcome through showMessage.
 */
public interface LogUploadView extends BaseView {

    default void showMessage(@StringRes int messageId) {
        showToastId(messageId);
    }
}
