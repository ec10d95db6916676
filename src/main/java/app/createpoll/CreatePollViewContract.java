/*
 * Poll creation view contract; the presenter calls closeAfterSend after sending.
 */
package app.createpoll;

import app.data.state.BaseView;

public interface CreatePollViewContract extends BaseView {
    void closeAfterSend();

}
