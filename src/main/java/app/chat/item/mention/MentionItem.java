/*
 * Contact mention shown as an at sign plus the contact's sipId, colored with the colorAccent
 * resource id, with a listener object that points back at the mention.
 */
package app.chat.item.mention;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;

import app.mention.range.MentionData;
import app.mention.range.MentionRange;

import java.io.Serializable;

/**
 * Mention of a contact
 */
public class MentionItem implements Serializable, MentionData {
    public Contacts contact;

    @Override
    public CharSequence getText() {
        // A sipId of abc gives @abc; a null contact throws here.
        return new StringBuilder("@")
                .append(this.contact.sipId)
                .toString();
    }

    @Override
    public MentionRange.MentionStyleListener getListener() {
        // A new holder is built on every call, and each one points at this same mention.
        return new MentionHolderFactory(this);
    }

    @Override
    public int getColor() {
        return R.color.colorAccent;
    }

    /**
     * Listener bound to a mention
     */
    public static class MentionHolderFactory implements MentionRange.MentionStyleListener {

        public final MentionItem mention;

        public MentionHolderFactory(MentionItem mention) {
            this.mention = mention;
        }
    }
}
