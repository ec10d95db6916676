package app.chat.item;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;

import app.util.Preconditions;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Copies the phone number picked in the name card dialog to the clipboard as plain text labelled
 * "Copied".
 */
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
		// The clipboard service is looked up once and cached in Preconditions.clipboardManager for
		// later calls.
		if (Preconditions.clipboardManager == null) {
			Preconditions.clipboardManager = (ClipboardManager) moveContext.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		ClipData clip = ClipData.newPlainText("Copied", phoneNumber);
		Preconditions.clipboardManager.setPrimaryClip(clip);
		return Unit.INSTANCE;
	}
	
}
