package app.log2;

import app.data.state.BaseView;

/**
 * Marker view for log upload. The presenter only uses calls inherited from BaseView.
 */
public interface LogUploadView extends BaseView {

}
