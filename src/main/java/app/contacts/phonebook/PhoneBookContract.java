/*
 * Presenter contract for the phone book screen; it adds nothing beyond typing the view.
 */
package app.contacts.phonebook;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface PhoneBookContract<V extends BaseView> extends Presenter<V> {

}
