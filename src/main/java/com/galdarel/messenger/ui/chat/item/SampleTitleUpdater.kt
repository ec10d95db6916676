package com.galdarel.messenger.ui.chat.item

/**
 * Either binding may be null; safe calls skip whichever is absent.
 */
internal fun updateSampleTitles(fragment: ItemChatFragment, text: String) {
    fragment.bottomBinding?.durationText?.text = text
    fragment.callOverlayBinding?.titleText?.text = text
}

/** Shows the recording's length on the main thread (the block of withContext). */
internal class SampleTitleUpdater(
    private val fragment: ItemChatFragment,
    private val text: String
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = updateSampleTitles(fragment, text)
}
