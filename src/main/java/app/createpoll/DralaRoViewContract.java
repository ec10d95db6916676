package app.createpoll;

import app.data.state.BaseView;

public interface DralaRoViewContract extends BaseView {
    /**
     * onPollCreated calls this after dismissing the loading indicator.
     */
    void closeAfterSend();

}
