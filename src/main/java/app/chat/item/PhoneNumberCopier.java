/*
 * Kotlin function object for the name card options dialog that puts a phone number on the system
 * clipboard as plain text.
 */
package app.chat.item;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhoneNumberCopier extends Lambda<Unit> implements Function1<String, Unit> {
	
	/**
	 * Reference to the open dialog.
	 *
	 */
	public final NameCardOptionsDialog dialog;
	
	public PhoneNumberCopier(NameCardOptionsDialog dialog) {
		super(1);
		this.dialog = dialog;
	}
	
	/**
	 * Invokes the lambda function.
	 *
	 */
	@Override
	public Unit invoke(String phoneNumber) {
		Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
		Context moveContext = dialog.requireContext();
		// The ClipboardManager is looked up once, through the dialog's context, and is then kept
		// in the static Preconditions field for every later copy.
		if (Preconditions.clipboardManager == null) {
			Preconditions.clipboardManager = (ClipboardManager) moveContext.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// "Copied" is only the clip's label; the clip's text is the number itself.
		ClipData clip = ClipData.newPlainText("Copied", phoneNumber);
		Preconditions.clipboardManager.setPrimaryClip(clip);
		return Unit.INSTANCE;
	}
	
}
