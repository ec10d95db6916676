/*
 * A bottom sheet for editing a contact's alias, with an optional switch to use the matching
 * phonebook name instead. onCreate reads the contact and custom alias from the arguments that
 * newInstance stores. initViews expands the sheet and prefills the input with the custom alias, or
 * with the contact alias when the custom alias is empty. It records that text as originalAlias and
 * enables Continue only when the text or the phonebook toggle differs from the loaded state. It
 * then looks up the phonebook entry through the contact's verifyHash to show and wire the toggle.
 * Clicks on clear, close and Continue are handled by the companion _ViewBinding class.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;

import app.database.AppHelper;
import app.database.MessageDao;
import app.database.DatabaseManager;
import app.util.AppState;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.ui.bottomsheet.EditAliasDialogInput;

/**
 * initViews reads contact and customAlias without null checks, so both must have been set by
 * onCreate from arguments that carry a contact.
 */
@SuppressLint({"ValidFragment", "NonConstantResourceId"})
public class EditAliasDialogFragment extends BaseBottomSheetFragment {

    // Filled only from the ARG_KEY_CONTACTS argument; it stays null when the fragment has no
    // arguments or that key is missing.
    public Contacts contact;
    // Starting toggle state computed in initViews; afterTextChanged compares it with the live
    // toggle to tell whether the user changed the phonebook choice.
    public boolean phonebookChecked = false;
    // Defaults to "" when the contact argument is present but no alias was passed; a non-empty
    // value wins over the contact's own alias for the prefill.
    public String customAlias;

    @Override
    public void initViews() {
        // The listener runs when the dialog is shown, finds the design_bottom_sheet container and
        // forces it to the expanded state instead of the default peek height.
        this.getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;

            View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input and Continue
        // button are not hidden behind it.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // On tablets the dialog is limited to half the window width; for example, a 1600 px window
        // gives an 800 px dialog.
        if (DeviceUtils.isTablet(requireContext())) {
            int windowWidth = AppState.getWindowWidth(requireActivity());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clDialog.getLayoutParams();
            params.width = windowWidth / 2;

            clDialog.setLayoutParams(params);
        }

        if (!customAlias.isEmpty()) {
            edtInputAlias.setHint(customAlias);
            edtInputAlias.setText(customAlias);
        } else {
            edtInputAlias.setHint(contact.getAlias());
            edtInputAlias.setText(contact.getAlias());
        }

        // Shows the clear icon only when there is prefilled text; after this, the watcher keeps it
        // in sync.
        imgClear.setVisibility(edtInputAlias.length() > 0 ? View.VISIBLE : View.GONE);

        // Captured and prefilled before the watcher is attached, so the prefill does not fire
        // afterTextChanged, and Continue keeps its layout default until the user edits.
        originalAlias = edtInputAlias.getText().toString();
        edtInputAlias.clearFocus();

        edtInputAlias.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison ignores case: with original "Anna", typing "anna" counts as
                // unchanged, so Continue stays disabled unless the toggle also changed.
                boolean isEqualOriginal = originalAlias.equalsIgnoreCase(s.toString());
                boolean isEqualPhonebookChecked = phonebookChecked == stOptionPhonebook.isChecked;

                boolean enableContinue = !(isEqualOriginal && isEqualPhonebookChecked);
                // Needs at least two non-space characters: " a " trims to "a" (length 1) and
                // disables Continue even if it differs from the original.
                cpbContinue.setEnableButton(s.toString().trim().length() > 1 && enableContinue);
                imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // Any text that no longer equals the shown phonebook name unchecks the toggle;
                // text set by the toggle handler matches exactly and keeps it checked.
                if (!s.toString().equals(tvPhonebookName.getText().toString())) {
                    stOptionPhonebook.setCheck(false);
                }
            }
        });

        try {
            // Any exception raised in this block, such as a failed cast or a null result, is only
            // printed, and the phonebook row and input filters keep their layout state.
            DatabaseManager contactDao = AppHelper.getContactDao();
            UserContacts userContact = ((MessageDao) contactDao).getUserContactByNumber(contact.verifyHash);
            // A userId above -1 marks a matching phonebook entry; otherwise the row is hidden
            // below.
            if (userContact.userId > -1) {
                boolean contactPermissionGranted = PermissionUtils
                        .hasPermissions(getActivity(), PermissionUtils.contactsPermissions);

                // The row is visible only with contacts permission, but the toggle is still set up
                // and wired when permission is missing.
                clOptionPhonebook.setVisibility(contactPermissionGranted ? View.VISIBLE : View.GONE);

                String phonebookContactName = userContact.contactName;

                tvPhonebookName.setText(phonebookContactName);
                // Starts checked only when typeName is 1 and the stored alias equals the phonebook
                // name exactly, including case.
                phonebookChecked = contact.typeName == 1 && contact.getAlias()
                        .equals(phonebookContactName);
                stOptionPhonebook.setCheck(phonebookChecked);
                updateInputFilters(phonebookChecked);
                stOptionPhonebook.setOnToggleClickListener(checked -> {
                    if (checked) {
                        // An invalid phonebook name reverts to alias filters, unchecks the toggle,
                        // shows an error dialog, and returns before the cursor is moved.
                        if (DeviceUtils.isValidName(userContact.contactName)) {
                            updateInputFilters(true);
                            edtInputAlias
                                    .setText(tvPhonebookName.getText().toString());
                        } else {
                            updateInputFilters(false);
                            stOptionPhonebook.setCheck(false);

                            String title = getString(R.string.error);
                            String confirm = getString(R.string.phonebook_name_format_is_invalid);

                            new EditAliasDialogInput(this, getActivity(),
                                    title, confirm);

                            return;
                        }
                    } else {
                        updateInputFilters(false);
                        // Unchecking restores the contact's stored alias, not customAlias.
                        edtInputAlias.setText(contact.getAlias());
                    }
                    edtInputAlias.setSelection(edtInputAlias.length());
                });
            } else {
                // INVISIBLE keeps the row's space in the layout, unlike the GONE used when
                // permission is missing.
                clOptionPhonebook.setVisibility(View.INVISIBLE);
                updateInputFilters(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String originalAlias;

    // Arguments survive fragment recreation; onCreate reads them back under the same two keys.
    public static EditAliasDialogFragment newInstance(Contacts contact, String customAlias) {

        Bundle args = new Bundle();
        EditAliasDialogFragment fragment = new EditAliasDialogFragment();
        args.putParcelable(ARG_KEY_CONTACTS, contact);
        args.putString(ARG_CONTACT_CUSTOM_ALIAS, customAlias);
        fragment.setArguments(args);
        return fragment;
    }

    // setFilters replaces every input filter, so switching modes never stacks phonebook and alias
    // filters.
    public final void updateInputFilters(boolean hasPhonebookName) {
        if (hasPhonebookName) {
            edtInputAlias.setFilters(DeviceUtils.getPhonebookNameFilters());
        } else {
            edtInputAlias.setFilters(DeviceUtils.getAliasFilters(false));
        }
    }

    static final String ARG_KEY_CONTACTS = "ARG_KEY_CONTACTS";
    static final String ARG_CONTACT_CUSTOM_ALIAS = "ARG_CONTACT_CUSTOM_ALIAS";

    @BindView(R.id.img_clear_name)
    public ImageView imgClear;
    @BindView(R.id.edt_input_alias)
    public AppCompatEditText edtInputAlias;
    @BindView(R.id.cpb_continue)
    public CustomPrimaryButton cpbContinue;
    @BindView(R.id.cl_dialog)
    public ConstraintLayout clDialog;
    @BindView(R.id.cl_option_phonebook)
    public ConstraintLayout clOptionPhonebook;
    @BindView(R.id.tv_phonebook_name)
    public TextView tvPhonebookName;
    @BindView(R.id.st_option_phonebook_name)
    public SettingItem stOptionPhonebook;

    // Read by the binding's close and Continue handlers and cast to EditAliasListener; when it is
    // null, Continue only dismisses the dialog.
    public AliasEditListener aliasListener;

    @Override
    public int getLayoutId() {
        return R.layout.bottomsheet_input_alias;
    }

    // Declares no methods; implementers must also be EditAliasListener, because the binding class
    // casts to that type.
    public interface AliasEditListener {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both fields are set only when the contact parcelable is present; otherwise they stay
        // null and initViews will fail.
        if (args != null && args.getParcelable(ARG_KEY_CONTACTS) != null) {
            contact = args.getParcelable(ARG_KEY_CONTACTS);
            customAlias = args.getString(ARG_CONTACT_CUSTOM_ALIAS, "");
        }
    }
}
