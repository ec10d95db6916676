/*
 * RecyclerView adapter that shows ComponentSearchHolder entries as title and description rows and
 * forwards taps to a SearchItemClickListener. onCreateViewHolder inflates
 * item_bot_component_search, finds the two text views and wraps them in a binding. Each ViewHolder
 * reads the adapter's items list by position when it is bound.
 */
package app.chatbot.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.model.BotComponentSearch;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chatbot.search2.ComponentSearchHolder;
import app.data.state.BindableViewHolder;
import app.ui.binding.BotComponentSearchItemBinding;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read by position in bindPosition; after replacing or changing it, the RecyclerView must be
     * notified so its item count stays in step.
     */
    public List<ComponentSearchHolder> items = new ArrayList<>();
    /**
     * Passed to each ViewHolder when it is created, so it must be set before rows are created;
     * later assignments do not reach holders that already exist.
     */
    public SearchItemClickListener listener;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, but the row still gets layout
        // params from parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bot_component_search, parent, false);
        CustomTextView descView = (CustomTextView) view.findViewById(R.id.tv_desc);
        // Holds the name of the first required view that was not found. The title is looked up
        // only after the description is found, so a layout missing both reports tvDesc.
        String missingId;
        if (descView != null) {
            CustomTextView titleView = (CustomTextView) view.findViewById(R.id.tv_title);
            if (titleView != null) {
                // The root view is cast to LinearLayout, so a layout with a different root throws
                // ClassCastException.
                BotComponentSearchItemBinding binding = new BotComponentSearchItemBinding((LinearLayout) view, descView, titleView);
                return new ViewHolder(binding, listener);
            }
            missingId = "tvTitle";
        } else {
            missingId = "tvDesc";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Works only for holders made by onCreateViewHolder, which are all BindableViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    /**
     * Inner class, so bindPosition can read the adapter's items.
     */
    public class ViewHolder extends BindableViewHolder {
        public BotComponentSearchItemBinding binding;
        public BotComponentSearch item;

        public ViewHolder(BotComponentSearchItemBinding binding, SearchItemClickListener listener) {
            super(binding.rootView);
            this.binding = binding;
            // A tap before the first bind finds item null and does nothing.
            itemView.setOnClickListener(v -> {
                if (item == null) {
                    return;
                }
                listener.onActionClick(item.getAction());
            });
        }

        @Override
        public void bindPosition(int position) {
            ComponentSearchHolder holder = items.get(position);
            // secondText gets the title and firstText gets the description.
            binding.secondText.setText(holder.componentSearch.getTitle());
            binding.firstText.setText(holder.componentSearch.getDesc());
            // Stored so the click handler sends the Action of the row currently bound to this
            // holder.
            this.item = holder.componentSearch;
        }
    }
}
