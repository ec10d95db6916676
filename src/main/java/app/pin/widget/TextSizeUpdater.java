/*
 * Sets typedDotPaint's text size to each animated Float and invalidates the view to redraw; the
 * animator must produce Float values.
 */
package app.pin.widget;

import android.animation.ValueAnimator;

import com.android.library.PinEntryEditText;

public class TextSizeUpdater implements ValueAnimator.AnimatorUpdateListener {

	public final PinEntryEditText editText;

	public TextSizeUpdater(PinEntryEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		editText.typedDotPaint.setTextSize(value);
		editText.invalidate();
	}
}
