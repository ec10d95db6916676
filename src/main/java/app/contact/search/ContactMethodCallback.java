/*
 * Connects the country picker dialog to the add-contact-by-method screen: the chosen country is
 * stored in the activity's selectedCountry field, and then the activity is asked to refresh its
 * country display.
 */
package app.contact.search;

import android.content.Context;

import app.pin.widget.model.Country;
import app.ui.country.CountryPickerDialog;

import com.galdarel.messenger.ui.addcontactmethod.AddContactByMethodActivity;

public class ContactMethodCallback extends CountryPickerDialog {
    public final AddContactByMethodActivity activity;

    public ContactMethodCallback(AddContactByMethodActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCountrySelected(Country country) {
        this.activity.selectedCountry = country;
        this.activity.refreshCountry();
    }
}
