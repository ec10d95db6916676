package app.pin.widget;

import android.animation.Animator;

import com.android.library.PinEntryEditText;

public class PinCompleteAnimatorListener implements Animator.AnimatorListener {

	public final PinEntryEditText editText;

	public PinCompleteAnimatorListener(PinEntryEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	/**
	 * Android also calls onAnimationEnd after a cancel, so the current text is passed to onPinEntered in
	 * that case too.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		editText.onPinEnteredListener.onPinEntered(editText.getText());
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

}
