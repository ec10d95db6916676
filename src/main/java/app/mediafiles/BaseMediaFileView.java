/*
 * View contract for media-file screens, adding nothing beyond BaseView.
 */
package app.mediafiles;

import app.data.state.BaseView;

public interface BaseMediaFileView extends BaseView {
}
