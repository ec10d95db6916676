/*
 * Presenter contract for media-file views, adding no methods of its own.
 */
package app.mediafiles;

import app.data.state.Presenter;

public interface BaseMediaFileContract<V extends BaseMediaFileView> extends Presenter<V> {
}
