/*
 * Shows pinned conversations as a RecyclerView list. Each row has an avatar, a name and a tappable
 * view that hands the row's data to onItemClick. The rows live in items, which
 * PinnedConversationListObserver clears, refills and refreshes. onCreateViewHolder has the view
 * holder inflate the row layout, and onBindViewHolder fills the avatar and name according to the
 * conversation type. While inflating, the view holder checks that each required child view exists
 * and fails with the missing view's name otherwise.
 */
package app.pinconversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.AvatarTextPairBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PinnedConversationAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Mutable list read by position. Whoever changes it must call a notify method afterwards.
     */
    public ArrayList<PinnedConversationData> items;
    /**
     * Optional tap handler. When it is null, a tap is debounced but nothing else happens.
     */
    public Function1<? super PinnedConversationData, Unit> onItemClick;

    public PinnedConversationAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing null with flag 2 makes the view holder inflate its own binding into the parent.
        return new PinnedConversationViewHolder(viewGroup, null, 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AvatarTextPairBinding binding;
        PinnedConversationViewHolder pinnedConversationViewHolder = (PinnedConversationViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(pinnedConversationViewHolder, "holder");
        Object obj = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "listOfItems[position]");
        PinnedConversationData pinnedConversationData = (PinnedConversationData) obj;
        binding = pinnedConversationViewHolder.binding;
        Conversation conversation = pinnedConversationData.conversation;
        Intrinsics.checkNotNullParameter(pinnedConversationData, "data");
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The type selects the avatar style. Type 1 uses the receiver contact with last seen, 7 a
        // single avatar from the conversation's alias and image, 8 and 9 a default group avatar
        // for that type, and any other type the conversation's own avatar.
        int i2 = conversation.type;
        if (i2 == 1) {
            // This is the only branch that does not turn the online border off here.
            binding.avatar.setAvatarWithLastSeen(pinnedConversationData.receiver, -1L);
        } else if (i2 == 7) {
            binding.avatar.setBorderOnline(false);
            ViewAvatar viewAvatar = binding.avatar;
            Conversation conversation2 = pinnedConversationData.conversation;
            viewAvatar.setAvatarSingle(conversation2.alias, conversation2.avatar);
        } else if (i2 != 8 && i2 != 9) {
            binding.avatar.setBorderOnline(false);
            binding.avatar.setAvatar(pinnedConversationData.conversation);
        } else {
            binding.avatar.setBorderOnline(false);
            binding.avatar.setAvatarGroupDefault(pinnedConversationData.conversation.type);
        }
        binding = pinnedConversationViewHolder.binding;
        Conversation conversation3 = pinnedConversationData.conversation;
        Intrinsics.checkNotNullParameter(pinnedConversationData, "data");
        Intrinsics.checkNotNullParameter(binding, "binding");
        i2 = conversation3.type;
        TextView nameView;
        String name;
        // Type 1 takes its name from the receiver contact, type 9 shows the localized
        // saved-messages string, and all other types show the conversation alias.
        if (i2 == 1) {
            nameView = binding.first;
            name = pinnedConversationData.receiver.getAlias();
        } else {
            nameView = binding.first;
            name = i2 == 9 ? context.getString(R.string.saved_messages) : conversation3.alias;
        }
        nameView.setText(name);
        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // tap reports the data currently bound to that row.
        binding.second.setOnClickListener(view -> PinnedConversationViewHolder.handleClick(this, pinnedConversationData, view));
    }

    public final class PinnedConversationViewHolder extends RecyclerView.ViewHolder {
        public final AvatarTextPairBinding binding;

        public PinnedConversationViewHolder(ViewGroup viewGroup, AvatarTextPairBinding binding, int i) {
            // Bit 2 set means no binding was passed in, so it is inflated here.
            this((i & 2) != 0 ? inflateBinding(viewGroup) : binding);
        }

        private PinnedConversationViewHolder(AvatarTextPairBinding binding) {
            super(binding.root);

            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static AvatarTextPairBinding inflateBinding(ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_pin_conversation_layout, viewGroup, false);

            String missingId;
            // The required views are looked up in order, and the first one missing stops the chain
            // and names itself in the exception below. For example, if the avatar is found but
            // rl_root is not, the message ends with "rlRoot".
            ViewAvatar avatar = (ViewAvatar) view.findViewById(R.id.av_conversation);
            if (avatar != null) {
                LinearLayout root = (LinearLayout) view.findViewById(R.id.rl_root);
                if (root != null) {
                    LinearLayout rootContent = (LinearLayout) view.findViewById(R.id.rl_root_content);
                    if (rootContent != null) {
                        CustomTextView conversationName = (CustomTextView) view.findViewById(R.id.tv_conversation_name);
                        if (conversationName != null) {
                            CustomTextView unPinConv = (CustomTextView) view.findViewById(R.id.tv_un_pin_conv);
                            if (unPinConv != null) {
                                AvatarTextPairBinding avatarTextPairBinding = new AvatarTextPairBinding(
                                        (LinearLayout) view,
                                        avatar,
                                        root,
                                        rootContent,
                                        conversationName,
                                        unPinConv);

                                Intrinsics.checkNotNullExpressionValue(avatarTextPairBinding, "inflate(LayoutInflater.f….context), parent, false)");
                                return avatarTextPairBinding;
                            }
                            missingId = "tvUnPinConv";
                        } else {
                            missingId = "tvConversationName";
                        }
                    } else {
                        missingId = "rlRootContent";
                    }
                } else {
                    missingId = "rlRoot";
                }
            } else {
                missingId = "avConversation";
            }
            // Reached only when one of the five lookups returned null.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        /**
         * Click target for a row's tappable view. It receives the adapter and the data captured
         * when the row was bound, and passes the view to debounceClick before invoking
         * onItemClick.
         */
        public static void handleClick(PinnedConversationAdapter pinnedConversationAdapter,
                                       PinnedConversationData pinnedConversationData, View view) {
            Intrinsics.checkNotNullParameter(pinnedConversationAdapter, "this$0");
            Intrinsics.checkNotNullParameter(pinnedConversationData, "$data");

            Intrinsics.checkNotNullExpressionValue(view, "it");
            Preconditions.debounceClick(view, 0L, 1);
            Function1 function1 = pinnedConversationAdapter.onItemClick;
            if (function1 != null) {
                function1.invoke(pinnedConversationData);
            }
        }
    }
}
