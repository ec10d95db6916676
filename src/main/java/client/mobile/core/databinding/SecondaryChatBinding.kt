package client.mobile.core.databinding

/** The binding of the chat header inside fragment_item_chat (avatar, title, status, icons). */
typealias SecondaryChatBinding = app.ui.binding.AvatarItemBinding
