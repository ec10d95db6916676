package app.pin.widget;

import android.animation.Animator;

import com.android.library.PinEntryEditText;

public class PinCompleteListener implements Animator.AnimatorListener {

	public final PinEntryEditText editText;

	public PinCompleteListener(PinEntryEditText editText) {
		this.editText = editText;
	}

	/**
	 * Android also calls onAnimationEnd after a cancel, so the current text is passed to onPinEntered in
	 * that case too.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		editText.onPinEnteredListener.onPinEntered(editText.getText());
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}

}
