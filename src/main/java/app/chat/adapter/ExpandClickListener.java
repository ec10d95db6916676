/*
 * Toggles a search result holder's expandable message area on click. Expanding measures the area's
 * full height, shrinks it to zero, shows it and animates it back to that height while rotating the
 * expand icon; collapsing hands the view to the shared collapse animation. The holder's expanded
 * flag decides the branch and is flipped at the end, so it must match what is currently on screen.
 */
package app.chat.adapter;

import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.conversation.search.SearchConversationAdapter;

import app.pin.widget.view.BaseAdapterHolder;
import app.ui.util.HeightAnimation;
import app.ui.util.ViewAnimations;

public class ExpandClickListener extends BaseAdapterHolder {
    public final SearchConversationAdapter.SearchMessagesHolder holder;

    public ExpandClickListener(SearchConversationAdapter.SearchMessagesHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        boolean expanded = holder.expanded;
        View content = holder.rlMessagesExpand;
        if (!expanded) {
            // layout param values are passed directly as the measure specs
            content.measure(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
            // The wrap-content measurement gives the height the animation grows to.
            int height = content.getMeasuredHeight();
            // Height is set to zero before the view becomes visible, so it starts closed and does
            // not appear at full size for a frame before the animation begins.
            content.getLayoutParams().height = 0;
            content.setVisibility(View.VISIBLE);
            final Animation animation = new HeightAnimation(content, height);

            // one millisecond per density-independent pixel of height
            animation.setDuration(
                (long) (height / content.getContext()
                    .getResources()
                    .getDisplayMetrics().density));
            // For a 300 px area at density 2.0 the expansion lasts 150 ms; a measured height of 0
            // gives a zero-length animation.
            content.startAnimation(animation);
            content.startAnimation(animation);
            ViewAnimations.rotateToggle(holder.ivExpand, true);
        } else {
            ViewAnimations.collapse(content);
            ViewAnimations.rotateToggle(holder.ivExpand, false);
        }
        // Flipped after either branch so the next click takes the opposite path.
        holder.expanded = !expanded;
    }
}
