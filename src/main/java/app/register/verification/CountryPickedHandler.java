/*
 * Country picker dialog that writes the chosen country back into the fragment it was built for. On
 * selection it stores the country on the fragment, then updates two views in the fragment's
 * binding with the dial code and flag, so the fragment's state and display stay in step.
 */
package app.register.verification;

import android.content.Context;

import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;

import app.pin.widget.model.Country;
import app.ui.country.CountryPickerDialog;

public class CountryPickedHandler extends CountryPickerDialog {

    public final InputVerificationTypeFragment fragment;

    public CountryPickedHandler(InputVerificationTypeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(Country country) {
        fragment.country = country;
        // The dial code is wrapped as "(+code)"; for example, dial code 44 is shown as (+44).
        fragment.binding.titleText
                .setText(String.format("(+%s)", country.dialCode));
        fragment.binding.avatarImage
                .setImageResource(fragment.country.getFlagResId());
    }
}
