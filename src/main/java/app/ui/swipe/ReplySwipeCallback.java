/*
 * Drives swipe-to-reply on chat rows in a RecyclerView. getMovementFlags decides, per row, whether
 * it may be swiped and in which direction. onChildDraw moves the row and draws a reply icon that
 * grows, fades in and gives one haptic tap as the row slides. On swipe frames it installs a
 * SwipeTouchListener that shares this object's public fields and fires the reply when the finger
 * lifts. Rows never move or leave the list, because onMove and onSwiped do nothing.
 */
package app.ui.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.ChatAdapter;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.ChatItemDto;
import app.chat.item.dto.MessageDto;
import app.chat.viewholder.StickerSendViewHolder;
import app.chat.viewholder.StickerReceiveViewHolder;

public class ReplySwipeCallback extends ItemTouchHelper.Callback
{
	/////////////////////////////////////////
	// Instance Variables
	/////////////////////////////////////////
	public ReplyListener replyListener;
	public float lastDx = 0;
	public float replyProgress = 0;
	public long lastTime = 0;
	public Vibrator vibrator;
	public Drawable replyIcon;
	public boolean touchReleased = false;
	public boolean hapticFired = false;
	public boolean swipeStarted = false;
	public View itemView;
	public Context context;
	public int iconMarginX = 15;
	public int iconMarginY = 15;
	
	public ChatAdapter messageList = null;
	public RecyclerView.ViewHolder swipedHolder;
	public float density = 1.0f;
	
	/////////////////////////////////////////
	// Initialization
	/////////////////////////////////////////
	public ReplySwipeCallback(Context context, final ChatAdapter messageList, ReplyListener replyListener)
	{
		this.context = context;
		this.replyListener = replyListener;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		replyIcon = this.context.getDrawable(R.drawable.ic_reply);
		
		this.messageList = messageList;
	}
	
	/////////////////////////////////////////
	// Public Instance Methods
	/////////////////////////////////////////
	@Override
	public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
	{
		// Stored for onChildDraw and SwipeTouchListener; it is the row most recently asked for
		// flags.
		this.itemView = viewHolder.itemView;
		ChatItemDto item = messageList.getItem(viewHolder.getAbsoluteAdapterPosition());
		
		// Rows of view types 16, 17 and 18, and items that are not MessageDto, get no flags and
		// cannot be swiped.
		if (
			viewHolder.getItemViewType() == 17
			|| viewHolder.getItemViewType() == 16
			|| viewHolder.getItemViewType() == 18
			|| !(item instanceof MessageDto)
		)
		{
			return 0;
		}
		final MessageDto messageDto = (MessageDto) item;
		final Messages msg = messageDto.message;
		
		if(msg.isTimer
			|| msg.cmd == 15
			|| msg.type == 7)
		{
			return 0;
		}
		
		// Messages with status 1 or 2 cannot be swiped, and no row can while the adapter is in
		// selection mode.
		if (msg.status == 1
			|| msg.status == 2
			|| messageList.selectionMode )
		{
			return 0;
		}
		
		// Sticker rows whose content view is GONE cannot be swiped.
		if( viewHolder instanceof StickerSendViewHolder )
		{
			if( ( (StickerSendViewHolder) viewHolder).binding.contentView.getVisibility() == View.GONE )
			{
				return 0;
			}
		}
		else if( viewHolder instanceof StickerReceiveViewHolder )
		{
			if( ( (StickerReceiveViewHolder) viewHolder).binding.contentView.getVisibility() == View.GONE )
			{
				return 0;
			}
		}
		
		
		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_reply);
		Drawable border = ContextCompat.getDrawable(context, R.drawable.ic_round_shape);
		
		int positionFlag = ItemTouchHelper.RIGHT;
		
		// Own messages swipe left and others swipe right; drag flags are 0, so rows are never
		// dragged.
		return makeMovementFlags(0, messageDto.message.isFromSelf() ? ItemTouchHelper.LEFT : positionFlag);
	}
	
	@Override
	public int convertToAbsoluteDirection(int flags, int layoutDirection)
	{
		// SwipeTouchListener sets touchReleased on finger-up. It is consumed once here: the flag
		// is cleared and no swipe direction is reported, so ItemTouchHelper does not complete a
		// swipe. Later calls use the default conversion.
		if (touchReleased)
		{
			touchReleased = false;
			return 0;
		}
		return super.convertToAbsoluteDirection(flags, layoutDirection);
	}
	
	@Override
	public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
		return false;
	}
	
	@Override
	public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) { }
	
	
	@Override
	public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
	{
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
		{
			// A fresh listener replaces the previous one on every swipe frame, so it always refers
			// to the holder being swiped now.
			recyclerView.setOnTouchListener( new SwipeTouchListener(this, viewHolder) );
		}
		
		// super.onChildDraw moves the row only while its translation is under the limit or dX
		// grows past the previous frame's value kept in lastDx.
		if (Math.abs(itemView.getTranslationX()) < dpToPx(itemView.getMeasuredWidth()) || dX > lastDx)
		{
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			lastDx = dX;
			swipeStarted = true;
		}
		
		swipedHolder = viewHolder;
		if(viewHolder != null)
		{
			final float threshold = Math.abs(itemView.getTranslationX());
			final long currentTime = System.currentTimeMillis();
			// Capping dt at 17 ms limits each frame's progress change to 17/180, about 0.094, even
			// after a long pause.
			final long dt = Math.min(17, currentTime - lastTime);
			lastTime = currentTime;
			final float REPLY_ANIM_DURATION_RELEASE = 180f;
			boolean triggered;
			
			float dpValueTriggerPx = 30;
			// Density is read from display metrics and cached. If it is still 1.0, or the read
			// failed, it is read again on the next frame.
			if(density == 1.0f)
			{
				try
				{
					density = context.getResources().getDisplayMetrics().density;
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
			
			if( dpValueTriggerPx == 0 )
			{
				triggered =  threshold >= 0;
			}
			else
			{
				// The trigger distance is 30 dp. At density 2.75 the row must move at least
				// ceil(82.5) = 83 px.
				triggered = threshold >= (int)Math.ceil( dpValueTriggerPx * density );
			}
			
			if (triggered)
			{
				// Progress rises by dt/180 per frame and stops at 1, so with 17 ms frames it fills
				// in about 11 frames.
				if (replyProgress < 1f)
				{
					replyProgress += dt / REPLY_ANIM_DURATION_RELEASE;
					if (replyProgress > 1f) replyProgress = 1f;
					else itemView.invalidate();
				}
			}
			else
			{
				// Once translation is back at 0, progress and swipe state reset, including
				// hapticFired, so the next swipe can tap again.
				if (threshold <= 0f)
				{
					replyProgress = 0f;
					swipeStarted = false;
					hapticFired = false;
				}
				else
				{
					// Below the trigger distance, progress falls by dt/180 and snaps to 0 once
					// under 0.1.
					if (replyProgress > 0f)
					{
						replyProgress -= dt / REPLY_ANIM_DURATION_RELEASE;
						
						if(replyProgress < 0.1f)
						{
							replyProgress = 0f;
						}
					}
					itemView.invalidate();
				}
			}
			int alpha;
			final float scale;
			if (triggered)
			{
				// Scale overshoots: it goes from 0 to 1.2 as progress goes from 0 to 0.8, then
				// back to 1.0 at progress 1. For example, progress 0.9 gives 1.2 - 0.5 * 0.2 =
				// 1.1.
				if (replyProgress <= 0.8f)
				{
					scale = (replyProgress / 0.8f) * 1.2f;
				}
				else
				{
					scale = 1.2f - ((replyProgress - 0.8f) / 0.2f) * 0.2f;
				}
				alpha = (int) (replyProgress / 0.8f);
			}
			else
			{
				scale = replyProgress;
				alpha = (int) replyProgress;
			}
			alpha = Math.min(255, alpha * 255);
			
			replyIcon.setAlpha(alpha);
			
			if (swipeStarted)
			{
				// hapticFired turns true once the tap has played, so it plays at most once per
				// swipe.
				if (!hapticFired && itemView.getTranslationX() >= dpToPx(100))
				{
					itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
					hapticFired = true;
				}
			}
			// Half the row's translation, capped at half of 130 dp; for example, 80 px of
			// translation gives 40 px. The icon is centered this far left of the row's right edge.
			int halfTranslation = Math.abs(itemView.getTranslationX()) > dpToPx(130) ? dpToPx(130) / 2 : (int) (Math.abs(itemView.getTranslationX()) / 2);
			float midY = (itemView.getMeasuredHeight() / 2f) + itemView.getTop();
			// Bounds span 2 * iconMarginX by 2 * iconMarginY dp times scale, centered on the icon
			// position; at scale 1.2 with 15 dp margins the icon is 36 dp square.
			replyIcon.setBounds(new Rect((int)(itemView.getRight() - (halfTranslation + (dpToPx(iconMarginX) * scale))), (int)(midY - (dpToPx(iconMarginY) * scale)), (int)(itemView.getRight() - (halfTranslation - (dpToPx(iconMarginX) * scale))), (int)(midY + (dpToPx(iconMarginY) * scale))));
			
			replyIcon.draw(canvas);
			canvas.rotate(180);
			// Restores full opacity after drawing, so the per-frame alpha does not carry over to
			// other uses of the drawable.
			replyIcon.setAlpha(255);
		}
	}
	
	public final int dpToPx(int dp)
	{
		// Uses the current display metrics and truncates toward zero; 15 dp at density 2.75 gives
		// 41 px.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
