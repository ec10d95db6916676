/*
 * Copies each animated Integer into the PIN field's typedDotPaint alpha, whose range is 0 to 255;
 * any other value type fails the cast.
 */
package app.pin.widget;

import android.animation.ValueAnimator;

import com.android.library.PinEntryEditText;

public class AlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

	public final PinEntryEditText editText;

	public AlphaUpdater(PinEntryEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int alpha = (Integer) animation.getAnimatedValue();
		editText.typedDotPaint.setAlpha(alpha);
	}
}
