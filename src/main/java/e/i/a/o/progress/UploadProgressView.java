/*
 * Marker view type for upload progress screens, adding nothing to BaseView.
 */
package e.i.a.o.progress;

import app.data.state.BaseView;

public interface UploadProgressView extends BaseView {
}
