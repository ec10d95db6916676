/*
 * Renders a horizontal strip of reaction tabs, one per ItemGroup, each showing a count and either
 * a reaction icon or the all-reactions label. selectedPosition holds the reaction kind of the
 * highlighted tab. A click records the new kind and hands the group's reactions to
 * TabSelectListener. This adapter does not refresh itself there, so the highlight moves only when
 * the owner refills items and calls notifyDataSetChanged, as ReactionDetailAdapter's header does
 * on rebind.
 */
package app.reaction;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.binding.ReactionTabBinding;
import app.ui.model.ItemGroup;
import app.calling.items.ReactionItem;
import app.ui.util.AppUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ReactionTabAdapter extends RecyclerView.Adapter {
    /**
     * Refilled in place by the owner rather than replaced; each group's kind identifies the tab
     * and its items are the reactions under it.
     */
    public List<ItemGroup> items = new ArrayList<>();
    public TabSelectListener listener;
    /**
     * A reaction kind, not an index; -1 highlights the all-reactions tab. Both the click handler
     * here and the owning header set it.
     */
    public int selectedPosition = -1;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_reaction, parent, false);
        AppCompatImageView image = view.findViewById(R.id.iv_icon);
        String missingId;
        if (image != null) {
            AppCompatTextView title = view.findViewById(R.id.tv_count);
            if (title != null) {
                View divider = view.findViewById(R.id.view5);
                if (divider != null) {
                    ReactionTabBinding itemBinding = new ReactionTabBinding((ConstraintLayout) view, image, title, divider);
                    return new TabViewHolder(itemBinding);
                }
                missingId = "view5";
            } else {
                missingId = "tvCount";
            }
        } else {
            missingId = "ivIcon";
        }
        // The first required child missing from item_header_reaction stops holder creation, with
        // its name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The default implementation forwards to the two-argument bind, so payloads never cause a
        // partial update here.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TabViewHolder extends BindableViewHolder {
        public ReactionTabBinding binding;
        public ItemGroup item;
        public TabViewHolder(ReactionTabBinding binding) {
            super(binding.root);
            this.binding = binding;
            binding.root.setOnClickListener(v -> {
                if(item == null) {
                    return;
                }
                // Tapping the tab that is already selected does nothing, so the owner is not asked
                // to rebuild its list again.
                if(item.kind == selectedPosition) {
                    return;
                }
                // Updated before the listener runs; without a listener the selection changes but
                // no rows change and nothing is redrawn here.
                selectedPosition = item.kind;
                if(listener != null){
                    listener.onSelected(item.items, item.kind);
                }
            });
        }
        @Override
        public void bindPosition(int position) {
            // The bound group is kept so the click handler reports the group this recycled holder
            // currently shows.
            item = items.get(position);
            Context context = binding.root.getContext();
            // Kind -1 is the "all reactions" tab, which shows a text label instead of an icon
            if(item.kind == -1){
                binding.image.setVisibility(View.GONE);
                String result =  context.getResources().getText(R.string.tab_reaction_all).toString();
                // MessageFormat fills the reaction count into the localized tab_reaction_all text.
                binding.title.setText(MessageFormat.format(result, item.items.size()));
            }else{
                binding.image.setVisibility(View.VISIBLE);
                binding.image.setImageResource(AppUtils.getReactionIcon(item.kind));
                // Example: a kind-2 group with 4 reactions shows the icon for kind 2 and the text
                // 4.
                binding.title.setText(String.valueOf(item.items.size()));
            }

            // Comparison is by kind, so a tab keeps its highlight if its position shifts while its
            // kind stays the same.
            if(item.kind == selectedPosition){
                binding.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tab_item_select));
                Typeface font = ResourcesCompat.getFont(context, R.font.app_font_semibold);
                binding.title.setTypeface(font);
                binding.divider.setVisibility(View.VISIBLE);
            }else{
                binding.title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.item_header_color_unselect));
                Typeface font = ResourcesCompat.getFont(context, R.font.app_font_regular);
                binding.title.setTypeface(font);
                // INVISIBLE, unlike GONE, keeps the divider's space, so switching the selection
                // does not change the tab's layout.
                binding.divider.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Receives the tapped group's reactions and its kind; ReactionDetailAdapter's header
     * implements it to replace the list rows.
     */
    public interface TabSelectListener{
        void onSelected(List<ReactionItem> items, int type);
    }

}
