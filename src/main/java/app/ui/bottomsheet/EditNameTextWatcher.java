/*
 * Watches the alias field of the edit-name sheet. It enables the save button only for a usable
 * name and shows the clear icon whenever the field has text.
 */
package app.ui.bottomsheet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.bottemsheetdialog.EditNameCardBottomSheet;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import app.ui.binding.EditNameCardSheetBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EditNameTextWatcher implements TextWatcher {
    public final EditNameCardBottomSheet sheet;
    public final EditNameCardSheetBinding binding;

    public EditNameTextWatcher(EditNameCardBottomSheet sheet, EditNameCardSheetBinding binding) {
        this.sheet = sheet;
        this.binding = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The text is trimmed before checking and must have at least two characters. Outside
     * share-contacts mode it must also differ from the contact's current alias, or from null when
     * there is no contact. Example: "  a " trims to "a" and leaves the button off. "Ann" against
     * alias "Ann" is also off.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean isShareContact = sheet.isShareContacts;
        CustomPrimaryButton saveButton = binding.btnEditName;
        if (!isShareContact) {
            saveButton.setEnableButton(
                    (s != null && StringsKt.trim(s).length() > 0) && StringsKt.trim(s).length() >= 2
                            && !Intrinsics.areEqual(StringsKt.trim(s).toString(), sheet.contact != null ? sheet.contact.getAlias() : null));
        } else {
            saveButton.setEnableButton(
                    (s != null && StringsKt.trim(s).length() > 0) && StringsKt.trim(s).length() >= 2);
        }
        // The clear icon goes by the untrimmed length, so text of only spaces still shows it.
        View clearBtn = binding.imgClearAliasName;
        Intrinsics.checkNotNullExpressionValue(clearBtn, "imgClearAliasName");
        clearBtn.setVisibility((s == null || s.length() == 0) ^ true ? View.VISIBLE : View.GONE);
    }
}
