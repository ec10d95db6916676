package app.databinding

/** The binding of item_chat_call_outgoing, an outgoing call row in the chat list. */
typealias ItemChatCallOutgoingBinding = app.ui.binding.ItemHeaderBinding
