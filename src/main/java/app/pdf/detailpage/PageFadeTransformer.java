/*
 * Shifts the first visible child of each pager page sideways while that page is less than one page
 * width from the centre, so the content moves at half the swipe speed.
 */
package app.pdf.detailpage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 滑动效果
 */
public final class PageFadeTransformer implements ViewPager.PageTransformer {
   @Override
   public void transformPage(View page, float position) {
      View target;
      // This labeled block picks the first VISIBLE child. A page that is not a ViewGroup, or has
      // no visible child, leaves target null, and the page is left as it is.
      findVisibleChild: {
         if (page instanceof ViewGroup) {
            int childCount = ((ViewGroup)page).getChildCount();

            for(int index = 0; index < childCount; ++index) {
               ViewGroup viewGroup = (ViewGroup)page;
               View child = viewGroup.getChildAt(index);
               if (child.getVisibility() == View.VISIBLE) {
                  target = child;
                  break findVisibleChild;
               }
            }
         }

         target = null;
      }

      if (target != null) {
         int offset = 0;
         // Example: width 1000 and position 0.4 give direction -1, factor 0.2 and offset -200. At
         // position ±1 or beyond, the offset goes back to 0.
         if (position > -1.0F && position < 1.0F) {
            int direction = position > 0.0F ? -1 : 1;
            float slowDownFactor = 0.5F;
            float translationFactor = Math.abs(position * slowDownFactor);
            offset = (int)(page.getWidth() * direction * translationFactor);
         }

         target.setTranslationX(offset);
      }

   }
}
