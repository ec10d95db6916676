/*
 * Shifts the first visible child of each ViewPager page sideways by half the page's offset, giving
 * a parallax effect.
 */
package e.i.a.o.h0.n.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        View parallaxView = null;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View child = viewGroup.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    parallaxView = child;
                    break;
                }
            }
        }

        if (parallaxView == null) return;

        // Example: width 1000 and position 0.4 give -1 × 1000 × 0.2 = -200; position -0.4 gives
        // +200.
        int direction = position > 0 ? -1 : 1;
        float effect = Math.abs(0.5f * position);
        int translationValue = (int) (direction * view.getWidth() * effect);

        // Pages one full width or more away have the child's translation reset to zero.
        if (position > -1 && position < 1) {
            parallaxView.setTranslationX(translationValue);
        } else {
            parallaxView.setTranslationX(0f);
        }
    }
}
