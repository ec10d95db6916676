package com.galdarel.messenger.ui.chat.item

/**
 * Either binding may be null; safe calls skip whichever is absent.
 */
internal fun updateSampleTitles(fragment: ItemChatFragment, text: String) {
    fragment.bottomBinding?.durationText?.text = text
    fragment.callOverlayBinding?.titleText?.text = text
}
