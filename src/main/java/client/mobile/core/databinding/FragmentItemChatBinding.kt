package client.mobile.core.databinding

/** The binding of fragment_item_chat, the chat screen's main layout. */
typealias FragmentItemChatBinding = app.ui.binding.ChatFragmentBinding
