/*
 * A country picker dialog whose selection is written to the fragment's country field, after which
 * showCountryCode refreshes the displayed code.
 */
package app.ui.register.account;

import android.content.Context;

import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import app.pin.widget.model.Country;
import app.ui.country.CountryPickerDialog;

public class RegisterAvatarCallback extends CountryPickerDialog {
    public final RegisterAccountFragment fragment;

    /**
     * The context goes to the dialog's constructor, while the fragment receives the selection.
     */
    public RegisterAvatarCallback(RegisterAccountFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(Country Country) {
        fragment.country = Country;
        fragment.showCountryCode();
    }
}
