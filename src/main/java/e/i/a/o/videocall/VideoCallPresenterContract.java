/*
 * Marker contract that adds nothing to Presenter beyond tying it to a VideoCallView type.
 */
package e.i.a.o.videocall;

import app.data.state.Presenter;

public interface VideoCallPresenterContract<V extends VideoCallView> extends Presenter<V> {

}
