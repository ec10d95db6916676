/*
 * Presenter contract for the bot file upload screen, adding nothing beyond Presenter.
 */
package e.i.a.o.uploadfilebot;

import app.data.state.Presenter;

public interface UploadFileBotPresenter<V extends UploadFileBotView> extends Presenter<V> {
}
