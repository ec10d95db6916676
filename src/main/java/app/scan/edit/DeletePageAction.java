/*
 * Confirmation dialog that deletes a page from the document open in the edit screen. On confirm it
 * marks the edit view model as changed, then takes one of two paths. With one page left, it hands
 * that page to the view model's deleteContent, with a callback that opens the document file
 * screen. Otherwise it launches a coroutine on the activity's lifecycle scope that removes the
 * page shown in the pager from the view model lists and the pager adapter, then refreshes the page
 * label. Cancel does nothing.
 */
package app.scan.edit;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.chat.base.ConfirmDialog;
import app.database.AppHelper;
import app.scan.document.DocumentActionType;
import app.ui.binding.ViewPagerTabsBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeletePageAction extends ConfirmDialog {
    /**
     * The edit screen whose view model, pager and binding the deletion changes; it is kept apart
     * from the Activity handed to the dialog base.
     */
    public final DocumentEditActivity activity;

    public DeletePageAction(DocumentEditActivity documentEditActivity, Activity activity) {
        super(activity);
        this.activity = documentEditActivity;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onConfirm() {
        // Set before either path, so the change is recorded even when the last page goes.
        DocumentEditActivity.getViewModelOf(this.activity).hasUnsavedChanges = true;
        // With exactly one page left the deletion goes through the view model; from two pages up
        // the coroutine below removes the current pager page.
        if (this.activity.getViewModel().documentData.contents.size() == 1) {
            DocumentContent documentContent = CollectionsKt.first(this.activity.getViewModel().documentData.contents);
            int value = this.activity.getViewModel().selectedIndex;
            DocumentActionType viewDocument = DocumentActionType.VIEW_DOCUMENT;
            // The third argument is true only when selectedIndex equals VIEW_DOCUMENT's value,
            // that is, when the screen was opened to view an existing document.
            DocumentEditViewModel.deleteContent$default(this.activity.getViewModel(), documentContent, false, value == viewDocument.value,
                    new OpenDocumentFileAction(this.activity), 2);
            return;
        }
        // Runs DeleteDocumentCoroutine in the activity's lifecycle scope rather than inside this
        // click handler.
        Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), null, null, new DeleteDocumentCoroutine(this.activity, null), 3, null);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Callback run after the last page is deleted: it clears the stored document name and sets the
     * stored id to -1 before opening the document file screen.
     */
    public static final class OpenDocumentFileAction extends Lambda implements Function0 {
        public final DocumentEditActivity activity;

        public OpenDocumentFileAction(DocumentEditActivity documentEditActivity) {
            super(0);
            this.activity = documentEditActivity;
        }

        @Override
        public Object invoke() {
            AppHelper.getSettings().setDocumentName("");
            AppHelper.getSettings().setDocumentId(-1L);
            this.activity.startActivity(DocumentFileActivity.createIntent(this.activity));
            return Unit.INSTANCE;
        }
    }

    /**
     * Suspend block with no suspension points, so all of its work runs in a single invokeSuspend
     * call.
     */
    @DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity$handleDelete$confirmDialog$1$onDoneClicked$2",
            f = "DocumentEditActivity.kt", l = {}, m = "invokeSuspend")
    public static final class DeleteDocumentCoroutine
            extends SuspendLambda implements Function2<Object, Object, Object> {
        public final DocumentEditActivity activity;

        public DeleteDocumentCoroutine(DocumentEditActivity activity, Continuation continuation) {
            super(2, continuation);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object scope, Object continuation) {
            // Each invocation builds a fresh instance bound to the given continuation and runs it
            // at once with Unit.
            return new DeleteDocumentCoroutine(activity, (Continuation)continuation).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the incoming result carries a failure, before any page is touched.
            Preconditions.throwOnFailure(obj);
            ViewPagerTabsBinding currentBinding = this.activity.binding;
            // binding is set when the activity builds its views; reading it earlier throws an
            // uninitialized property error.
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The page on screen is the one deleted; its pager index is also its index in
            // documentData.contents, because PagesUpdateAction builds the fragment list in that
            // order.
            int currentItem = currentBinding.pager.getCurrentItem();
            DocumentContent content = this.activity.getViewModel().documentData.contents.get(currentItem);
            Intrinsics.checkNotNullExpressionValue(content, "viewModel.documentsData.content[currentPosition]");
            DocumentContent deletedContent = content;
            // Keeps the removed page under its old index in contentMap before it leaves the lists.
            this.activity.getViewModel().contentMap.put(Integer.valueOf(currentItem), deletedContent);

            // Removed from both content lists and, at the same index, from the pager's fragment
            // list, so that all three stay aligned.
            this.activity.getViewModel().contents.remove(deletedContent);
            this.activity.getViewModel().documentData.contents.remove(deletedContent);
            this.activity.getPagerAdapter().fragments.remove(currentItem);

            ViewPagerTabsBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Example: deleting index 3 labels page 3, the page before it counted from one;
            // deleting index 0 labels page 1 because of the clamp.
            int item = Math.max(currentItem - 1, 0) + 1;
            binding.thirdTabText.setText(activity.getString(
                    R.string.paging, String.valueOf(item),
                    String.valueOf(activity.getViewModel().documentData.contents.size())
            ));

            // Makes the pager read the count and ids again; containsItem in DocumentPagerAdapter
            // then drops the removed fragment.
            this.activity.getPagerAdapter().notifyDataSetChanged();

            ViewPagerTabsBinding pagerBinding = this.activity.binding;
            if (pagerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Moves without animation to the page before the deleted one, matching the label set
            // above.
            pagerBinding.pager.setCurrentItem(currentItem - 1, false);
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            // Builds a fresh instance for the given continuation, keeping the same activity.
            return (Continuation<Unit>) (Continuation) new DeleteDocumentCoroutine(this.activity, continuation);
        }
    }
}
