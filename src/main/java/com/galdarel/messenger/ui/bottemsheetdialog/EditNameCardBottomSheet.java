/*
 * A bottom sheet that edits the alias of a business-card contact or confirms sharing it.
 * Factory.newInstance puts the contact and a share flag into the arguments. onCreateView inflates
 * the layout and builds the binding. onViewCreated reads the arguments, sets edit- or share-mode
 * texts, prefills the name and wires the clicks. onCreateDialog creates the styled dialog and
 * registers slideCallback, which onDestroyView removes again. Confirm trims the input and writes
 * it into contact.alias. In edit mode it calls onEditListener and leaves the sheet open; in share
 * mode it calls onShareListener and then dismisses.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.os.BundleKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.EditNameCardSheetBinding;
import app.util.Preconditions;
import app.ui.bottomsheet.EditNameTextWatcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class EditNameCardBottomSheet extends BottomSheetDialogFragment {

    /**
     * One shared Factory instance; its constructor ignores the marker argument, so null is passed.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    /**
     * The same factory under the name Kotlin callers use (NameCardEditOpener).
     */
    public static final Factory Companion = factory;

    /**
     * Called with the edited contact in edit mode; when it is null, confirm changes the alias but
     * notifies no one.
     */
    public Function1<? super Contacts, Unit> onEditListener;

    public Function1<? super Contacts, Unit> onShareListener;

    public Contacts contact;

    /**
     * Assigned in onCreateDialog; slideCallback and onDestroyView both read it, so neither may run
     * before the dialog exists.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Taken from the arguments in onViewCreated; false when there are no arguments.
     */
    public boolean isShareContacts;

    /**
     * Built in onCreateView; onViewCreated and the click handlers read it without a null check.
     */
    public EditNameCardSheetBinding binding;

    // Falls back to the collapsed state once the slide offset drops below 0.6
    public final BottomSheetBehavior.BottomSheetCallback slideCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // slideOffset runs from 0 at the collapsed height to 1 fully expanded.
            if (slideOffset < 0.6) {
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
        }
    };

    /**
     * Runs when the root layout is tapped and hides the soft keyboard; when the fragment has no
     * context it does nothing.
     */
    public static final void shareCard(EditNameCardBottomSheet sheet, EditNameCardSheetBinding ui, View it) {
        Context context = sheet.getContext();
        if (context != null) {
            Preconditions.hideKeyboard(context, ui.rootLayout);
        }

    }

    public static final void onConfirmClick(EditNameCardBottomSheet sheet, View it) {
        EditNameCardSheetBinding ui = sheet.binding;
        // Leading and trailing whitespace is removed, so "  Bo " is saved as "Bo".
        String alias = StringsKt.trim(String.valueOf(ui.nameInput.getText())).toString();
        Contacts selected = sheet.contact;
        // With no contact, confirm does nothing, not even a dismiss.
        if (selected != null) {
            // The contact object is changed in place, so the listener receives the same instance
            // that the sheet holds.
            selected.alias = alias;
            if (!sheet.isShareContacts) {
                Function1 onEdit = sheet.onEditListener;
                if (onEdit != null) {
                    onEdit.invoke(selected);
                }
            } else {
                Function1 onShare = sheet.onShareListener;
                if (onShare != null) {
                    onShare.invoke(selected);
                }

                sheet.dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.edit_business_card_bottom_sheet, container, false);
        // Required views are checked in this order, and the first one missing names itself in the
        // exception; the two guidelines are not checked and may be null.
        CustomTextView changeNameDesc = (CustomTextView) root.findViewById(R.id.change_name_desc);
        String missingId;
        if (changeNameDesc != null) {
            CustomEditText edtAliasName = (CustomEditText) root.findViewById(R.id.edt_alias_name);
            if (edtAliasName != null) {
                FrameLayout flInputName = (FrameLayout) root.findViewById(R.id.fl_input_name);
                if (flInputName != null) {
                    View freeSpace = root.findViewById(R.id.free_space);
                    if (freeSpace != null) {
                        ViewAvatar imgAvatar = (ViewAvatar) root.findViewById(R.id.img_avatar);
                        if (imgAvatar != null) {
                            AppCompatImageView imgClearAliasName = (AppCompatImageView) root.findViewById(R.id.img_clear_alias_name);
                            if (imgClearAliasName != null) {
                                AppCompatImageButton imgClose = (AppCompatImageButton) root.findViewById(R.id.img_close);
                                if (imgClose != null) {
                                    LinearLayout llHeader = (LinearLayout) root.findViewById(R.id.ll_header);
                                    if (llHeader != null) {
                                        CustomPrimaryButton rlContinue = (CustomPrimaryButton) root.findViewById(R.id.rl_continue);
                                        if (rlContinue != null) {
                                            CustomTextView tvPhone = (CustomTextView) root.findViewById(R.id.tv_phone);
                                            if (tvPhone != null) {
                                                CustomTextView tvTitle = (CustomTextView) root.findViewById(R.id.tv_title);
                                                if (tvTitle != null) {
                                                    View vBottomDivider = root.findViewById(R.id.v_bottom_divider);
                                                    if (vBottomDivider != null) {
                                                        Guideline vGuideline30 = (Guideline) root.findViewById(R.id.vGuideline30);
                                                        Guideline vGuideline70 = (Guideline) root.findViewById(R.id.vGuideline70);
                                                        this.binding = new EditNameCardSheetBinding((ConstraintLayout) root, changeNameDesc, edtAliasName, flInputName, freeSpace, imgAvatar, imgClearAliasName, imgClose, llHeader, rlContinue, tvPhone, tvTitle, vBottomDivider, vGuideline30, vGuideline70);
                                                        return this.binding.rootLayout;
                                                    }

                                                    missingId = "vBottomDivider";
                                                } else {
                                                    missingId = "tvTitle";
                                                }
                                            } else {
                                                missingId = "tvPhone";
                                            }
                                        } else {
                                            missingId = "rlContinue";
                                        }
                                    } else {
                                        missingId = "llHeader";
                                    }
                                } else {
                                    missingId = "imgClose";
                                }
                            } else {
                                missingId = "imgClearAliasName";
                            }
                        } else {
                            missingId = "imgAvatar";
                        }
                    } else {
                        missingId = "freeSpace";
                    }
                } else {
                    missingId = "flInputName";
                }
            } else {
                missingId = "edtAliasName";
            }
        } else {
            missingId = "changeNameDesc";
        }

        // For example, a layout without tv_phone fails with "Missing required view with ID:
        // tvPhone".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        this.contact = arguments != null ? (Contacts) arguments.getParcelable("arg_selected_business_card") : null;

        Bundle shareArguments = this.getArguments();
        this.isShareContacts = shareArguments != null ? shareArguments.getBoolean("arg_is_share_contacts") : false;

        EditNameCardSheetBinding ui = this.binding;
        // Tapping the root outside the input hides the keyboard through shareCard.
        ui.rootLayout.setOnClickListener(it -> shareCard(this, ui, it));
        // Share mode enables the button at once because the contact is already picked; edit mode
        // starts with the button disabled.
        if (this.isShareContacts) {
            ui.subtitleText.setText(this.getString(R.string.picked_business_card));
            ui.saveButton.setButtonText(this.getString(R.string.share));
            ui.saveButton.setEnableButton(true);
        } else {
            ui.subtitleText.setText(this.getString(R.string.edit_name_card));
            ui.saveButton.setButtonText(this.getString(R.string.done));
            ui.saveButton.setEnableButton(false);
        }

        ui.backButton.setOnClickListener(it -> onCloseClick(this, it));
        // setAvatar is called even when the contact argument is null.
        ui.avatarView.setAvatar(this.contact);
        Contacts data = this.contact;
        if (data != null) {
            AppCompatImageView clearButton = ui.cameraButton;
            CharSequence alias = data.getAlias();
            // cameraButton acts as the clear button (see onClearClick) and is shown only when an
            // alias exists.
            clearButton.setVisibility(alias.length() > 0 ? View.VISIBLE : View.GONE);
            // State 0 shows the sipId as the title; any other state shows the name.
            if (data.state == 0) {
                ui.titleText.setText(data.sipId);
            } else {
                ui.titleText.setText(data.name);
            }

            // Prefilled before the text watcher is attached, so the prefill does not reach
            // EditNameTextWatcher.
            ui.nameInput.setText(data.getAlias());
        }

        ui.nameInput.addTextChangedListener(new EditNameTextWatcher(this, ui));
        ui.cameraButton.setOnClickListener(it -> onClearClick(this, it));
        ui.saveButton.setOnClickListener(it -> onConfirmClick(this, it));
    }

    public static final void onCloseClick(EditNameCardBottomSheet sheet, View it) {
        sheet.dismiss();
    }

    public static final void onClearClick(EditNameCardBottomSheet sheet, View it) {
        // getText can be null for an EditText, hence the check; clear() empties the text in place
        // and fires the text watcher.
        Editable text = sheet.binding.nameInput.getText();
        if (text != null) {
            text.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = this.requireContext();
        BottomSheetDialog dialog = new StyledBottomSheetDialog(context);
        this.bottomSheetDialog = dialog;
        // The sheet opens fully expanded instead of at its peek height.
        this.bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Added here and removed in onDestroyView, so each created view has exactly one
        // registration.
        this.bottomSheetDialog.getBehavior().addBottomSheetCallback(this.slideCallback);
        return this.bottomSheetDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the callback so later slides no longer act on this fragment after its view is
        // gone.
        this.bottomSheetDialog.getBehavior().removeBottomSheetCallback(this.slideCallback);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * The keys must match the ones onViewCreated reads; bundleOf stores the contact as a
         * Parcelable and the flag as a boolean.
         */
        public final EditNameCardBottomSheet newInstance(Contacts contact, boolean isShareContacts) {
            EditNameCardBottomSheet sheet = new EditNameCardBottomSheet();
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair("arg_selected_business_card", contact);
            pairs[1] = new Pair("arg_is_share_contacts", isShareContacts);
            sheet.setArguments(BundleKt.bundleOf(pairs));
            return sheet;
        }
    }
}
