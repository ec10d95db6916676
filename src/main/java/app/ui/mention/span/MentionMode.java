package app.ui.mention.span;

/**
 * What MentionTextView looks for in its text; MentionTextView picks each mode's pattern by its
 * ordinal: hashtag, @mention, link, phone number, e-mail address, the view's own pattern.
 */
public enum MentionMode {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_URL,
    MODE_PHONE,
    MODE_EMAIL,
    MODE_CUSTOM
}
