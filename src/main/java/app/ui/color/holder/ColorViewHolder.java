/*
 * Binds one color swatch in a list and reports taps on it. The constructor draws the highlight
 * ring once and installs a throttled click handler. setValue fills the swatch with the item's
 * color, shows the ring only when the item is selected, and stores the item in the inherited value
 * field. The click handler reads that field back at tap time and passes the color and current
 * adapter position to the callback. A tap before any ColorItem has been bound reports nothing.
 */
package app.ui.color.holder;

import android.content.Context;
import android.view.View;

import app.ui.binding.HighlightColorBinding;
import app.chat.item.BaseChatViewHolder;
import app.ui.editdetail.ColorCallback;
import app.ui.color.model.ColorItem;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ColorViewHolder extends BaseChatViewHolder {

  public final HighlightColorBinding binding;

  public final ColorCallback callback;

  public ColorViewHolder(HighlightColorBinding binding, ColorCallback callback) {
    super(binding);
    Intrinsics.checkNotNullParameter(binding, "binding");
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.binding = binding;
    this.callback = callback;
    View imgHighlight = binding.imgHighlight;
    Intrinsics.checkNotNullExpressionValue(imgHighlight, "imgHighlight");
    Context context = itemView.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
    // The ring depends on no item, so it is drawn once here rather than on every bind; its stroke
    // width is 2dp converted to pixels with the item view's context.
    ViewUtils.setRoundedBackground(imgHighlight, 100.0F, 0, -1, ViewUtils.dpToPx(context, 2));
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    // One handler serves every item later bound to this holder, because it reads value only when
    // the tap happens.
    ViewUtils.setThrottledClickDefault(itemView, 0L, new ItemClickAction(), 1);
  }

  @Override
  public void setValue(Object item) {
    Intrinsics.checkNotNullParameter(item, "item");
    // Any other item type is ignored, which leaves both the views and value as they were.
    if (item instanceof ColorItem) {
      ColorItem colorItem = (ColorItem) item;
      View imgColor = binding.imgColor;
      Intrinsics.checkNotNullExpressionValue(imgColor, "imgColor");
      ViewUtils.setRoundedBackgroundDefault(imgColor, 100.0F, colorItem.color, null, (Integer) null, 12);
      View imgHighlight = binding.imgHighlight;
      Intrinsics.checkNotNullExpressionValue(imgHighlight, "imgHighlight");
      ViewUtils.setVisible(imgHighlight, colorItem.isSelected);
      // value is stored last; ItemClickAction reads it, so a tap always reports the most recently
      // bound ColorItem.
      value = item;
    }
  }

  private final class ItemClickAction extends Lambda implements Function0 {

    public ItemClickAction() {
      super(0);
    }

    @Override
    public Object invoke() {
      Object current = value;
      // The instanceof check also rejects a null value, which covers a tap that comes before the
      // first bind.
      if ((current instanceof ColorItem)) {
        // The position is read at tap time, not bind time, so it reflects any moves in the adapter
        // since binding.
        callback.onItemMove(((ColorItem) current).color, getBindingAdapterPosition());
      }
      return Unit.INSTANCE;
    }
  }
}
