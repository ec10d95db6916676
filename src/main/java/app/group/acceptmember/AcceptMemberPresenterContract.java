/*
 * Marker interface that ties the presenter to an AcceptMemberView; it adds nothing to Presenter.
 */
package app.group.acceptmember;

import app.data.state.Presenter;

public interface AcceptMemberPresenterContract<V extends AcceptMemberView> extends Presenter<V> {

}
