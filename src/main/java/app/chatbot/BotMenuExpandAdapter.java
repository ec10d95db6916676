/*
 * RecyclerView adapter for the elements of an expanded bot menu entry. Each row shows text with an
 * optional check icon, and a divider appears above the first row only. Like the menu adapter, it
 * captures the parent's context in onCreateViewHolder for later color lookups. A tap hands the
 * element straight to the listener without changing any model state.
 */
package app.chatbot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

import app.data.state.BindableViewHolder;
import app.pin.widget.view.BaseAdapterHolder;

import java.util.List;

/**
 * RecyclerView adapter for expanded bot menu elements.
 */
public class BotMenuExpandAdapter extends RecyclerView.Adapter {
    public List<DataMenuBot.Element> elements;
    public OnElementClickListener listener;
    /**
     * Null until the first onCreateViewHolder call; bindPosition reads it for the text color.
     */
    public Context context;

    public BotMenuExpandAdapter(List<DataMenuBot.Element> elements) {
        this.elements = elements;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_chat_bot_menu_expand, parent, false);
        return new ElementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ((ElementViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.elements.size();
    }

    /**
     * Listener for element click events.
     */
    public interface OnElementClickListener {
        void onElementClick(DataMenuBot.Element element);
    }

    public class ElementViewHolder extends BindableViewHolder {
        public TextView checkView;
        public TextView elementText;
        public View topLine;

        public ElementViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkView = itemView.findViewById(R.id.iv_check);
            this.elementText = itemView.findViewById(R.id.tv_element);
            this.topLine = itemView.findViewById(R.id.view_line_top);
            itemView.setOnClickListener(new BaseAdapterHolder() {
                @Override
                public void onViewClick(View view) {
                    if (BotMenuExpandAdapter.this.listener == null) {
                        return;
                    }
                    // Taps are ignored when no listener is set or when the holder currently has no
                    // adapter position.
                    int adapterPosition =
                            ElementViewHolder.this.getAbsoluteAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataMenuBot.Element element =
                            BotMenuExpandAdapter.this.elements.get(adapterPosition);
                    BotMenuExpandAdapter.this.listener.onElementClick(element);
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            DataMenuBot.Element element = BotMenuExpandAdapter.this.elements.get(position);
            this.elementText.setText(element.text);
            String elementIcon = element.icon;
            // Both null and empty icons hide the check view, so it appears only for a non-empty
            // icon string, which is then shown as the view's text.
            if (elementIcon == null || elementIcon.isEmpty()) {
                this.checkView.setVisibility(View.GONE);
            } else {
                this.checkView.setVisibility(View.VISIBLE);
                this.checkView.setText(element.icon);
            }
            // The text color is reset on every bind so a recycled holder starts from the default
            // color.
            this.elementText.setTextColor(ContextCompat.getColor(
                    BotMenuExpandAdapter.this.context, R.color.setting_item_text_color));
            // Only position 0 shows the top line. With three elements, row 0 gets the line and
            // rows 1 and 2 hide it, so the line marks the top of the list.
            if (position != 0) {
                this.topLine.setVisibility(View.GONE);
            } else {
                this.topLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
