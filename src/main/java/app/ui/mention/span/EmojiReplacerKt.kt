package app.ui.mention.span

/** The call form the media rows use for [EmojiReplacer.replaceEmoticons]. */
fun String.replaceEmoticons(): String = EmojiReplacer.replaceEmoticons(this)
