/*
 * Glide target that turns a loaded Bitmap into a tiled background for a view held alongside the
 * message item. Glide calls onResourceReady with the decoded bitmap, which is wrapped, set to
 * repeat on both axes and applied with setBackground. Clearing the load leaves the view as it is.
 */
package app.chatbot.item2;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapBackgroundTarget extends CustomTarget {
   public final ItemBotMessage message;
   public final View backgroundView;

   @Override
   public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
      Bitmap bitmap = (Bitmap)resource;
      // Passing the message's Resources lets the drawable scale the bitmap for the display
      // density.
      BitmapDrawable drawable = new BitmapDrawable(this.message.getResources(), bitmap);
      drawable.setGravity(Gravity.FILL);
      Shader.TileMode mode = Shader.TileMode.REPEAT;
      drawable.setTileModeXY(mode, mode);
      this.backgroundView.setBackground(drawable);
   }

   @Override
   public void onLoadCleared(@Nullable Drawable placeholder) {
   }

   public BitmapBackgroundTarget(ItemBotMessage message, View backgroundView) {
      this.message = message;
      this.backgroundView = backgroundView;
   }
}
