/*
 * On every focus change of the new-password field, it reruns the fragment's rule refresh and
 * password validation. It then shows the clear and show icons only when the field has focus and
 * holds text.
 */
package setupmasterpass.ui.callbacks;

import android.view.View;

import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

public class SetupMasterPassPasswordFocusListener implements View.OnFocusChangeListener {
    public final SetupMasterPasswordFragment fragment;

    public SetupMasterPassPasswordFocusListener(SetupMasterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        // The rule refresh and validation run on both gaining and losing focus, in this order.
        SetupMasterPasswordFragment.refreshRules(fragment);

        SetupMasterPasswordFragment.validatePassword(fragment);

        // Losing focus (b false) hides both icons whatever the field holds.
        if (fragment.binding.newPasswordInput.getText().length() > 0 && b) {
            fragment.binding.clearNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.clearNewIcon.setVisibility(View.GONE);
        }

        if (fragment.binding.newPasswordInput.getText().length() > 0 && b) {
            fragment.binding.showNewIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.binding.showNewIcon.setVisibility(View.GONE);
        }
    }
}
