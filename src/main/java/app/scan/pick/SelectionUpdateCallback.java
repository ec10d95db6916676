/*
 * Selection listener for the page picker. Given the current selected list, it writes the selected
 * count and enables or disables both action buttons. It then sets the activity's select-all state
 * and the matching label. All-selected is judged by size alone: the selection counts as all when
 * its size equals the adapter's item count.
 */
package app.scan.pick;

import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity;

import app.ui.binding.ListScreenBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中页面变化时刷新计数、操作按钮与全选状态
 */
public final class SelectionUpdateCallback extends Lambda implements Function1 {
   public final PickPagesActivity activity;
   public final PickPagesAdapter adapter;

   @Override
   public Object invoke(Object o) {
      ArrayList list = (ArrayList) o;
      Intrinsics.checkNotNullParameter(list, "it");
      PickPagesActivity activity = this.activity;
      ListScreenBinding binding = activity.binding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }
      TextView countText = binding.countText;
      // The count text is formatted from the list size; for example, 3 selected pages fill
      // selected_number with 3.
      countText.setText(activity.getString(R.string.selected_number, Integer.valueOf(list.size())));
      // Any selection makes both actions clickable, enabled and fully opaque; an empty selection
      // hands off to the activity's disable methods.
      if (!list.isEmpty()) {
         ListScreenBinding primaryBinding = this.activity.binding;
         if (primaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         primaryBinding.primaryActionLayout.setClickable(true);
         primaryBinding.primaryActionLayout.setEnabled(true);
         primaryBinding.primaryActionIcon.setAlpha(1.0F);
         primaryBinding.primaryActionText.setAlpha(1.0F);
         ListScreenBinding secondaryBinding = this.activity.binding;
         if (secondaryBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         secondaryBinding.secondaryActionLayout.setClickable(true);
         secondaryBinding.secondaryActionLayout.setEnabled(true);
         secondaryBinding.secondaryActionIcon.setAlpha(1.0F);
         secondaryBinding.secondaryActionText.setAlpha(1.0F);
      } else {
         this.activity.disablePrimaryAction();
         this.activity.disableSecondaryAction();
      }
      List<PickPageData> pageList = adapter.items;
      // A null items list counts as not all selected. An empty selection over an empty list gives
      // 0 == 0 and so counts as SELECT_ALL.
      boolean allSelected = pageList != null && list.size() == pageList.size();
      PickPagesActivity pagesActivity = this.activity;
      SelectAllState state;
      if (allSelected) {
         state = SelectAllState.SELECT_ALL;
      } else {
         state = SelectAllState.NOT_SELECT;
      }
      // The state is stored on the activity before the label is chosen, and the label is picked
      // from that stored state.
      pagesActivity.selectAllState = state;
      TextView selectAllText;
      int textRes;
      if (state == SelectAllState.SELECT_ALL) {
         ListScreenBinding stateBinding = pagesActivity.binding;
         if (stateBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         selectAllText = stateBinding.selectAllText;
         // When every page is selected, the label offers deselect-all; otherwise, it offers
         // select-all.
         textRes = R.string.de_select_all;
      } else {
         ListScreenBinding stateBinding = pagesActivity.binding;
         if (stateBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }
         selectAllText = stateBinding.selectAllText;
         textRes = R.string.select_all;
      }
      selectAllText.setText(pagesActivity.getString(textRes));
      return Unit.INSTANCE;
   }

   public SelectionUpdateCallback(PickPagesActivity activity, PickPagesAdapter adapter) {
      super(1);
      this.activity = activity;
      this.adapter = adapter;
   }
}
