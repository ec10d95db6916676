/*
 * RecyclerView adapter that shows one reaction icon for each MessageReaction in a list it shares
 * with whoever built it. updateData and its two aliases replace that list's contents and redraw
 * every row, and each row binds by position, mapping the reaction type to a drawable. A plain tap
 * on any row runs the single clickListener callback, which both getter and setter pairs read and
 * write.
 */
package app.chat.item.reaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.MessageReaction;

import app.data.state.BindableViewHolder;
import app.ui.binding.RelativeImageBinding;
import app.ui.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Handler reaction
 */
public final class ReactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<MessageReaction> listData;
    /**
     * This is null until set. Rows read it at tap time, so setting it after rows exist still takes
     * effect.
     */
    public Function0<Unit> clickListener;

    public ReactionAdapter(Context context, List<MessageReaction> listData) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listData, "listData");
        this.context = context;
        this.listData = listData;
    }

    /**
     * list must not be listData itself, because the clear runs first and would leave nothing to
     * copy. listData must also support clear and addAll.
     */
    public final void updateData(List<MessageReaction> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.listData.clear();
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.listData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindableViewHolder holder = (BindableViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every holder this adapter creates is a ReactionViewHolder, so the cast holds for its own
        // rows.
        holder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view type is ignored, so every row uses the same layout; passing false leaves the
        // attaching to RecyclerView. The layout root must be a RelativeLayout for the cast below.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_holder_chat, parent, false);
        AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_reaction);
        if (appCompatImageView != null) {
            RelativeImageBinding viewHolderBinding = new RelativeImageBinding((RelativeLayout) inflate, appCompatImageView);
            Intrinsics.checkNotNullExpressionValue(viewHolderBinding, "inflate(LayoutInflater.f\u2026(context), parent, false)");
            return new ReactionViewHolder(viewHolderBinding);
        }
        throw new NullPointerException("Missing required view with ID: ".concat("ivReaction"));
    }

    public final class ReactionViewHolder extends BindableViewHolder {
        public final RelativeImageBinding binding;

        public ReactionViewHolder(RelativeImageBinding itemBinding) {
            super(itemBinding.root);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            this.binding = itemBinding;
            final RelativeLayout root = itemBinding.root;
            ReactionAdapter adapter = ReactionAdapter.this;
            root.setOnClickListener(view -> handleClick(adapter, view));
        }

        public static final void handleClick(ReactionAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Function0<Unit> function0 = adapter.clickListener;
            if (function0 != null) {
                function0.invoke();
            }
        }

        @Override
        public void bindPosition(int position) {
            // A position past the end of the list binds nothing, so a reused row keeps its earlier
            // icon.
            if (position < ReactionAdapter.this.listData.size()) {
                MessageReaction reaction = ReactionAdapter.this.listData.get(position);
                this.binding.image.setImageDrawable(ContextCompat.getDrawable(ReactionAdapter.this.context, AppUtils.getReactionIcon(reaction.type)));
            }
        }
    }

    // The other names the rows set and refresh the reaction list by.
    public Function0<Unit> getOnLongClick() {
        return clickListener;
    }

    /**
     * Both setters write the one clickListener field, so the last call wins, and the listener
     * fires on a tap of the row root.
     */
    public void setOnLongClick(Function0<Unit> listener) {
        clickListener = listener;
    }

    public Function0<Unit> getCliclItemListener() {
        return clickListener;
    }

    public void setCliclItemListener(Function0<Unit> listener) {
        clickListener = listener;
    }

    /**
     * The same precondition as updateData applies, since both aliases only forward to it.
     */
    public final void updateReactions(List<MessageReaction> list) {
        updateData(list);
    }

    public final void setData(List<MessageReaction> list) {
        updateData(list);
    }
}
