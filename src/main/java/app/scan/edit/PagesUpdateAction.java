/*
 * Rebuilds the edit pager from the view model's page list each time it is invoked with a Boolean.
 * It makes one ScannedDocumentFragment per page, passing each its index, updates the page label
 * from the pager's current position and the page count, and swaps the adapter's fragment list for
 * the new one. When the flag is true it then scrolls to the last page, posted to the pager to run
 * later.
 */
package app.scan.edit;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.edit.ScannedDocumentFragment;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.ui.binding.ViewPagerTabsBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PagesUpdateAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public PagesUpdateAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object obj) {
        Boolean isAddNewPages = (Boolean) obj;
        List<DocumentContent> requestList = DocumentEditActivity.getViewModelOf(this.activity).documentData.contents;
        // One fragment per page, in page order
        ArrayList pageFragments = new ArrayList(Preconditions.collectionSizeOrDefault(requestList, 10));
        Iterator<DocumentContent> iterator = requestList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            DocumentContent content = iterator.next();
            // position is this page's zero-based index in contents, and it is passed to the
            // fragment.
            int position = index;
            index++;
            // index only grows, so a negative value means int overflow and throws.
            if (position < 0) {
                Preconditions.throwIndexOverflow();
                throw null;
            }
            DocumentContent contentKey = content;
            ScannedDocumentFragment fragment = ScannedDocumentFragment.Companion.create(contentKey, position);
            pageFragments.add(fragment);
        }
        ViewPagerTabsBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The label uses the pager's current item before the new list is installed, plus one; for
        // example, the pager at index 0 with 3 pages gives 1 and 3.
        binding.thirdTabText.setText(activity.getString(
                R.string.paging, String.valueOf(binding.pager.getCurrentItem() + 1),
                String.valueOf(activity.getViewModel().documentData.contents.size())
        ));
        DocumentPagerAdapter pagerAdapter = this.activity.getPagerAdapter();
        pagerAdapter.getClass();
        Intrinsics.checkNotNullParameter(pageFragments, "fragments");
        // Cleared and refilled in place, because the pager reads this same list object.
        pagerAdapter.fragments.clear();
        pagerAdapter.fragments.addAll(pageFragments);
        pagerAdapter.notifyDataSetChanged();
        this.activity.getPagerAdapter().notifyDataSetChanged();
        Intrinsics.checkNotNullExpressionValue(isAddNewPages, "isAddNewPages");
        // The null check above means the flag must never be null.
        if (isAddNewPages) {
            DocumentEditActivity documentEditActivity = this.activity;
            ViewPagerTabsBinding pagerBinding = documentEditActivity.binding;
            if (pagerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Posted to the pager's queue, so the scroll runs after this callback and the notify
            // calls above have returned.
            pagerBinding.pager.post(() -> PagesUpdateAction.scrollToLastPage(documentEditActivity));
        }
        return Unit.INSTANCE;
    }

    public static final void scrollToLastPage(DocumentEditActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The size is read when the posted task runs, so it targets the last page of the list as
        // it is then.
        int lastIndex = DocumentEditActivity.getPagerAdapterOf(activity).fragments.size() - 1;
        ViewPagerTabsBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.pager.setCurrentItem(lastIndex, false);
    }
}
