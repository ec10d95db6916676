package app.dralaro;

import app.data.state.BaseView;

public interface DralaRoViewContract extends BaseView {
    /**
     * onPollCreated calls this after dismissing the loading indicator.
     */
    void closeAfterSend();

}
