package app.chat.kit.input.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.ViewExtra;

import app.chat.kit.input.emoji.core.EmojiManager;
import app.chat.kit.input.emoji.core.Emojicon;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of {@link ViewExtra} (type 1): a grid of the recently used emojis followed by the
 * standard ones, and a backspace key. A tap moves the emoji to the front of the recent list and
 * hands it to the panel's emoji listener; the backspace key goes to its backspace listener. Emoji
 * text is 24sp plus the app's text scale (in sp).
 */
public class BotMessageItem extends LinearLayout {
    private static final int COLUMNS = 8;

    public final ViewExtra host;
    public final float textScale;
    public final RecyclerView emojiGrid;
    public final TextView backspace;

    public BotMessageItem(Context context, ViewExtra host, float textScale) {
        super(context);
        this.host = host;
        this.textScale = textScale;
        setId(ViewIds.emoticon);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        List<Emojicon> items = new ArrayList<>(EmojiManager.getInstance(context));
        items.addAll(EmojiManager.getAll());
        emojiGrid = new RecyclerView(context);
        emojiGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        emojiGrid.setAdapter(new EmojiAdapter(items));
        addView(emojiGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        backspace.setPadding(padding, padding / 2, padding, padding / 2);
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f + textScale);
        backspace.setOnClickListener(v -> {
            if (host.emojiconBackspaceClickedListener != null) {
                host.emojiconBackspaceClickedListener.onBackspaceClicked(this);
            }
        });
        addView(backspace, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onEmojiClicked(Emojicon emojicon) {
        EmojiManager.getInstance(getContext()).push(emojicon);
        if (host.emojiconClickedListener != null) {
            host.emojiconClickedListener.onEmojiconClicked(emojicon);
        }
    }

    private final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Emojicon> items;

        EmojiAdapter(List<Emojicon> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f + textScale);
            int padding = Math.round(6 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Emojicon emojicon = items.get(position);
            TextView cell = (TextView) holder.itemView;
            cell.setText(emojicon.value);
            cell.setOnClickListener(v -> onEmojiClicked(emojicon));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
