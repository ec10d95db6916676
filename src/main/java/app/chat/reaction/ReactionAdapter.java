/*
 * Shows reaction animations in a list and keeps one of them marked as selected. Rows are built
 * from item_reaction into an AnimationBinding inside a ReactionViewHolder. Each bind sets the
 * view's selected state from the item, loads and plays its animation, and attaches a click
 * listener. selectedHolder is the shared state: binds of selected items and each click set it, and
 * a click clears the previous holder's selected look before marking the new one.
 * onReactionSelected, if set, then receives the tapped reaction's id.
 */
package app.chat.reaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.binding.AnimationBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ReactionAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The caller's list, kept by reference; its size is the row count.
     */
    public final List<ReactionItem> items;
    /**
     * Assigned in onBindViewHolder, for items whose selected flag is set, and on each click.
     */
    public ReactionViewHolder selectedHolder;
    /**
     * Optional; gets the id of each tapped reaction, including a repeat tap on the one already
     * selected.
     */
    public Function1<? super Integer, Unit> onReactionSelected;

    public ReactionAdapter(Context context, List<ReactionItem> listData) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listData, "listData");
        this.context = context;
        this.items = listData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        Intrinsics.checkNotNullParameter(bindableViewHolder, "holder");
        // The selected flag is checked on the same entry the holder is about to bind.
        ReactionItem reactionItem = items.get(position);
        bindableViewHolder.bindPosition(position);
        if (reactionItem.selected) {
            selectedHolder = (ReactionViewHolder) bindableViewHolder;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.item_reaction, parent, false);
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.anim_lottie);
        // Lookup order is the animation view, then the image; the first absent one names the
        // NullPointerException.
        String missingId;
        if (animationView != null) {
            AppCompatImageView reactionView = (AppCompatImageView) view.findViewById(R.id.iv_reaction);
            if (reactionView != null) {
                AnimationBinding binding = new AnimationBinding((ConstraintLayout) view, animationView, reactionView);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f…(context), parent, false)");
                return (RecyclerView.ViewHolder) (new ReactionViewHolder(binding));
            }
            missingId = "ivReaction";
        } else {
            missingId = "animLottie";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ReactionViewHolder extends BindableViewHolder {

        public final AnimationBinding binding;
        public ReactionItem item;

        /**
         * The animation restarts on every bind, so a row scrolled back into view plays it again.
         * The click listener is replaced each time and reads item when tapped.
         */
        @Override
        public void bindPosition(int position) {
            ReactionItem reactionItem = items.get(position);
            Intrinsics.checkNotNullParameter(reactionItem, "<set-?>");
            item = reactionItem;
            binding.animationView.setSelected(getItem().selected);
            binding.animationView.setAnimation(getItem().animationRes);
            LottieAnimationView lottieView = binding.animationView;
            lottieView.playAnimation();
            binding.rootView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ReactionAdapter.this.onItemClick(ReactionAdapter.this, ReactionViewHolder.this, v);
                }
            }));
        }

        public ReactionViewHolder(AnimationBinding itemBinding) {
            super(itemBinding.rootView);
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            binding = itemBinding;
        }

        /**
         * Throws Kotlin's uninitialized-property exception before the first bind.
         */
        public final ReactionItem getItem() {
            ReactionItem current = item;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dto");
                throw null;
            }

            return current;
        }
    }

    /**
     * The previous holder loses its selected look only when its item id differs, so a second tap
     * on the same reaction leaves it selected. Example: with id 2 shown as selected, tapping id 5
     * unselects 2, selects 5, stores 5's holder and sends 5; tapping 5 again just sends 5 again.
     * Only view state changes here; ReactionItem.selected keeps its value, and a later bind
     * reapplies it.
     */
    private static void onItemClick(ReactionAdapter adapter, ReactionViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        ReactionViewHolder selectedHolder = adapter.selectedHolder;
        if (selectedHolder != null && selectedHolder.getItem().id != holder.getItem().id) {
            selectedHolder.binding.animationView.setSelected(false);
        }
        holder.binding.animationView.setSelected(true);
        adapter.selectedHolder = holder;
        Function1 onReactionSelected = adapter.onReactionSelected;
        if (onReactionSelected != null) {

            onReactionSelected.invoke(holder.getItem().id);
        }
    }


}
