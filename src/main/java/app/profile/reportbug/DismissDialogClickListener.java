/*
 * An adapter-holder click handler that closes the report bug fragment's bottom sheet when its view
 * is clicked.
 */
package app.profile.reportbug;

import android.view.View;

import com.galdarel.messenger.ui.profile.reportbug.ReportBugFragment;

import app.pin.widget.view.BaseAdapterHolder;

public class DismissDialogClickListener extends BaseAdapterHolder {

	public final ReportBugFragment fragment;

	public DismissDialogClickListener(final ReportBugFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClicked(View v) {
		this.fragment.bottomSheet.dismiss();
	}
}
