/*
 * Value holding a message's reaction summary in final fields: a count, an own-reaction flag, a
 * reaction type and the list of MessageReaction rows. The mask constructor fills in defaults and
 * then delegates to the four-argument one, which rejects a null list. equals and hashCode both
 * cover all four fields, so two dtos built from equal values compare equal and hash alike.
 */
package app.chat.item.reaction;

import com.galdarel.messenger.data.db.table.MessageReaction;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reaction dto
 */
public final class ItemReactionNewDto implements Serializable {
    public final int count;
    public final boolean isMyReaction;
    public final List<MessageReaction> listMessageReaction;
    public final int typeReaction;

    public ItemReactionNewDto() {
        // Mask 15 sets all four bits, so the null list is replaced by a new empty ArrayList, and
        // count, flag and type become 0, false and 0.
        this(0, false, 0, null, 15);
    }

    public ItemReactionNewDto(int count, boolean isMyReaction, int typeReaction, List<? extends MessageReaction> listMessageReaction) {
        Intrinsics.checkNotNullParameter(listMessageReaction, "listMessageReaction");
        this.count = count;
        this.isMyReaction = isMyReaction;
        this.typeReaction = typeReaction;
        // The caller's list is kept by reference, so later changes to that list alter the results
        // of equals and hashCode.
        this.listMessageReaction = (List<MessageReaction>) listMessageReaction;
    }

    /**
     * Bits of mask select the defaults: 1 count, 2 isMyReaction, 4 typeReaction, 8 listMessageReaction.
     */
    public ItemReactionNewDto(int count, boolean isMyReaction, int typeReaction, List listMessageReaction, int mask) {
        // Example: mask 9 with count 5 and a null list gives count 0 and an empty list, while the
        // flag and type come from the arguments.
        this((mask & 1) != 0 ? 0 : count, (mask & 2) != 0 ? false : isMyReaction, (mask & 4) != 0 ? 0 : typeReaction, (mask & 8) != 0 ? new ArrayList() : listMessageReaction);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemReactionNewDto)) {
            return false;
        }
        ItemReactionNewDto itemReactionNewDto = (ItemReactionNewDto) obj;
        if (this.count != itemReactionNewDto.count) {
            return false;
        }
        if (this.isMyReaction != itemReactionNewDto.isMyReaction) {
            return false;
        }
        if (this.typeReaction != itemReactionNewDto.typeReaction) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listMessageReaction, itemReactionNewDto.listMessageReaction)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = Integer.hashCode(this.count) * 31;
        int myReaction = this.isMyReaction ? 1 : 0;
        // The result is ((count*31 + flag)*31 + type)*31 + list hash; count 2, flag true, type 3
        // and an empty list give ((62+1)*31+3)*31+1 = 60637.
        return this.listMessageReaction.hashCode() + ((Integer.hashCode(this.typeReaction) + ((hashCode + myReaction) * 31)) * 31);
    }

    @Override
    public String toString() {
        return new StringBuilder("ItemReactionNewDto(count=")
                .append(this.count)
                .append(", isMyReaction=").append(this.isMyReaction)
                .append(", typeReaction=").append(this.typeReaction)
                .append(", listMessageReaction=")
                .append(this.listMessageReaction).append(')').toString();
    }

    // The names the rows use for the count, the list and the own-reaction flag.
    public int getTotalCount() {
        return this.count;
    }

    public List<MessageReaction> getReactions() {
        return this.listMessageReaction;
    }

    public boolean isReacted() {
        return this.isMyReaction;
    }

    public int getType() {
        return this.typeReaction;
    }
}
