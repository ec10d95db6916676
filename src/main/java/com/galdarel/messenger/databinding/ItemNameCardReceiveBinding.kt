package com.galdarel.messenger.databinding

/** The binding of item_chat_name_card_receive, a received contact card in the chat list. */
typealias ItemNameCardReceiveBinding = app.ui.binding.NameCardReceiveBinding
