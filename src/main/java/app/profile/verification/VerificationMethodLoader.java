/*
 * Country picker for the verification fragment. Picking a country stores it on the fragment and
 * asks the fragment to redraw the country code.
 */
package app.profile.verification;

import android.content.Context;

import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodFragment;

import app.pin.widget.model.Country;
import app.ui.country.CountryPickerDialog;

public class VerificationMethodLoader extends CountryPickerDialog {

    public final VerificationMethodFragment fragment;

    public VerificationMethodLoader(VerificationMethodFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(Country country) {
        // The country is assigned before showCountryCode so the redraw uses the new selection.
        // PhoneVerificationWatcher reads this same field for its isoCode.
        fragment.country = country;
        fragment.showCountryCode();

    }
}
