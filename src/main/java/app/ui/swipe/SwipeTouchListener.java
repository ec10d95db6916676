/*
 * Touch listener that ReplySwipeCallback puts on the RecyclerView during a swipe. It writes
 * whether the gesture ended (finger up or cancel) into the callback's shared touchReleased flag.
 * On such an ending it may fire the reply for its holder. Returning false leaves every event to
 * the RecyclerView and its ItemTouchHelper.
 */
package app.ui.swipe;

import android.os.VibrationEffect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener implements View.OnTouchListener
{
	/////////////////////////////////////////
	// Instance Variables
	/////////////////////////////////////////
	public final ReplySwipeCallback swipeHelper;
	public final RecyclerView.ViewHolder viewHolder;
	
	/////////////////////////////////////////
	// Initialization
	/////////////////////////////////////////
	public SwipeTouchListener(ReplySwipeCallback swipeHelper, RecyclerView.ViewHolder viewHolder)
	{
		this.swipeHelper = swipeHelper;
		this.viewHolder = viewHolder;
	}
	
	/////////////////////////////////////////
	// public Instance Methods
	/////////////////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if( event.getAction() == MotionEvent.ACTION_CANCEL
			|| event.getAction() == MotionEvent.ACTION_UP )
		{
			swipeHelper.touchReleased = true;
		}
		else
		{
			swipeHelper.touchReleased = false;
		}
		
		// If the row moved at least 50 dp in either direction when released, onReply gets the
		// holder's current adapter position. A 20 ms vibration follows only if the 100 dp haptic
		// tap already fired.
		if (swipeHelper.touchReleased && Math.abs(swipeHelper.itemView.getTranslationX()) >= (swipeHelper.dpToPx(50)))
		{
			swipeHelper.replyListener.onReply(viewHolder.getAbsoluteAdapterPosition());
			if(swipeHelper.hapticFired)
			{
				swipeHelper.vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
			}
		}
		
		return false;
	}
	
}
