package app.mention.range;

/**
 * Quản lý dải văn bản đã được gắn thẻ (mention)
 */
public class MentionRangeManager extends RangeManager {
}
