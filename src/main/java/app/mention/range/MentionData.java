package app.mention.range;

/**
 * Chứa các thông tin cần thiết của tag
 */
public interface MentionData {
    int getColor();

    CharSequence getText();

    /**
     * MentionStyleListener declares no methods, so a returned listener carries no behaviour here.
     */
    MentionRange.MentionStyleListener getListener();
}
