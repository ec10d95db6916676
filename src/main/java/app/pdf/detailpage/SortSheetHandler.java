/*
 * Applies the order chosen in the sort sheet to the detail activity. The new order replaces both
 * the pager adapter's list and the activity's page list, then the pager is refreshed and the sheet
 * closed. Cancelling only closes the sheet.
 */
package app.pdf.detailpage;

import com.galdarel.messenger.ui.customview.pdfcreator.ui.detailpage.DetailPageActivity;

import app.scan.photo.dto.PhotoDto;
import app.pdf.detailpage.pages.PageAdapter;
import app.pdf.detailpage.sheet.SortSheet;
import app.ui.binding.ToolbarPagerBinding;

import java.util.ArrayList;

/**
 * 拖动排序页面,回调事件
 */
public final class SortSheetHandler implements SortSheet.SortSheetCallback {
   public final SortSheet sortSheet;
   public final DetailPageActivity activity;

   @Override
   public void onSortDone(ArrayList<PhotoDto> data) {
      PageAdapter pageAdapter = activity.pagerAdapter;

      // The adapter's list is refilled in place. Its getItemPosition returns POSITION_NONE, so
      // notifyDataSetChanged rebuilds every page in the new order.
      pageAdapter.mediaList.clear();
      pageAdapter.mediaList.addAll(data);
      pageAdapter.notifyDataSetChanged();
      this.activity.listDto.clear();
      this.activity.listDto.addAll(data);
      this.sortSheet.dismiss();
      DetailPageActivity detailActivity = this.activity;
      ArrayList<PhotoDto> listDto = detailActivity.listDto;
      // The pager's current index is looked up in the reordered list, so an empty data list makes
      // get throw IndexOutOfBoundsException.
      ToolbarPagerBinding binding = detailActivity.binding;
      // Keep the page shown in the pager as the current one after reordering
      detailActivity.currentDto = listDto.get(binding.pager.getCurrentItem());
   }

   @Override
   public void onCancel() {
      this.sortSheet.dismiss();
   }

   /**
    * @param sortSheet 拖动排序页面
    * @param activity pdf detail 界面
    */
   public SortSheetHandler(SortSheet sortSheet, DetailPageActivity activity) {
      this.sortSheet = sortSheet;
      this.activity = activity;
   }
}
