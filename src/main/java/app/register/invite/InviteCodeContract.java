/*
 * Presenter contract that submits an invite code string for verification, bound to a view.
 */
package app.register.invite;

import app.data.state.Presenter;
import app.data.state.BaseView;

public interface InviteCodeContract<V extends BaseView> extends Presenter<V> {

    void checkInviteCode(String code);
}
