package app.chat.item

/**
 * A chat event: its action, the main value, and up to two more values the handler of that action
 * reads (originalData, payload).
 */
class ChatActionEvent(
    @JvmField val action: ActionType,
    @JvmField val data: Any? = null,
    @JvmField val originalData: Any? = null,
    @JvmField val payload: Any? = null,
) {
    /**
     * Bits of mask leave a value out: 2 data, 4 originalData, 8 payload.
     */
    constructor(action: ActionType, data: Any?, originalData: Any?, payload: Any?, mask: Int) : this(
        action,
        if (mask and 2 != 0) null else data,
        if (mask and 4 != 0) null else originalData,
        if (mask and 8 != 0) null else payload,
    )

    // The other name handlers use for payload (ActionFindMsg carries the target message there).
    val extra: Any?
        get() = payload
}

// The other names the jobs construct it under.
typealias MessageAction = ChatActionEvent

typealias MessageActionEvent = ChatActionEvent
