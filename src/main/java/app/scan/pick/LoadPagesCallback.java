/*
 * Handles the flag posted after a page deletion. When the flag is true, it opens the document
 * list. When false, it rebuilds the picker's pages from the document's current comma-joined path
 * string. It also resets the selection and its count to zero and passes the emptied selection to
 * the adapter's selection listener.
 */
package app.scan.pick;

import android.app.Activity;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity;

import app.ui.binding.ListScreenBinding;
import app.util.Preconditions;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * 删除完成后：返回文档列表，或按剩余路径重新加载页面
 */
public final class LoadPagesCallback extends Lambda implements Function1 {
   public final PickPagesActivity activity;

   @Override
   public Object invoke(Object o) {
      Boolean backToListDocuments = (Boolean) o;
      Intrinsics.checkNotNullExpressionValue(backToListDocuments, "backToListDocuments");
      // Unboxing would throw on null; the check above catches that case first, with a named
      // message.
      if (backToListDocuments) {
         Activity hostActivity = this.activity;
         hostActivity.startActivity(DocumentFileActivity.createIntent(hostActivity));
      } else {
         String path = PickPagesActivity.getViewModel(this.activity).documentFile.path;
         Intrinsics.checkNotNullExpressionValue(path, "viewModel.documentFile.path");
         // Splits on commas; for example "a,b" gives two unselected pages, and an empty path gives
         // one page with an empty path.
         Iterable paths = StringsKt.split(path, new String[]{","}, false, 0);
         ArrayList<PickPageData> list = new ArrayList<>(Preconditions.collectionSizeOrDefault(paths, 10));

         for (String it : (Iterable<String>) paths) {
            list.add(new PickPageData(it, false));
         }

         PickPagesActivity pagesActivity = this.activity;
         ListScreenBinding binding = pagesActivity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.countText.setText(pagesActivity.getString(R.string.selected_number, Integer.valueOf(0)));
         // The selection is cleared before the new list is submitted, so no removed page stays
         // selected.
         this.activity.getAdapter().selectedPages.clear();
         this.activity.getAdapter().submitList(list);
         Function1 selectionListener = this.activity.getAdapter().selectionListener;
         if (selectionListener != null) {
            // Passes the now-empty selection to the listener, if one is set, so anything that
            // reads the selection sees zero pages.
            selectionListener.invoke(this.activity.getAdapter().selectedPages);
         }
      }

      return Unit.INSTANCE;
   }

   public LoadPagesCallback(PickPagesActivity activity) {
      super(1);
      this.activity = activity;
   }
}
