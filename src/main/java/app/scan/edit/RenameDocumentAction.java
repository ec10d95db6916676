/*
 * Applies a new document name from a rename prompt: it stores the name in the view model's
 * documentName and in its DocumentFile, shows it in the first tab text, and shows a confirmation
 * toast.
 */
package app.scan.edit;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

import kit.android.base.util.display.DensityUtils;
import app.ui.binding.ViewPagerTabsBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenameDocumentAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public RenameDocumentAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object str) {
        String name = (String) str;
        Intrinsics.checkNotNullParameter(name, "nName");
        // Only a document whose id is below zero is marked as having unsaved changes; for any
        // other document the flag is left as it was.
        if (DocumentEditActivity.getViewModelOf(this.activity).documentData.id < 0) {
            this.activity.getViewModel().hasUnsavedChanges = true;
        }
        DocumentEditViewModel viewModel = this.activity.getViewModel();
        viewModel.getClass();
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        viewModel.documentName = name;
        DocumentFile documentFile = this.activity.getViewModel().documentFile;
        // Changes the DocumentFile object in memory; nothing here writes it to storage.
        documentFile.name = name;
        ViewPagerTabsBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.firstTabText.setText(name);
        DensityUtils.showToast(this.activity, R.string.document_renamed);
        return Unit.INSTANCE;
    }
}
