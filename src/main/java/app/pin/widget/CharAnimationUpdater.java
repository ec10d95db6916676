/*
 * Writes each animated Float into dotGrowth at index and invalidates the view so the next draw
 * uses it; index must lie within dotGrowth.
 */
package app.pin.widget;

import android.animation.ValueAnimator;

import com.android.library.PinEntryEditText;

public class CharAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	public final PinEntryEditText editText;
	public final int index;

	public CharAnimationUpdater(PinEntryEditText editText, int index) {
		this.editText = editText;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		editText.dotGrowth[index] = value;
		editText.invalidate();
	}

}
