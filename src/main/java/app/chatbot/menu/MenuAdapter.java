/*
 * Shows a chat bot's keyboard menu as a list with three kinds of rows: menu entries, elements and
 * a header, chosen by each item's view type. Callers fill pendingItems and call applyPendingItems,
 * which copies them into items and refreshes the list once. onCreateViewHolder builds a holder for
 * each type, and onBindViewHolder fills the icon and text and attaches a click handler. Clicks go
 * through the holders to the optional MenuClickListener.
 */
package app.chatbot.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.DataMenuBot;

import app.data.state.BindableViewHolder;
import app.ui.binding.ChatBotMenuItemBinding;
import app.ui.binding.TextPairItemBinding;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * The rows currently shown; getItemCount, getItemViewType and onBindViewHolder all read this
     * list by position.
     */
    public final List<MenuListItem> items = new ArrayList<>();

    /**
     * A staging list filled by callers; its contents reach the screen only through
     * applyPendingItems.
     */
    public final List<MenuListItem> pendingItems = new ArrayList<>();

    /**
     * Optional receiver of clicks; each holder checks it for null, so clicks are ignored while it
     * is unset.
     */
    public MenuClickListener listener;

    public final Context context;

    /**
     * Raised by the first applyPendingItems call; later calls return early unless it is set back
     * to false.
     */
    public boolean submitted = false;

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item, so the values 0, 1 and 2 must match the cases handled in
        // onCreateViewHolder and onBindViewHolder.
        return items.get(position).getViewType();
    }

    /**
     * Holder for header rows; its binding is assembled by hand in onCreateViewHolder from the
     * header layout.
     */
    public class HeaderViewHolder extends BindableViewHolder {

        public final TextPairItemBinding binding;

        public HeaderViewHolder(TextPairItemBinding binding) {
            super(binding.rootView);

            this.binding = binding;
        }

        public void onHeaderClick(View v) {
            if (listener != null) {
                listener.onHeaderClicked();
            }
        }
    }

    /**
     * Holder for element rows; it reuses the same binding class as the menu rows.
     */
    public class ElementViewHolder extends BindableViewHolder {

        public final ChatBotMenuItemBinding binding;

        public ElementViewHolder(ChatBotMenuItemBinding binding) {
            super(binding.rootView);

            this.binding = binding;
        }

        public void onElementClick(ElementMenuItem menuItem, View v) {
            if (listener != null) {
                listener.onElementClicked(menuItem.element);
            }

        }
    }

    public class ItemViewHolder extends BindableViewHolder {

        public final ChatBotMenuItemBinding binding;

        public ItemViewHolder(ChatBotMenuItemBinding binding) {
            super(binding.rootView);

            this.binding = binding;
        }

        public void onItemClick(BotMenuItem item, View view) {
            if (listener != null) {
                listener.onMenuClicked(item.menu);
            }
        }

    }

    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown rows with the pending ones in a single full refresh. For example, with
     * two rows shown and three pending, the list ends up with exactly those three rows;
     * pendingItems keeps its contents.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void applyPendingItems() {
        if (submitted) {
            return;
        }

        // Set before the copy, so a later call stops at the guard even if pendingItems has changed
        // since.
        submitted = true;

        items.clear();
        items.addAll(pendingItems);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        BindableViewHolder result;

        // Menu and element rows both inflate the generic chat bot item binding; only the header
        // uses its own layout.
        switch (viewType) {

            case 0: {
                ChatBotMenuItemBinding binding
                    = ChatBotMenuItemBinding.inflate(inflater, parent, false);
                result = new ItemViewHolder(binding);
            }

            break;

            case 2: {

                View view
                    = inflater.inflate(R.layout.item_chat_bot_menu_header, parent, false);

                // Each required child view is looked up in turn; the first one not found is
                // recorded here and named in the exception below.
                String missingId;
                ConstraintLayout clItemMenu = view.findViewById(R.id.cl_item_menu);

                if (clItemMenu != null) {
                    AppCompatImageView ivCheck = view.findViewById(R.id.iv_check);

                    if (ivCheck != null) {
                        AppCompatTextView tvElement = view.findViewById(R.id.tv_element);

                        if (tvElement != null) {
                            AppCompatTextView tvIcon = view.findViewById(R.id.tv_icon);

                            if (tvIcon != null) {
                                View viewLineBottom = view.findViewById(R.id.view_line_bottom);

                                if (viewLineBottom != null) {
                                    View viewLineTop = view.findViewById(R.id.view_line_top);

                                    if (viewLineTop != null) {
                                        TextPairItemBinding binding
                                            = new TextPairItemBinding((ConstraintLayout) view,
                                            clItemMenu, ivCheck, tvElement, tvIcon, viewLineBottom,
                                            viewLineTop);
                                        result = new HeaderViewHolder(binding);
                                        // Leaves the switch with a valid header holder, skipping
                                        // the throw that every missing-view branch falls through
                                        // to.
                                        break;
                                    }
                                    missingId = "viewLineTop";
                                } else {
                                    missingId = "viewLineBottom";
                                }
                            } else {
                                missingId = "tvIcon";
                            }
                        } else {
                            missingId = "tvElement";
                        }
                    } else {
                        missingId = "ivCheck";
                    }
                } else {
                    missingId = "clItemMenu";
                }

                throw new NullPointerException("Missing required view with ID: " + missingId);
            }

            case 1: {
                ChatBotMenuItemBinding binding = ChatBotMenuItemBinding.inflate(inflater, parent, false);
                result = new ElementViewHolder(binding);
                break;
            }

            // Any view type other than 0, 1 or 2 fails here, so binding never meets an unknown
            // type.
            default:
                throw new IllegalStateException("unsupported item type");
        }

        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends BindableViewHolder. The type-specific casts
        // below rely on the holder having been created for the same view type as the item.
        BindableViewHolder barItemViewHolder = (BindableViewHolder) holder;
        MenuListItem item = items.get(position);

        switch (item.getViewType()) {
            case 0: {
                ItemViewHolder viewHolder = (ItemViewHolder) barItemViewHolder;
                BotMenuItem botMenuItem = (BotMenuItem) item;

                DataMenuBot menu = botMenuItem.menu;

                // An empty icon hides the icon view so no text is left over from a recycled row;
                // icon must not be null, or isEmpty throws.
                if (menu.icon.isEmpty()) {
                    viewHolder.binding.tvCheck.setVisibility(View.GONE);
                } else {
                    viewHolder.binding.tvCheck.setVisibility(View.VISIBLE);
                    viewHolder.binding.tvCheck.setText(menu.icon);
                }

                viewHolder.binding.tvElement.setText(menu.text);

                // The click listener is set on every bind, so a recycled holder reports the item
                // it now shows rather than the previous one.
                viewHolder.binding.rootView.setOnClickListener(v -> viewHolder.onItemClick(botMenuItem, v));
            }
            break;
            case 2: {
                HeaderViewHolder viewHolder = (HeaderViewHolder) barItemViewHolder;
                HeaderMenuItem headerMenuItem = (HeaderMenuItem) item;

                DataMenuBot menu = headerMenuItem.menu;

                // Header rows show their icon in tvIcon rather than tvCheck, matching the
                // hand-built header binding.
                if (menu.icon.isEmpty()) {
                    viewHolder.binding.tvIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.binding.tvIcon.setVisibility(View.VISIBLE);
                    viewHolder.binding.tvIcon.setText(menu.icon);
                }

                viewHolder.binding.tvElement.setText(menu.text);

                viewHolder.binding.rootView.setOnClickListener(v -> viewHolder.onHeaderClick(v));
            }
            break;
            case 1: {
                ElementViewHolder viewHolder = (ElementViewHolder) barItemViewHolder;
                ElementMenuItem menuItem = (ElementMenuItem) item;

                DataMenuBot.Element element = menuItem.element;

                if (element.icon.isEmpty()) {
                    viewHolder.binding.tvCheck.setVisibility(View.GONE);
                } else {
                    viewHolder.binding.tvCheck.setVisibility(View.VISIBLE);
                    viewHolder.binding.tvCheck.setText(element.icon);
                }

                viewHolder.binding.tvElement.setText(element.text);

                viewHolder.binding.rootView.setOnClickListener(v -> viewHolder.onElementClick(menuItem, v));
            }
            break;
        }

    }

    /**
     * Implementers supply the three keyboard actions, and the default methods map the adapter's
     * clicks onto them: a menu row goes to showKeyboardSubMenu, the header to resetKeyboardMenu,
     * and an element to onKeyboardElementClick.
     */
    public interface MenuClickListener {

        void showKeyboardSubMenu(DataMenuBot data);

        default void onMenuClicked(DataMenuBot data) {
            showKeyboardSubMenu(data);
        }

        void resetKeyboardMenu();

        default void onHeaderClicked() {
            resetKeyboardMenu();
        }

        void onKeyboardElementClick(DataMenuBot.Element element);

        default void onElementClicked(DataMenuBot.Element element) {
            onKeyboardElementClick(element);
        }

    }
}
