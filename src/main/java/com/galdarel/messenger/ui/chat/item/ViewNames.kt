package com.galdarel.messenger.ui.chat.item

import com.android.library.ui.ViewExtra

// The names the chat screen uses for members of the views it holds; each stands for the member
// the view has.

/** Hides the input panel (emoji, stickers, gallery) and releases its preview player. */
fun ViewExtra.reset() = hideAndRelease()
