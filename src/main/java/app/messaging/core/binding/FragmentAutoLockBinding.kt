package app.messaging.core.binding

/** The binding of fragment_auto_lock: back icon, list of lock delays and the save button. */
typealias FragmentAutoLockBinding = app.ui.binding.ButtonListBinding
