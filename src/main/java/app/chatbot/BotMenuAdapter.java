/*
 * RecyclerView adapter that shows bot menu entries as buttons, each with an optional icon and a
 * label, and reports taps to a listener. The list passed to the constructor is held directly, so
 * the item count and binding always read it live. onCreateViewHolder records the parent's context,
 * which bindPosition later needs for color lookups, so binding relies on a holder having been
 * created first. A tap flips the item's isSelected flag before the listener is told, and the
 * adapter itself neither rebinds nor notifies afterwards.
 */
package app.chatbot;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

import app.data.state.BindableViewHolder;
import app.pin.widget.view.BaseAdapterHolder;

import java.util.List;

/**
 * RecyclerView adapter for bot menu buttons.
 */
public class BotMenuAdapter extends RecyclerView.Adapter {
    public List<DataMenuBot> menuItems;
    public OnMenuItemClickListener listener;
    /**
     * Set on each onCreateViewHolder call and null until the first holder is created.
     */
    public Context context;

    public BotMenuAdapter(List<DataMenuBot> menuItems) {
        this.menuItems = menuItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_chat_bot_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ((MenuViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Listener for menu item click events.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, DataMenuBot menuItem);
    }

    public class MenuViewHolder extends BindableViewHolder {
        public ConstraintLayout layout;
        public TextView iconView;
        public TextView textView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.cl_item_menu);
            this.iconView = itemView.findViewById(R.id.tv_icon);
            this.textView = itemView.findViewById(R.id.tv_data);
            itemView.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View view) {
                    if (BotMenuAdapter.this.listener == null) {
                        return;
                    }
                    // Taps are dropped when no listener is set or when the holder has no adapter
                    // position (NO_POSITION), for example while it is being removed.
                    int adapterPosition =
                            MenuViewHolder.this.getAbsoluteAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataMenuBot menuBot =
                            BotMenuAdapter.this.menuItems.get(adapterPosition);
                    // The flag is toggled on the shared model object, so the change stays in
                    // menuItems. When there is no listener, the early return above leaves the flag
                    // untouched.
                    menuBot.isSelected = !menuBot.isSelected;
                    BotMenuAdapter.this.listener.onMenuItemClick(
                            MenuViewHolder.this.getAbsoluteAdapterPosition(), menuBot);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            DataMenuBot menuBot = BotMenuAdapter.this.menuItems.get(position);
            // icon is used without a null check, so a null icon throws here. An empty icon hides
            // the view with GONE, so it takes no space.
            if (menuBot.icon.isEmpty()) {
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setText(menuBot.icon);
            }
            this.textView.setText(menuBot.text);
            // Alpha and text color are reset on every bind so a recycled holder starts from the
            // defaults, which the info branch below may then override.
            this.iconView.setAlpha(1.0f);
            this.textView.setTextColor(ContextCompat.getColor(
                    BotMenuAdapter.this.context, R.color.setting_item_text_color));

            String menuColor = menuBot.color;
            // Only the exact string "info" gets the info tint and white text. A null color or any
            // other value falls back to the default button tint and keeps the default text color
            // set above.
            if (menuColor != null && menuColor.equals("info")) {
                this.layout.setBackgroundTintList(
                        BotMenuAdapter.this.context.getColorStateList(R.color.menu_info));
                this.textView.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                this.layout.setBackgroundTintList(
                        BotMenuAdapter.this.context.getColorStateList(R.color.bg_btn_add_member_color));
            }
        }
    }
}
